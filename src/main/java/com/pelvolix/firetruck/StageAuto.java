/*
 * Runs one car-wash stage: the car group rises into view, two draggable tools, shuazi and
 * haimiangroup, erase the freewuzi dirt layer, and then two water nozzles, shuiqiang1 and
 * shuiqiang2, plus mabugroup erase the dirt and foam layers and fade the water drops. The phase is
 * held in the flags tupaomo and turnOnWater. Timed actions, the chongshui button or act() set
 * these flags. act() reads them every frame to slide the tools left and erase pixels under them,
 * and draw() reads them to overlay the particle effects. Listeners, act() and draw() all share the
 * same fields, so a touch takes effect on the next frame.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

/**
 * The constructor builds every actor, and the listeners close over fields that are assigned later
 * in it. This works because the listeners read those fields only when touched, after construction
 * has finished.
 */
public class StageAuto extends MyStage {
	/**
	 * Holds the drop images added in the constructor loop; act() reads exactly 8 of them by index,
	 * so the two counts must stay equal.
	 */
	Array<Image> shuidis = new Array<Image>();
	/**
	 * Turns on the water phase once shuiqiang1 finishes rising. It gates nozzle touches, water
	 * erasing and the water particles.
	 */
	boolean turnOnWater = false;
	/**
	 * Starts true so the foam particles play from the first frame, and goes false when the water
	 * phase begins.
	 */
	boolean turnOnPaomo = true;
	/**
	 * Y limit for dragging haimiangroup, mabugroup and shuiqiang1: they can be dragged only while
	 * at or below it, and touchUp snaps them back down to it.
	 */
	float bottom = -10;
	/**
	 * The progress values go to 0 when their tool is touched and climb by delta each act() call.
	 * While a value is below 1 that tool's automatic leftward slide is paused, so a touch pauses
	 * it for about 120 frames.
	 */
	float hm_progress = 1;
	float gs_progress = 1;
	float penshuiup_progress = 1;
	float penshuidown_progress = 1;
	float mabu_progress = 1;
	/**
	 * Added to each progress value per act() call, so 120 calls bring a value from 0 back to about
	 * 1.
	 */
	float delta = 1 / 120f;
	/**
	 * Pixels each automatic tool moves left per act() call. For example, shuazi starting at x 800
	 * needs 1200 calls to reach 0.
	 */
	float deltaX = 2 / 3f;

	/**
	 * True only during the foam-wiping phase. It lets shuazi and haimiangroup be dragged and makes
	 * act() erase under them.
	 */
	boolean tupaomo = false;
	boolean chongshui = false;
	GameScreen game;
	int carid;
	Group groupCar;
	Image quan;
	FreeDrawImage freepaomo;
	FreeDrawImage freewuzi;
	Group shuazi;
	Group haimiangroup;
	Image cajin;
	Group mabugroup;
	Image mobu;
	ParticleEffect paomoEffect;
	ParticleEffect penshuiEffect1;
	ParticleEffect penshuiEffect2;
	Group shuiqiang1;
	Group shuiqiang2;

	/**
	 * carid is 1-based because it indexes wheel_position with carid - 1, so 0 would throw.
	 * wuzi_pixmap becomes the dirt layer that the tools erase.
	 */
	public StageAuto(final GameScreen game, int carid, Pixmap wuzi_pixmap) {
		super(Settings.WIDTH, Settings.HEIGHT, false);

		GameScreen.listener.gamePause(0);
		GameScreen.listener.showBanner();

		this.game = game;
		this.carid = carid;

		Image bgauto = new Image(Assets.bgauto);
		this.addActor(bgauto);
		quan = new Image(Assets.quan);
		quan.setPosition(80, -124);
		this.addActor(quan);
		Image pentou = new Image(Assets.pentou);
		Image henggan = new Image(Assets.henggan);
		pentou.setY(480 - pentou.getHeight());
		Utilities.setCenterX(pentou);
		henggan.setY(72);
		Utilities.setCenterX(henggan);
		this.addActor(pentou);

		groupCar = new Group();
		groupCar.setPosition(100, -100);
		Image caryanse = Utilities.getCarImage(Settings.CARS_COLOR + this.carid);
		groupCar.addActor(caryanse);

		Image mox = Utilities.getCarImage(Settings.CARS_MODEL + this.carid);
		mox.setPosition(caryanse.getX(), caryanse.getY());
		groupCar.addActor(mox);
		this.addActor(groupCar);
		// The car and quan rise together by 210 over 7 seconds, which is why the tools, the sponge
		// rotation and the tupaomo trigger all start after a 7-second delay.
		groupCar.addAction(Actions.moveBy(0, 210, 7));
		quan.addAction(Actions.sequence(Actions.moveBy(0, 210, 7)));
		this.addActor(new Image(Assets.bgzhezhao));

		// The car colour image is tailored with the texture/paomo.png mask to build the foam
		// layer. Both source pixmaps are disposed right after tailoringPixmap returns, and only
		// paomoPixmap's pixmap is passed on to freepaomo.
		Pixmap carPixmap = new Pixmap(
				Gdx.files.internal(Settings.atlapath + Settings.CARS_PATH + Settings.CARS_COLOR
						+ this.carid + ".png"));
		Pixmap repairMask = new Pixmap(Gdx.files.internal(Settings.atlapath
				+ "texture/paomo.png"));

		MyPixmap paomoPixmap = FreeDrawImage.tailoringPixmap(carPixmap,
				repairMask);
		carPixmap.dispose();
		repairMask.dispose();
		freepaomo = new FreeDrawImage(paomoPixmap.getPixmap());

		// Scatters 8 drop images over the car body in groupCar coordinates. They are added before
		// freepaomo and freewuzi, so they draw beneath both layers.
		for (int i = 0; i < 8; i++) {
			Image image = new Image(Assets.qicheshuidi);
			image.setPosition(Utilities.RandomInt(150, 350),
					Utilities.RandomInt(30, 100));
			shuidis.add(image);
			groupCar.addActor(image);
		}

		freewuzi = new FreeDrawImage(wuzi_pixmap);
		// Child order sets the draw order: freewuzi is added after freepaomo and so covers it.
		// Both are children of groupCar, which is why act() converts stage positions into groupCar
		// coordinates before erasing.
		groupCar.addActor(freepaomo);
		groupCar.addActor(freewuzi);

		Image lzleft1 = new Image(Assets.lz[0]);
		// Each wheel is scaled about its centre, which grows it by width*(SCALE-1)/2 on each side.
		// Adding that amount to the scaled wheel_position offset shifts the scaled image into
		// place; for example, a width of 40 with SCALE 1.5 adds 10.
		lzleft1.setPosition(caryanse.getX()
				+ Settings.wheel_position[this.carid - 1][0] * Settings.SCALE
				+ lzleft1.getWidth() * (Settings.SCALE - 1) / 2,
				caryanse.getY() + lzleft1.getHeight() * (Settings.SCALE - 1)
						/ 2);
		Utilities.setCenterOrigin(lzleft1);
		lzleft1.setScale(Settings.SCALE);
		groupCar.addActor(lzleft1);

		Image lzright1 = new Image(Assets.lz[0]);
		lzright1.setPosition(caryanse.getX()
				+ Settings.wheel_position[this.carid - 1][1] * Settings.SCALE
				+ lzright1.getWidth() * (Settings.SCALE - 1) / 2,
				caryanse.getY() + lzright1.getHeight() * (Settings.SCALE - 1)
						/ 2);
		Utilities.setCenterOrigin(lzright1);
		lzright1.setScale(Settings.SCALE);
		groupCar.addActor(lzright1);

		shuazi = new Group();
		Image dagu = new Image(Assets.dagunshua);
		shuazi.addActor(dagu);
		Image shuazi2 = new Image(Assets.haimianzhijia);
		shuazi.addActor(shuazi2);
		shuazi2.setPosition(27, -120);
		shuazi.setPosition(800, -225);

		this.addActor(henggan);
		this.addActor(shuazi);
		// After 7 seconds shuazi rises 300, from y -225 to 75. The custom action then returns
		// false, so it keeps setting tupaomo to true every frame until shuazi's actions are
		// cleared. Leaving shuazi's actions in place after setting tupaomo false would turn the
		// flag back on.
		shuazi.addAction(Actions.sequence(Actions.delay(7), Actions.sequence(
				Actions.moveBy(0, 300, 3), new Action() {

					@Override
					public boolean act(float delta) {
						tupaomo = true;
						return false;
					}
				})));
		// shuazi is dragged by the offset from the touch-down point and has no bottom check,
		// unlike the other tools; dragging works only while tupaomo is true.
		shuazi.addListener(new InputListener() {

			float sx;
			float sy;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				gs_progress = 0;
				sx = x;
				sy = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if (tupaomo) {
					shuazi.moveBy(x - sx, y - sy);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
			}

		});

		// haimiangroup ends its rise at y -150, below bottom, so it can be dragged as soon as
		// tupaomo is set.
		haimiangroup = new Group();
		haimiangroup.setPosition(600, -450);
		cajin = new Image(Assets.cajin);
		Utilities.setCenterOrigin(cajin);
		cajin.setPosition(97, 318);
		RotateToAction cajin_up = Actions.rotateTo(70, 0.4f);
		RotateToAction cajin_down = Actions.rotateTo(-70, 0.4f);
		// cajin swings between 70 and -70 degrees, 0.4 seconds each way, endlessly after the
		// shared 7-second delay.
		cajin.addAction(Actions.sequence(Actions.delay(7),
				Actions.forever(Actions.sequence(cajin_up, cajin_down))));

		Image haimiangan2 = new Image(Assets.haimianzhijia);
		haimiangan2.setPosition(105, 50);
		haimiangroup.addActor(cajin);
		haimiangroup.addActor(haimiangan2);
		haimiangroup.addAction(Actions.sequence(Actions.delay(7), Actions
				.sequence(Actions.moveBy(0, 300, 3))));
		haimiangroup.addListener(new InputListener() {

			float sx;
			float sy;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				hm_progress = 0;
				sx = x;
				sy = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// A drag that lifts the group above bottom stops further drags, and touchUp then
				// snaps it back to bottom.
				if (haimiangroup.getY() <= bottom && tupaomo) {
					haimiangroup.moveBy(x - sx, y - sy);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (haimiangroup.getY() > bottom) {
					haimiangroup.setY(bottom);
				}
			}

		});
		this.addActor(haimiangroup);

		final MyImageButton chongshuiButton = new MyImageButton(
				Assets.btn_penshui);
		Utilities.setCenterOrigin(chongshuiButton);
		chongshuiButton.setPosition(550, 380);
		// The chongshui button starts blinking after 24 seconds as a prompt, fading alpha to 0 and
		// back every 0.6 seconds.
		chongshuiButton.addAction(Actions.sequence(Actions.delay(24),
				Actions.forever(Actions.sequence(Actions.alpha(0, 0.3f),
						Actions.alpha(1, 0.3f)))));
		chongshuiButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Clearing the blink first and restoring alpha 1 lets the fade-out and shrink,
				// lasting 1 second, start from a fully visible button before it removes itself.
				chongshuiButton.clearActions();
				chongshuiButton.addAction(Actions.alpha(1));
				chongshuiButton.addAction(Actions.sequence(Actions
						.parallel(Actions.alpha(0, 1),
								Actions.scaleBy(-1, -1, 1)), Actions
						.removeActor()));

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Does the same as startChongshui, but also chains the longer leftward sweeps: 700
				// over 10 seconds for the nozzles and 800 for mabugroup. Clearing the listeners
				// afterwards means a second touch does nothing.
				tupaomo = false;
				chongshui = true;
				turnOnPaomo = false;
				haimiangroup.clearActions();
				shuazi.clearActions();
				haimiangroup.addAction(Actions.moveBy(0, -500, 2));
				shuazi.addAction(Actions.moveBy(0, -600, 2));
				shuiqiang1.addAction(Actions.sequence(Actions.moveBy(0, 300, 2),
						new Action(){

							@Override
							public boolean act(float delta) {
								turnOnWater=true; 
								return true;
							}
							
						},Actions.moveBy(-700, 0, 10)));
				shuiqiang2.addAction(Actions.sequence(Actions
						.moveBy(0, -300, 2),Actions.moveBy(-700, 0, 10)));
				mabugroup.addAction(Actions.sequence(Actions
						.moveBy(-300, 0, 2),Actions.moveBy(-800, 0, 10)));
				chongshuiButton.clearListeners();

			}
		});
		this.addActor(chongshuiButton);

		MyImageButton buttonNext = new MyImageButton(Assets.btn_next);
		buttonNext.setPosition(730, 410);
		this.addActor(buttonNext);
		// Stops the looping shower sound before leaving, then picks StageEngine or StageBeauty
		// depending on MyGame.WASH_CAR_INTER.
		buttonNext.setAction(new Action() {

			@Override
			public boolean act(float delta) {
				Assets.shower.stop();
				if (MyGame.WASH_CAR_INTER) {
					game.setStage(new StageEngine(game, StageAuto.this.carid),
							14);
				} else {
					game.setStage(new StageBeauty(game, StageAuto.this.carid),
							14);
				}
				return true;
			}

		});

		// The shower loop plays only if the MUSIC_ON preference is set; a missing preference
		// counts as on.
		if (Settings.prefs.getBoolean(Settings.MUSIC_ON, true)) {
			Assets.shower.setLooping(true);
			Assets.shower.play();
		}

		// mabugroup starts off-screen at x 1150 and enters only in the water phase, when
		// startChongshui moves it left by 300 to 850.
		mabugroup = new Group();
		mabugroup.setPosition(1150, -130);
		mobu = new Image(Assets.mabu);
		mobu.setOrigin(mobu.getWidth() / 2, mobu.getHeight() / 2);
		mobu.setPosition(-10, 255);
		Action up = Actions.rotateTo(70, 0.4f);
		Action down = Actions.rotateTo(-70, 0.4f);
		mobu.addAction(Actions.forever(Actions.sequence(up, down)));

		Image penshuigan = new Image(Assets.penshuigan[0]);
		mabugroup.addActor(mobu);
		mabugroup.addActor(penshuigan);
		mabugroup.addListener(new InputListener() {
			float sx;
			float sy;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				sx = x;
				sy = y;
				mabu_progress = 0;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if (mabugroup.getY() <= bottom) {
					mabugroup.moveBy(x - sx, y - sy);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (mabugroup.getY() > bottom) {
					mabugroup.setY(bottom);
				}
			}

		});
		this.addActor(mabugroup);

		paomoEffect = new ParticleEffect();
		paomoEffect.load(Gdx.files.internal(Settings.atlapath
				+ "particle/paomo.p"),
				Gdx.files.internal(Settings.atlapath + "particle/"));
		paomoEffect.start();
		// Places the foam particles relative to pentou, which sits at the top of the 480-high
		// stage.
		paomoEffect.setPosition(pentou.getX() + 335, pentou.getY());

		penshuiEffect1 = new ParticleEffect();
		penshuiEffect1.load(Gdx.files.internal(Settings.atlapath
				+ "particle/water.p"),
				Gdx.files.internal(Settings.atlapath + "particle/"));
		penshuiEffect1.start();

		penshuiEffect2 = new ParticleEffect();
		penshuiEffect2.load(Gdx.files.internal(Settings.atlapath
				+ "particle/water.p"),
				Gdx.files.internal(Settings.atlapath + "particle/"));
		penshuiEffect2.start();

		// shuiqiang1 starts below the screen at y -450 and rises 300 to -150 in the water phase.
		shuiqiang1 = new Group();
		shuiqiang1.setPosition(750, -450);
		Image shuiqiangdi1 = new Image(Assets.shuiqiang);
		shuiqiangdi1.setPosition(-50, 270);
		shuiqiang1.addActor(shuiqiangdi1);
		Image penshuigan1 = new Image(Assets.penshuigan[1]);
		shuiqiang1.addActor(penshuigan1);
		this.addActor(shuiqiang1);
		shuiqiang1.addListener(new InputListener() {
			float sx;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Touches are refused until turnOnWater is set, so the nozzle cannot be grabbed
				// while it is still rising.
				if (!turnOnWater) {
					return false;
				}
				penshuiup_progress = 0;
				sx = x;
				// Clearing actions cancels the remaining automatic sweep; from then on the nozzle
				// moves only by horizontal drags and by act().
				shuiqiang1.clearActions();
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if (shuiqiang1.getY() <= bottom) {
					shuiqiang1.moveBy(x - sx, 0);
				}

			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (shuiqiang1.getY() > bottom) {
					shuiqiang1.setY(bottom);
				}
			}
		});

		// shuiqiang2 is a mirror of shuiqiang1: both images are flipped with scaleY -1, and the
		// group starts above the screen at y 630, then drops 300 to 330.
		shuiqiang2 = new Group();
		shuiqiang2.setPosition(750, 630);
		Image shuiqiangdi2 = new Image(Assets.shuiqiang);
		shuiqiangdi2.setPosition(-50, 20);
		shuiqiang2.addActor(shuiqiangdi2);
		shuiqiangdi2.setScaleY(-1);
		Image penshuigan2 = new Image(Assets.penshuigan[1]);
		penshuigan2.setScaleY(-1);
		penshuigan2.setPosition(0, 280);
		shuiqiang2.addActor(penshuigan2);
		this.addActor(shuiqiang2);
		shuiqiang2.addListener(new InputListener() {
			float sx;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!turnOnWater) {
					return false;
				}
				penshuidown_progress = 0;
				sx = x;
				shuiqiang2.clearActions();
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// The limit is reversed for the upper nozzle: it can be dragged only while its y
				// is at least 280, and touchUp lifts it back to 280.
				if (shuiqiang2.getY() >= 280) {
					shuiqiang2.moveBy(x - sx, 0);
				}

			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (shuiqiang2.getY() < 280) {
					shuiqiang2.setY(280);
				}
			}
		});

	}

	/**
	 * Particles are drawn after the stage so they appear above every actor. The batch is opened
	 * again because super.draw() has already ended it.
	 */
	@Override
	public void draw() {
		super.draw();

		getBatch().begin();
		if (turnOnPaomo) {
			paomoEffect.draw(getBatch(), Gdx.graphics.getDeltaTime());
		}
		if (turnOnWater) {
			// The water effects follow each nozzle's x, with a 53-pixel offset, but stay at fixed
			// heights of 185 and 283.
			penshuiEffect1.setPosition(shuiqiang1.getX() - 53, 185);
			penshuiEffect2.setPosition(shuiqiang2.getX() - 53, 283);
			penshuiEffect1.draw(getBatch(), Gdx.graphics.getDeltaTime());
			penshuiEffect2.draw(getBatch(), Gdx.graphics.getDeltaTime());
		}
		getBatch().end();

	}

	@Override
	public void act() {
		super.act();
		// cajin's stage position is haimiangroup's position plus cajin's local offset. This holds
		// only because haimiangroup is neither rotated nor scaled.
		float mn_x = haimiangroup.getX() + cajin.getX();
		float mn_y = haimiangroup.getY() + cajin.getY();
		float gana_x = shuazi.getX();
		if (tupaomo) { // 泡沫阶段:海绵和刷子自动左移并擦除污渍
			// While a tool's progress is under 1 it stays where the user left it. Past 1 it slides
			// left by deltaX each frame, stopping at x -100 for haimiangroup and 0 for shuazi.
			if (hm_progress < 1) {
				hm_progress += delta;
			} else {
				if (haimiangroup.getX() > -100) {
					haimiangroup.setX(haimiangroup.getX() - deltaX);
				}
			}
			if (gs_progress < 1) {
				gs_progress += delta;
			} else {
				if (shuazi.getX() > 0) {
					shuazi.setX(shuazi.getX() - deltaX);
				}
			}

			// From their starting x of 600 and 800, with no touches, haimiangroup reaches 0 after
			// 900 frames and shuazi after 1200, and then the water phase starts. Because
			// startChongshui clears tupaomo, this block is not entered again.
			if (haimiangroup.getX() <= 0 && shuazi.getX() <= 0) {
				startChongshui();
			}

			// Erases around cajin, shifted by 20 and 30 pixels, with 35 as the size argument.
			// Subtracting groupCar's position converts stage coordinates into freewuzi's
			// coordinates.
			freewuzi.clearPixmap(mn_x - groupCar.getX() + 20, mn_y
					- groupCar.getY() + 30, 35);
			// A second erase follows shuazi's x from y 0 upward, using the arguments 73 and 300.
			freewuzi.clearPixmap(gana_x - groupCar.getX(), 0, 73, 300);

		}
		// The same pause-then-slide pattern drives both nozzles and mabugroup, each stopping at x
		// 0.
		if (turnOnWater) {  //当打开水泵之后执行
			if (penshuiup_progress < 1) {
				penshuiup_progress += delta;
			} else {
				if (shuiqiang1.getX() > 0) {
					shuiqiang1.setX(shuiqiang1.getX() - deltaX);
				}
			}
			if (penshuidown_progress < 1) {
				penshuidown_progress += delta;
			} else {
				if (shuiqiang2.getX() > 0) {
					shuiqiang2.setX(shuiqiang2.getX() - deltaX);
				}
			}

			if (mabu_progress < 1) {
				mabu_progress += delta;
			} else {
				if (mabugroup.getX() > 0) {
					mabugroup.setX(mabugroup.getX() - deltaX);
				}
			}

			// Each nozzle erases both the dirt and the foam layers with size 120, 60 pixels left
			// of its x. For example, shuiqiang1 resting at y -150 erases at y 100.
			freewuzi.clearPixmap(shuiqiang2.getX() - groupCar.getX()-60,
					shuiqiang2.getY() - 130, 120);
			freewuzi.clearPixmap(shuiqiang1.getX() - groupCar.getX()-60,
					shuiqiang1.getY() + 250, 120);
			// 擦除泡沫
			freepaomo.clearPixmap(shuiqiang2.getX() - groupCar.getX()-60,
					shuiqiang2.getY() - 130, 120);
			freepaomo.clearPixmap(shuiqiang1.getX() - groupCar.getX()-60,
					shuiqiang1.getY() + 250, 120);
			
			for (int i = 0; i < 8; i++) {
				Image shuidi = shuidis.get(i);
				// Builds a 66 by 80 box at mobu's position in groupCar coordinates, where the
				// drops live. Any drop it overlaps fades out over 0.5 seconds.
				Group mobuBounds = new Group();
				mobuBounds.setBounds(mabugroup.getX() + mobu.getX()
						- groupCar.getX(), mabugroup.getY() + mobu.getY()
						- groupCar.getY(), 11 * 6, 16 * 5);
				if (Utilities.isIntersection(shuidi, mobuBounds)) {
					shuidi.addAction(Actions.alpha(0, 0.5f));
				}

			}
		}

	}

	/**
	 * Switches from foam to water: it stops the foam effect and tupaomo, drops shuazi and
	 * haimiangroup off-screen, and brings in the nozzles and mabugroup. turnOnWater is set only
	 * when shuiqiang1 finishes its 2-second rise.
	 */
	public void startChongshui() {
		tupaomo = false;
		chongshui = true;
		turnOnPaomo = false;
		haimiangroup.clearActions();
		// shuazi's actions must be cleared here, because its looping action would otherwise set
		// tupaomo back to true on the next frame.
		shuazi.clearActions();
		haimiangroup.addAction(Actions.moveBy(0, -500, 2));
		shuazi.addAction(Actions.moveBy(0, -600, 2));
		shuiqiang1.addAction(Actions.sequence(Actions.moveBy(0, 300, 2),new Action(){

			@Override
			public boolean act(float delta) {
			turnOnWater=true; 
			return true;
			}
			
		}));
		shuiqiang2.addAction(Actions
				.sequence(Actions.moveBy(0, -300, 2)));
		mabugroup.addAction(Actions.sequence(Actions.moveBy(-300, 0, 2)));
	}

	/**
	 * Back stops the shower loop and returns to StageHead. The method returns false in every case.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			Assets.shower.stop();
			game.setStage(new StageHead(game), 13);
		}
		return false;
	}

	/**
	 * On resume, the shower loop restarts only when the MUSIC_ON preference allows it.
	 */
	@Override
	public void resume() {
		super.resume();
		if (Settings.prefs.getBoolean(Settings.MUSIC_ON, true)) {
			Assets.shower.setLooping(true);
			Assets.shower.play();
		}
	}

	/**
	 * Pauses the shower only if it is playing, so that resume can restart it.
	 */
	@Override
	public void pause() {
		super.pause();
		if (Assets.shower.isPlaying()) {
			Assets.shower.pause();
		}
	}

	/**
	 * Clearing the three flags after disposal makes draw() and act() skip the disposed particle
	 * effects and the FreeDrawImage layers.
	 */
	@Override
	public void dispose() {
		super.dispose();
		super.clear();
		tupaomo = false;
		turnOnPaomo = false;
		turnOnWater = false;
		paomoEffect.dispose();
		penshuiEffect1.dispose();
		penshuiEffect2.dispose();
		freewuzi.dipose();
		freepaomo.dipose();

	}

}
