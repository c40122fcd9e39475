/*
 * Builds a cleaning scene: a car texture, a FreeDrawImage dirt layer over it and five each of
 * draggable yezi and shucha images, plus three tools placed 400 px right of their resting spots
 * that slide in when their toolbar button is picked. Dragging shuiqiang erases the dirt layer
 * under it while a water animation follows, dragging chuifengji sends off any yezi its blinking
 * feng image overlaps, and dragging jiandao snips and drops any shucha it overlaps. Each tool
 * springs back to its resting spot on release, and the home button pauses and swaps in a
 * StageHead2.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class StLittleWash extends MyStage {
	Group mainGroup = new Group();
	GameScreen gameScreen;

	Texture bg, che;
	Array<TImage> yeziList = new Array<TImage>();
	Array<TImage> shucha = new Array<TImage>();
	final int[][] yeziPos = { { 210, 195 }, { 236, 244 }, { 312, 195 },
			{ 546, 209 }, { 554, 157 } };
	final int[][] shuchaPos = { { 63, 198 }, { 647, 143 }, { 150, 134 },
			{ 447, 204 }, { 376, 166 } };
	TImage next;
	int index;
	/**
	 * Which tool is out: -1 none, 1 shuiqiang, 2 chuifengji, 3 jiandao; the buttons compare
	 * against it so a repeated tap doesn't slide the same tool in twice.
	 */
	int mode = -1;
	TImage shuiqiang, chuifengji, feng;
	Actor currentMachine;
	MyAnimation shuizhu;
	/**
	 * Resting spots of shuiqiang, chuifengji and jiandao in that order; each tool is first placed
	 * 400 px further right (596 + 400 = 996, past the 800-wide stage) and its button slides it in
	 * by -400.
	 */
	final int[][] startPos = { { 596, 16 }, { 562, 202 }, { 606, 237 } };
	/**
	 * Where the water animation (row 0) and feng (row 1) sit relative to shuiqiang and chuifengji;
	 * they are re-placed on every drag.
	 */
	final int[][] offset = { { -113, 212 }, { -108, 20 } };
	int carX = -20, carY = 20;
	FreeDrawImage freewuzi;
	Rectangle rec1 = new Rectangle();
	Rectangle rec2 = new Rectangle();
	Jiandao jiandao;

	public StLittleWash(GameScreen gameScreen, int index) {
		super(Settings.WIDTH, Settings.HEIGHT, false);
		GameScreen.listener.showBanner();
		this.gameScreen = gameScreen;
		this.index = index;

		bg = Utilities.getBgTexture("wash_bg.png");
		new TImage(bg).add(this);
		addActor(mainGroup);
		che = Utilities.getTexture(Settings.atlapath + "car"
				+ Settings.CarIndex + ".png");
		new TImage(che).add(mainGroup).pos(carX, carY);
		
		/************** 涉及到 像素操作**********/
		Pixmap alphaPixmap = new Pixmap(Gdx.files.internal(Settings.atlapath + "dirt.png"));
		MyPixmap clearPixmap = new MyPixmap(Gdx.files.internal(Settings.atlapath + "car1.png"));
		freewuzi = new FreeDrawImage(clearPixmap.getPixmap(), alphaPixmap);
		alphaPixmap.dispose();
		clearPixmap.dispose();
		/************** 涉及到 像素操作**********/
		freewuzi.setPosition(carX, carY);
		mainGroup.addActor(freewuzi);
		// MathUtils.random(2) picks 0, 1 or 2 inclusive, so each slot gets one of three region
		// variants.
		for (int i = 0; i < 5; i++) {
			shucha.add(new TImage(Assets.getRegion("shucha"
					+ MathUtils.random(2))).pos(shuchaPos[i][0], shuchaPos[i][1])
					.add(mainGroup).drag());
			yeziList.add(new TImage(Assets.getRegion("yezi"
					+ MathUtils.random(2))).pos(yeziPos[i][0], yeziPos[i][1])
					.add(mainGroup).drag());
		}
		new TImage(Assets.getRegion("tool_button1")).pos(220, 395)
				.add(mainGroup).isButton(new TImage.TClickListener() {
					@Override
					public void onClicked(TImage actor) {
						// The previous tool slides back out by +400 from wherever it is before the
						// new one comes in; chuifengji and jiandao are read at click time, so it
						// doesn't matter that they are assigned further down.
						if (mode != 2) {
							mode = 2;
							if (currentMachine != null)
								currentMachine.addAction(Actions.moveBy(400, 0,
										0.3f));
							currentMachine = chuifengji;
							currentMachine.addAction(Actions.moveBy(-400, 0,
									0.3f));
						}
					}
				}, 1);
		new TImage(Assets.getRegion("tool_button2")).pos(350, 395)
				.add(mainGroup).isButton(new TImage.TClickListener() {
					@Override
					public void onClicked(TImage actor) {
						if (mode != 3) {
							mode = 3;
							if (currentMachine != null)
								currentMachine.addAction(Actions.moveBy(400, 0,
										0.3f));
							currentMachine = jiandao;
							currentMachine.addAction(Actions.moveBy(-400, 0,
									0.3f));
						}
					}
				}, 1);
		new TImage(Assets.getRegion("tool_button3")).pos(475, 395)
				.add(mainGroup).isButton(new TImage.TClickListener() {
					@Override
					public void onClicked(TImage actor) {
						if (mode != 1) {
							mode = 1;
							if (currentMachine != null)
								currentMachine.addAction(Actions.moveBy(400, 0,
										0.3f));
							currentMachine = shuiqiang;
							currentMachine.addAction(Actions.moveBy(-400, 0,
									0.3f));
						}
					}
				}, 1);
		shuiqiang = new TImage(Assets.getRegion("pentou")).pos(startPos[0][0] + 400, startPos[0][1])
				.add(mainGroup);
		chuifengji = new TImage(Assets.getRegion("fengshan"))
				.pos(startPos[1][0] + 400, startPos[1][1]).add(mainGroup);
		feng = new TImage(Assets.getRegion("feng")).add(mainGroup).visiable(
				false);
		feng.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.3f),
				Actions.alpha(1, 0.3f))));

		shuizhu = new MyAnimation(0.1f, Assets.getRegion("water0"),
				Assets.getRegion("water1"), Assets.getRegion("water2"));
		mainGroup.addActor(shuizhu);
		shuizhu.setVisible(false);

		jiandao = new Jiandao();
		jiandao.setPosition(startPos[2][0] + 400, startPos[2][1]);
		addActor(jiandao);
		shuiqiang.addListener(new InputListener() {
			float sx, sy;

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// sx, sy are the grab point in shuiqiang's own coordinates; since x, y in
				// touchDragged are in the same moving frame, moveBy(x - sx, y - sy) keeps that
				// point under the finger.
				sx = x;
				sy = y;
				shuizhu.setPosition(shuiqiang.getX() + offset[0][0],
						shuiqiang.getY() + offset[0][1]);
				shuizhu.setVisible(true);
				Assets.shower.setLooping(true);
				Assets.shower.play();
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				shuiqiang.moveBy(x - sx, y - sy);
				shuizhu.setPosition(shuiqiang.getX() + offset[0][0],
						shuiqiang.getY() + offset[0][1]);
				// Maps a fixed point on shuiqiang into freewuzi's local coordinates: at the
				// resting spot x = 596 + 60 + 20 - 151 - 20 = 505 and y = 16 + 314 - 20 - 50 - 15
				// = 245.
				freewuzi.clearPixmap(shuiqiang.getX() + 60 - carX -151-20, shuiqiang.getY() +314 - carY-50-15, 20);
			}
			

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Assets.shower.stop();
				shuizhu.setVisible(false);
				shuiqiang.addAction(Actions.moveTo(startPos[0][0],
						startPos[0][1], 0.3f));
			};
		});
		chuifengji.addListener(new InputListener() {
			float sx, sy;

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				sx = x;
				sy = y;
				feng.setPosition(chuifengji.getX() + offset[1][0],
						chuifengji.getY() + offset[1][1]);
				feng.setVisible(true);
				Assets.sound_feng.loop();
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				chuifengji.moveBy(x - sx, y - sy);
				feng.setPosition(chuifengji.getX() + offset[1][0],
						chuifengji.getY() + offset[1][1]);
				// check1 tests feng's bounds, so the wind image, not chuifengji itself, has to
				// reach a yezi.
				check1(feng);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Assets.sound_feng.stop();
				feng.setVisible(false);
				chuifengji.addAction(Actions.moveTo(startPos[1][0],
						startPos[1][1], 0.3f));
			};
		});
		jiandao.addListener(new InputListener() {
			float sx, sy;

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				sx = x;
				sy = y;
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				jiandao.moveBy(x - sx, y - sy);
				check2(jiandao);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				jiandao.addAction(Actions.moveTo(startPos[2][0],
						startPos[2][1], 0.3f));
			};
		});
		initBackButton();
	}

	/**
	 * Removes at most one yezi per call: the first whose bounds overlap ac leaves the list at
	 * once, so later drags can't hit it again while its 1 s, 800 px slide left plays before it is
	 * taken off the stage.
	 */
	public void check1(Actor ac) {
		for (int i = 0; i < yeziList.size; i++) {
			TImage actor = yeziList.get(i);
			rec1.set(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
			rec2.set(ac.getX(), ac.getY(), ac.getWidth(), ac.getHeight());
			if (rec1.overlaps(rec2)) {
				yeziList.removeIndex(i);
				actor.addAction(Actions.sequence(Actions.moveBy(-800, 0, 1,
						Interpolation.sineIn), Actions.removeActor()));
				break;
			}
		}
	}
	public void check2(Actor ac) {
		for (int i = 0; i < shucha.size; i++) {
			TImage actor = shucha.get(i);
			rec1.set(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
			// The hitbox uses a fixed width of 70 rather than jiandao's own width, together with
			// its height.
			rec2.set(ac.getX(), ac.getY(), 70, ac.getHeight());
			if (rec1.overlaps(rec2)) {
				shucha.removeIndex(i);
				jiandao.start();
				// moveBy(0, -y + 80) lands the shucha at y = 80 whatever its start, e.g. from y =
				// 204 it moves by -124, then fades over 0.3 s and is removed.
				actor.addAction(Actions.sequence(Actions.moveBy(0, -actor.getY()+80, 0.5f,
						Interpolation.sineIn),Actions.alpha(0,0.3f), Actions.removeActor()));
				break;
			}
		}
	}

	public void initBackButton() {
		MyImageButton buttonBack = new MyImageButton(
				Assets.getRegion("btn_home"));
		buttonBack.setPosition(8, 390);
		addActor(buttonBack);
		buttonBack.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				GameScreen.listener.gamePause(1);
			
				gameScreen.setStage(new StageHead2(gameScreen), 12);
				return true;
			}
		});
	}

	@Override
	public void dispose() {
		super.dispose();
		// bg and che were loaded by this stage, so it releases them itself after the base
		// disposal.
		bg.dispose();
		che.dispose();
	}

	/**
	 * Two blade images rotating about the same origin (36, 16); the group takes the first blade's
	 * size, which check2 uses for hit height.
	 */
	class Jiandao extends Group {
		TImage left, right;

		public Jiandao() {
			left = new TImage(Assets.getRegion("jiandao0")).add(this);
			left.setOrigin(36, 16);
			right = new TImage(Assets.getRegion("jiandao1")).add(this);
			right.setOrigin(36, 16);
			setSize(left.getWidth(), left.getHeight());
		}

		public void start() {
			// The blades turn opposite ways, 10° out and back at 0.1 s each, twice, for 0.4 s in
			// all; the sound plays at the start of each round, on the left blade only.
			left.addAction(Actions.repeat(2, Actions.sequence(new Action() {
				@Override
				public boolean act(float delta) {
					Utilities.playSound(Assets.jiandao);
					return true;
				}
			}, Actions.rotateBy(10, 0.1f), Actions.rotateBy(-10, 0.1f))));
			right.addAction(Actions.repeat(2,
					Actions.sequence(Actions.rotateBy(-10, 0.1f), 
							Actions.rotateBy(10, 0.1f))));
		}
	}
}
