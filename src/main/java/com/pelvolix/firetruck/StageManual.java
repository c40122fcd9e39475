/*
 * A car-wash scene in which a car slides in and the player drags four tools over it to clean it. A
 * foam sprayer, a water hose, a towel and a tyre brush each erase or paint pixels on overlay
 * layers that sit on top of the car and its wheels. Four check buttons pick which tool slides into
 * its resting spot; the others are sent to x = 800. The Next button flattens the car and its
 * overlay layers into one pixmap and hands it to the next stage, which is chosen by flags. The
 * draw and act overrides read flags that the touch listeners set.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class StageManual extends MyStage {

	/**
	 * firstX/firstY is the resting spot of the sprayer, towel and brush; buttonY is the row of
	 * tool buttons; movetime is the duration of every tool slide.
	 */
	public final float firstX = 650, firstY = 300, buttonY = 380, movetime = 0.3f;
	GameScreen gameScreen;
	int carid;
	MyPixmap carModel, guangze, paomo, paint;
	FreeDrawImage freewuzi1, freewuzi2, freelun1, freelun2;

	ParticleEffect waterEffect, paomoEffect;
	/**
	 * Eight water-drop images are created once in the constructor and moved again on each release
	 * of the hose.
	 */
	Array<Image> shuidis = new Array<Image>();

	/**
	 * Set in the sprayer's and hose's touchDown and cleared in touchUp; draw() reads both to
	 * decide which particle effect to render, and act() reads turnOnPenwu.
	 */
	boolean turnOnWater = false, turnOnPenwu = false;
	/**
	 * Seconds-like counter for the spray sound; it grows by a fixed 1/60 per act() call, not by
	 * the real frame time.
	 */
	float progress = 0;

	public StageManual(final GameScreen gameScreen, int carid) {
		super(Settings.WIDTH, Settings.HEIGHT, false);
		GameScreen.listener.gamePause(0);
		GameScreen.listener.showBanner();
		this.gameScreen = gameScreen;
		this.carid = carid;

		addActor(new Image(Assets.bgxiche));

		final Group groupCar = new Group();
		// The group starts off to the left; moveBy(450, 0, 4) below brings it to x = 50 after four
		// seconds.
		groupCar.setPosition(-400, 85);
		final Image carImage = Utilities.getCarImage(Settings.CARS_COLOR + carid);
		// Centres the car across an 800-wide span: a 500-wide image gets x = 150.
		carImage.setPosition((800 - carImage.getWidth()) / 2,
				0);
		groupCar.addActor(carImage);

		// The model image is stacked exactly over the colour image, so the two draw as one car.
		Image carImage2 = Utilities.getCarImage(Settings.CARS_MODEL + carid);
		carImage2.setPosition(carImage.getX(), carImage.getY());
		groupCar.addActor(carImage2);

		// The same two car images are also loaded as pixmaps, to act as bases for the drawable
		// layers and for the final flattened picture.
		carModel = new MyPixmap(Gdx.files.internal(Settings.atlapath + Settings.CARS_PATH
				+ Settings.CARS_COLOR + carid + ".png"));
		guangze = new MyPixmap(Gdx.files.internal(Settings.atlapath + Settings.CARS_PATH
				+ Settings.CARS_MODEL + carid + ".png"));

		Pixmap paomop = new Pixmap(Gdx.files.internal(Settings.atlapath
				+ "texture/paomo.png"));
		// The source paomop is disposed right after this call; only the derived paomo pixmap is
		// kept until dispose().
		paomo = FreeDrawImage.tailoringPixmap(carModel.getPixmap(), paomop);
		paomop.dispose();

		Pixmap huichen = new Pixmap(Gdx.files.internal(Settings.atlapath
				+ "texture/huichen" + (MathUtils.random(3) + 1) + ".png"));
		freewuzi1 = new FreeDrawImage(carModel.getPixmap(), huichen);
		huichen.dispose();
		paint = new MyPixmap(Gdx.files.internal(Settings.atlapath
				+ "texture/yansekuai.png"));
		// Built with no overlay; it is the layer that the sprayer paints foam onto and the hose
		// clears.
		freewuzi2 = new FreeDrawImage(carModel.getPixmap(), null);

		freewuzi1.setPosition(carImage.getX(), carImage.getY());
		freewuzi2.setPosition(carImage.getX(), carImage.getY());
		groupCar.addActor(freewuzi1);
		groupCar.addActor(freewuzi2);

		waterEffect = new ParticleEffect();
		waterEffect.load(
				Gdx.files.internal(Settings.atlapath + "particle/water.p"),
				Gdx.files.internal(Settings.atlapath + "particle/"));
		waterEffect.start();
		paomoEffect = new ParticleEffect();
		paomoEffect.load(
				Gdx.files.internal(Settings.atlapath + "particle/penwu.p"),
				Gdx.files.internal(Settings.atlapath + "particle/"));
		paomoEffect.start();

		final Image lz1 = new Image(Assets.lz[0]);
		// Because the wheel is scaled about its centre, it grows by width*(SCALE-1)/2 on each
		// side, so that amount is added back. With width 100 and SCALE 1.2, x = carX + offset*1.2
		// + 10, and the scaled left edge lands at carX + offset*1.2.
		lz1.setPosition(carImage.getX() + Settings.wheel_position[carid - 1][0]
				* Settings.SCALE + lz1.getWidth() * (Settings.SCALE - 1) / 2,
				carImage.getY() + lz1.getHeight() * (Settings.SCALE - 1) / 2);
		lz1.setOrigin(lz1.getWidth() / 2, lz1.getHeight() / 2);
		lz1.setScale(Settings.SCALE);
		groupCar.addActor(lz1);
		final Image lz2 = new Image(Assets.lz[0]);
		lz2.setPosition(carImage.getX() + Settings.wheel_position[carid - 1][1]
				* Settings.SCALE + lz2.getWidth() * (Settings.SCALE - 1) / 2,
				carImage.getY() + lz2.getHeight() * (Settings.SCALE - 1) / 2);
		lz2.setOrigin(lz2.getWidth() / 2, lz2.getHeight() / 2);
		groupCar.addActor(lz2);

		lz2.setScale(Settings.SCALE);
		// Each wheel turns a full -360 degrees every 3 seconds while the car drives in; the
		// group's closing action clears these.
		lz1.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360,
				3))));
		lz2.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360,
				3))));

		// Textures 1 and 2 form one pool and textures 3 and 4 another: random(1) gives 0 or 1, and
		// random(1) + 2 gives 2 or 3, so each wheel composes one from each pool.
		Pixmap pixmaps[] = new Pixmap[4];
		for (int i = 0; i < 4; i++) {
			pixmaps[i] = new Pixmap(Gdx.files.internal(Settings.atlapath
					+ "texture/luntaihuichen" + (i + 1) + ".png"));
		}
		Pixmap pix = FreeDrawImage.composePixmap(
				pixmaps[MathUtils.random(1)], pixmaps[MathUtils.random(1) + 2]);
		Pixmap pix2 = FreeDrawImage.composePixmap(pixmaps[MathUtils.random(1)],
				pixmaps[MathUtils.random(1) + 2]);
		// The four sources are disposed once both composites exist; the composites become the
		// wheel layers and are freed in dispose().
		for (int i = 0; i < 4; i++) {
			pixmaps[i].dispose();
		}
		freelun1 = new FreeDrawImage(pix);
		// Subtracts the same half-growth that was added to the wheel, so the dirt layer sits at
		// the scaled wheel's lower-left corner.
		freelun1.setPosition(lz1.getX()
				- lz1.getWidth() * (Settings.SCALE - 1) / 2, lz1.getY()
				- lz1.getWidth() * (Settings.SCALE - 1) / 2);
		freelun2 = new FreeDrawImage(pix2);
		freelun2.setPosition(lz2.getX()
				- lz1.getWidth() * (Settings.SCALE - 1) / 2, lz2.getY()
				- lz1.getWidth() * (Settings.SCALE - 1) / 2);
		groupCar.addActor(freelun1);
		groupCar.addActor(freelun2);

		final Image tishi1 = new Image(Assets.tip);
		tishi1.setPosition(lz1.getRight() - 10, lz1.getY() - 20);
		final Image tishi2 = new Image(Assets.tip);
		tishi2.setPosition(lz2.getRight() - 10, lz2.getY() - 20);
		// The hints blink with 0.3-second fades but stay hidden until the tyre-brush button shows
		// them.
		tishi1.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(1, 0.3f), Actions.alpha(0, 0.3f))));
		tishi2.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(1, 0.3f), Actions.alpha(0, 0.3f))));
		tishi1.setVisible(false);
		tishi2.setVisible(false);
		groupCar.addActor(tishi1);
		groupCar.addActor(tishi2);

		addActor(groupCar);
		// After the 4-second drive-in, the custom action stops both wheels spinning; returning
		// true ends it at once.
		groupCar.addAction(new SequenceAction(Actions.moveBy(450, 0, 4),
				new Action() {
					@Override
					public boolean act(float delta) {
						lz1.clearActions();
						lz2.clearActions();
						return true;
					}
				}));

		MyImageButton btnNext = new MyImageButton(Assets.btn_next);
		btnNext.setPosition(730, 410);
		addActor(btnNext);
		btnNext.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Flattens the layers bottom to top: car colour, gloss, remaining dust, then foam
				// and paint. The result is handed to the next stage and is not disposed here; the
				// inner step is.
				Pixmap inner = FreeDrawImage.composePixmap(carModel.getPixmap(),
						guangze.getPixmap(), freewuzi1.getPixmap());
				Pixmap composePixmap = FreeDrawImage.composePixmap(inner,
						freewuzi2.getPixmap());
				inner.dispose();

				// WASH_CAR_INTER takes precedence over WASH_CAR_DOWN_UP, and StageAutoFlat is used
				// when neither is set; all three receive the flattened pixmap and transition 14.
				if (MyGame.WASH_CAR_INTER) {
					gameScreen.setStage(new StageCleanTrash(gameScreen, carid,
							composePixmap),
							14);
				} else if (MyGame.WASH_CAR_DOWN_UP) {
					gameScreen.setStage(new StageAuto(gameScreen, carid,
							composePixmap),
							14);
				} else {
					gameScreen.setStage(new StageAutoFlat(gameScreen, carid,
							composePixmap),
							14);
				}
				return true;
			}
		});

		// The drops start at x = -20 and only take real positions when the hose is released.
		for (int i = 0; i < 8; i++) {
			Image shuidi = new Image(Assets.qicheshuidi);
			shuidi.setX(-20);
			shuidis.add(shuidi);
			addActor(shuidi);
		}
		final Image penwu = new Image(Assets.penwu);
		penwu.setPosition(800, firstY);
		addActor(penwu);
		penwu.addListener(new InputListener() {
			// The grab point is kept in the tool's local coordinates. Since x and y are also
			// local, moving by (x - sx, y - sy) keeps the grabbed spot under the finger.
			float sx, sy;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				turnOnPenwu = true;
				// The foam effect is anchored 70 units above the tool's origin and follows it
				// during the drag.
				paomoEffect.setPosition(penwu.getX(), penwu.getY() + 70);
				sx = x;
				sy = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				penwu.moveBy(x - sx, y - sy);
				paomoEffect.setPosition(penwu.getX(), penwu.getY() + 70);
				// The dirt and foam layers are children of groupCar, so stage coordinates are
				// turned into the layers' own ones by subtracting the group's and the layer's
				// positions. The fixed offsets aim at the tool's nozzle.
				freewuzi1.clearPixmap(penwu.getX() - 15 - groupCar.getX() - freewuzi1.getX(),
						penwu.getY() + 62 - groupCar.getY() - freewuzi1.getY(), 28);
				// The sprayer both clears dust around its nozzle and paints foam, with the paint
				// texture, onto the foam layer through drawPixmapForPaint, at a point shifted by
				// its own offsets.
				freewuzi2.drawPixmapForPaint(paomo.getPixmap(),
						paint.getPixmap(), penwu.getX() - 40 - groupCar.getX() - freewuzi2.getX(),
						penwu.getY() + 33 - groupCar.getY() - freewuzi2.getY(), false);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				turnOnPenwu = false;
				// reset() stops the foam particles so that the next press starts fresh; the tool
				// then slides back to its resting spot.
				paomoEffect.reset();
				penwu.addAction(Actions.moveTo(firstX, firstY, movetime));
			}
		});

		final Image shuiqiang = new Image(Assets.penshui);
		shuiqiang.setPosition(800, 0);
		addActor(shuiqiang);
		shuiqiang.addListener(new InputListener() {
			float sx, sy;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				turnOnWater = true;
				waterEffect.setPosition(shuiqiang.getX(),
						shuiqiang.getY() + 380);
				sx = x;
				sy = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// The looping shower sound starts on the first drag event, only when the MUSIC_ON
				// preference is true (true if unset); later events see it playing and skip this.
				if (!Assets.shower.isPlaying()
						&& Settings.prefs.getBoolean(Settings.MUSIC_ON, true)) {
					Assets.shower.setLooping(true);
					Assets.shower.play();
				}
				shuiqiang.moveBy(x - sx, y - sy);
				waterEffect.setPosition(shuiqiang.getX(),
						shuiqiang.getY() + 380);
				// The hose clears the foam layer, not the dust layer, with a size of 40.
				freewuzi2.clearPixmap(shuiqiang.getX() - 30 - groupCar.getX() - freewuzi2.getX(),
						shuiqiang.getY() + 370 - groupCar.getY() - freewuzi2.getY(), 40);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Assets.shower.stop();
				// The hose rests at firstX, y = -5, the same spot its button slides it to.
				shuiqiang.addAction(Actions.moveTo(firstX, -5, movetime));
				turnOnWater = false;
				waterEffect.reset();
				// Each release scatters all eight drops over a box relative to the car group: with
				// the group at x = 50, y = 85, x is drawn between 250 and 530 and y between 135
				// and 215. Each drop fades in from alpha 0 while sliding 5 units down over half a
				// second.
				for (int i = 0; i < 8; i++) {
					Image shuidi = shuidis.get(i);
					float shuidiX = Utilities.RandomInt(
							(int) (groupCar.getX() + 200),
							(int) (groupCar.getX() + 480));
					float shuidiY = Utilities.RandomInt(
							(int) (groupCar.getY() + 50),
							(int) (groupCar.getY() + 130));
					shuidi.setColor(1, 1, 1, 0);
					shuidi.setPosition(shuidiX, shuidiY);
					shuidi.addAction(Actions.parallel(Actions.moveBy(0, -5,
							0.5f), Actions.alpha(1, 0.5f)));
				}
			}
		});

		final Image maojin = new Image(Assets.maojin);
		maojin.setPosition(800, firstY);
		addActor(maojin);
		maojin.addListener(new InputListener() {
			float sx, sy;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				sx = x;
				sy = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				maojin.moveBy(x - sx, y - sy);
				// The towel clears the dust layer with a size of 30, at an offset of (+30, +40)
				// from its origin.
				freewuzi1.clearPixmap(maojin.getX() + 30 - groupCar.getX() - freewuzi1.getX(),
						maojin.getY() + 40 - groupCar.getY() - freewuzi1.getY(), 30);
				// Any drop whose bounds meet the towel fades out over half a second; drops the
				// towel misses stay visible.
				for (int i = 0; i < 8; i++) {
					Image shuidi = shuidis.get(i);
					if (Utilities.isIntersection(shuidi, maojin)) {
						shuidi.addAction(Actions.alpha(0, 0.5f));
					}
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				maojin.addAction(Actions.moveTo(firstX, firstY, movetime));
			}
		});

		final Image xilun = new Image(Assets.danzi);
		xilun.setPosition(800, firstY);
		addActor(xilun);
		InputListener xilunListener = new InputListener() {
			float sx, sy;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				sx = x;
				sy = y;
				// Touching the brush hides the blinking wheel hints shown by its button.
				tishi1.setVisible(false);
				tishi2.setVisible(false);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				xilun.moveBy(x - sx, y - sy);
				// Both wheel layers are cleared at the same brush point, each converted into its
				// own local coordinates.
				freelun1.clearPixmap(xilun.getX() + 15 - groupCar.getX() - freelun1.getX(),
						xilun.getY() + 45 - groupCar.getY() - freelun1.getY(), 20);
				freelun2.clearPixmap(xilun.getX() + 15 - groupCar.getX() - freelun2.getX(),
						xilun.getY() + 45 - groupCar.getY() - freelun2.getY(), 20);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				xilun.addAction(Actions.moveTo(firstX, firstY, movetime));
			}
		};
		xilun.addListener(xilunListener);

		// The four buttons act as one exclusive group spaced 100 apart from x = 210. Each click
		// checks its own button, unchecks the other three, slides its tool to the resting spot and
		// sends the other tools to x = 800.
		MyCheckButton goods[] = new MyCheckButton[4];
		goods[0] = new MyCheckButton(Assets.btn_penwu);
		goods[0].setPosition(210, buttonY);
		addActor(goods[0]);
		goods[0].setAction(new Action() {
			@Override
			public boolean act(float delta) {
				goods[0].setChecked(true);
				goods[1].setChecked(false);
				goods[2].setChecked(false);
				goods[3].setChecked(false);
				// The hose travels on y = -5 rather than firstY, both when parked and when at
				// rest.
				shuiqiang.addAction(Actions.moveTo(800, -5,
						movetime));
				penwu.addAction(Actions.moveTo(firstX, firstY, movetime));
				maojin.addAction(Actions.moveTo(800, firstY,
						movetime));
				xilun.addAction(Actions.moveTo(800, firstY,
						movetime));
				tishi1.setVisible(false);
				tishi2.setVisible(false);
				return true;
			}
		});
		goods[1] = new MyCheckButton(Assets.btn_penshui);
		goods[1].setPosition(210 + 100, buttonY);
		addActor(goods[1]);
		goods[1].setAction(new Action() {
			@Override
			public boolean act(float delta) {
				goods[0].setChecked(false);
				goods[1].setChecked(true);
				goods[2].setChecked(false);
				goods[3].setChecked(false);
				shuiqiang.addAction(Actions.moveTo(firstX, -5, movetime));
				penwu.addAction(Actions.moveTo(800, firstY,
						movetime));
				maojin.addAction(Actions.moveTo(800, firstY,
						movetime));
				xilun.addAction(Actions.moveTo(800, firstY,
						movetime));
				tishi1.setVisible(false);
				tishi2.setVisible(false);
				return true;
			}
		});
		goods[2] = new MyCheckButton(Assets.btn_maojin);
		goods[2].setPosition(210 + 200, buttonY);
		addActor(goods[2]);
		goods[2].setAction(new Action() {
			@Override
			public boolean act(float delta) {
				goods[0].setChecked(false);
				goods[1].setChecked(false);
				goods[2].setChecked(true);
				goods[3].setChecked(false);
				shuiqiang.addAction(Actions.moveTo(800, -5,
						movetime));
				penwu.addAction(Actions.moveTo(800, firstY,
						movetime));
				maojin.addAction(Actions.moveTo(firstX, firstY, movetime));
				xilun.addAction(Actions.moveTo(800, firstY,
						movetime));
				tishi1.setVisible(false);
				tishi2.setVisible(false);
				return true;
			}
		});
		goods[3] = new MyCheckButton(Assets.btn_danzi);
		goods[3].setPosition(210 + 300, buttonY);
		addActor(goods[3]);
		goods[3].setAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Only the tyre-brush button shows the wheel hints; the other three hide them.
				tishi1.setVisible(true);
				tishi2.setVisible(true);
				goods[0].setChecked(false);
				goods[1].setChecked(false);
				goods[2].setChecked(false);
				goods[3].setChecked(true);
				shuiqiang.addAction(Actions.moveTo(800, -5,
						movetime));
				penwu.addAction(Actions.moveTo(800, firstY,
						movetime));
				maojin.addAction(Actions.moveTo(800, firstY,
						movetime));
				xilun.addAction(Actions.moveTo(firstX, firstY, movetime));
				return true;
			}
		});

	}

	@Override
	public void draw() {
		// The particles are drawn in a separate batch pass after the actors, so they appear on top
		// of the car and the tools. Each effect advances by the frame's delta only while its flag
		// is on, so it freezes while the tool is idle.
		super.draw();
		getBatch().begin();
		if (turnOnWater) {
			waterEffect.draw(getBatch(), Gdx.graphics.getDeltaTime());
		}
		if (turnOnPenwu) {
			paomoEffect.draw(getBatch(), Gdx.graphics.getDeltaTime());
		}
		getBatch().end();
	}

	/*
	 * While spraying, replays the spray sound about every half second.
	 */
	@Override
	public void act() {
		super.act();
		if (turnOnPenwu) {
			// Starting from 0, about thirty calls push progress to 0.5, and the next call plays
			// the sound and resets it; at 60 calls per second that is roughly every half second.
			// progress is not reset on release, so a new press resumes the count.
			if (progress < 0.5) {
				progress += 1 / 60f;
			} else {
				progress = 0;
				Utilities.playSound(Assets.ranfa);
			}
		}
	}

	@Override
	public boolean keyDown(int keyCode) {
		// Back returns to StageHead with transition 13; returning false leaves the key event
		// unconsumed.
		if (keyCode == Keys.BACK) {
			gameScreen.setStage(new StageHead(gameScreen),
					13);
		}
		return false;
	}

	@Override
	public void dispose() {
		// Frees both particle effects and every pixmap layer this stage made; the flattened pixmap
		// passed on by the Next button is not among them.
		super.dispose();
		super.clear();
		shuidis.clear();
		waterEffect.dispose();
		paomoEffect.dispose();
		carModel.dispose();
		paint.dispose();
		guangze.dispose();
		paomo.dispose();
		freewuzi1.dipose();
		freewuzi2.dipose();
		freelun1.dipose();
		freelun2.dipose();
	}
}
