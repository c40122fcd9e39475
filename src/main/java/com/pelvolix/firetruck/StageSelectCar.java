/*
 * Lets the player pick one of five cars starting at index part and goes on to the next stage with
 * that car. Each slot reads a saved car_N flag, falling back to the LOCK_CAR list, and a locked
 * slot carries a child image named lockN. Tapping a locked slot opens a video ad dialog whose
 * watch button hands the stage, the dialog and the car index to GameScreen.listener.playVideoAd.
 * onCarUnlocked then drops the lock image, shows a success panel and saves the car as unlocked.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class StageSelectCar extends MyStage {
	float delay = 0.4f;
	GameScreen gameScreen;
	/**
	 * The five slot buttons in slot order, so entry i shows car part + i.
	 */
	ArrayList<LabelImage> cars = new ArrayList<LabelImage>();
	int carid;
	Texture bg;
	Image currentCar;
	// 1-based numbers of the cars locked behind a video ad
	final static int[] LOCK_CAR = {3,4,7,9,12,13,17,19,20};

	public StageSelectCar(final GameScreen gameScreen, int part) {
		super(Settings.WIDTH, Settings.HEIGHT, false);
		GameScreen.listener.gamePause(0);
		GameScreen.listener.showBanner();
		this.gameScreen = gameScreen;
		// Starts on the first car of the block, which is why slot 0 is disabled after the loop.
		carid = part;
		bg = Utilities.getBgTexture("bgmain.png");
		addActor(new Image(bg));

		Image car = new Image(Assets.selectcar);
		Utilities.setCenterX(car);
		car.setY(80);
		addActor(car);

		Image bar = new Image(Assets.selectcarbar[0]);
		bar.setPosition(car.getX() + 120, car.getY() + 60);
		currentCar = new Image(Assets.che[carid]);
		currentCar.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Utilities.playSound(Assets.sub_button);
				nextStage(carid + 1);
			}
		});
		currentCar.setPosition(car.getX() + 130, car.getY() + 105);
		Utilities.setCenterOrigin(currentCar);
		currentCar.setScale(1.2f);
		addActor(currentCar);

		for (int i = 0; i < 5; i++) {
			LabelImage tpart = new LabelImage(Assets.selectcarbar[0],
					Assets.selectcarbar[1], Assets.selectcarbar[1]);
			/**
			 * true while the car is still locked; unsaved cars fall back to the lock list
			 */
			boolean findLock = Settings.prefs.getBoolean("car_" + (part + i),
					inLockcarArray(part+i));
			
			// Final copy so each slot's action keeps its own index.
			final int index = i;
			tpart.setAction(new Action() {
				public boolean act(float delta) {
					// The lock is checked through the child image rather than findLock, so a slot
					// unlocked later by onCarUnlocked acts as free without rebuilding the stage.
					if (tpart.findActor("lock" + (part + index)) != null) {
						showAdDialog(part + index);
					} else {
						// A second tap on the chosen slot goes on with it; a tap on another slot
						// makes that car the choice, updates the preview, disables this slot and
						// enables the other four.
						if (carid == part + index) {
							nextStage(carid + 1);
						} else {
							for (int i = 0; i < cars.size(); i++) {
								carid = part + index;
								currentCar
										.setDrawable(new TextureRegionDrawable(
												Assets.che[carid]));
								tpart.setDisable(true);
								if (index != i) {
									cars.get(i).setDisable(false);
								}
							}

						}

					}
					return true;
				}
			});
			Image c = new Image(Assets.cheThumb[part + i]);
			tpart.addActor(c);
			// Only locked slots get the lock image, named lockN so the slot action and
			// onCarUnlocked can find it; with part 0 and no saved key, slot 2 (car 2, listed as 3
			// in LOCK_CAR) gets one while ads are open.
			if (findLock) {
				Image l = new Image(Assets.lock);
				l.setPosition(114, 56);
				l.setName("lock" + (part + i));
				tpart.addActor(l);
				Utilities.setTouchTrack(l);
			}

			Utilities.setCenterXY(c);
			// Slots sit 140 apart at x 30, 170, 310, 450 and 590.
			tpart.setPosition(30 + i * 140, 75);
			addActor(tpart);
			cars.add(tpart);
		}
		cars.get(0).setDisable(true);

		MyImageButton next = new MyImageButton(Assets.btn_next);
		next.setPosition(730, 410);
		addActor(next);
		next.setAction(new Action() {
			public boolean act(float delta) {
				nextStage(carid + 1);
				return true;
			}
		});

		for (int index = 0; index < cars.size(); index++) {
			LabelImage tpart = cars.get(index);
			// Each slot jumps 800 to the right, then slides back 0.1 s after the one before it.
			tpart.addAction(Actions.sequence(
					Actions.moveBy(800, 0),
					Actions.delay(
							delay + index * 0.1f,
							Actions.moveBy(-800, 0, 0.5f,
									Interpolation.sineIn))
					));
		}
		initBackButton();
	}
	
	/**
	 * Returns true only when ads are enabled and the 0-based index i is listed in LOCK_CAR; i = 2
	 * matches entry 3.
	 */
	public boolean inLockcarArray(int i){
		if(!GameScreen.listener.isAdOpen()){
			return false;
		}
		for(int a = 0; a < LOCK_CAR.length; a++){
			if(i == (LOCK_CAR[a] -1)){
				return true;
			}
		}
		return false;
	}

	public void initBackButton() {
		MyImageButton back = new MyImageButton(Assets.btn_back);
		back.setPosition(20, 410);
		addActor(back);
		back.setAction(new Action() {
			public boolean act(float delta) {
				gameScreen.setStage(new StageMenu(gameScreen), 11);
				return true;
			}
		});
	}

	/**
	 * Builds a modal group: an overlay image under a panel whose bottom centre starts at (400,
	 * 500), drops 430 and bounces up 70, resting at y 140; close only removes the group.
	 */
	public void showAdDialog(final int carIndex) {
		final Group g = new Group();
		g.addActor(new Image(Assets.zhezhao));

		final Group temp = new Group();
		g.addActor(temp);

		Image bg1 = new Image(Assets.video_bg);
		temp.addActor(bg1);
		temp.setSize(bg1.getWidth(), bg1.getHeight());

		Image word1 = new Image(Assets.word_watch);
		word1.setPosition(35, 236);
		temp.addActor(word1);

		SingleButton close = new SingleButton(Assets.btn_close_ad, new Action() {
			public boolean act(float delta) {
				g.remove();
				return true;
			}
		});
		SingleButton watch = new SingleButton(Assets.btn_watch, new Action() {
			public boolean act(float delta) {
				GameScreen.listener.playVideoAd(StageSelectCar.this, g, carIndex);
				return true;
			}
		});
		
		Image image = new Image(Assets.che[carIndex]);
		image.setPosition(-4, 61);
		Utilities.setCenterOrigin(image);
		image.setScale(0.8f);
		temp.addActor(image);
		
		temp.addActor(close);
		temp.addActor(watch);
		
		
		// Adding word1 again moves it to the end of the panel's children, so it is drawn above the
		// car image.
		temp.addActor(word1);

		temp.setPosition(400, 500, Align.bottom);
		close.setPosition(-10, 253);
		watch.setPosition(135, 13);

		
		temp.addAction(Actions.sequence(Actions.moveBy(0, -430, 0.5f,
				Interpolation.sine), Actions.moveBy(0, 70, 0.2f,
				Interpolation.sine), new Action() {

			@Override
			public boolean act(float delta) {

				return true;
			}
		}));
		addActor(g);
	}
	
	/**
	 * Uses the same panel and motion as showAdDialog, with the unlocked text and one button that
	 * closes it.
	 */
	public void showUnlockSuccess(final int carIndex) {
		final Group g = new Group();
		g.addActor(new Image(Assets.zhezhao));

		final Group temp = new Group();
		g.addActor(temp);

		Image bg1 = new Image(Assets.video_bg);
		temp.addActor(bg1);
		temp.setSize(bg1.getWidth(), bg1.getHeight());

		Image word1 = new Image(Assets.word_unlocked);
		word1.setPosition(35, 236);
		temp.addActor(word1);

		SingleButton iknow = new SingleButton(Assets.btn_iknow, new Action() {
			public boolean act(float delta) {
				g.remove();
				return true;
			}
		});
		
		Image image = new Image(Assets.che[carIndex]);
		image.setPosition(-4, 61);
		Utilities.setCenterOrigin(image);
		image.setScale(0.8f);
		temp.addActor(image);
		temp.addActor(iknow);
		temp.addActor(word1);
		temp.setPosition(400, 500, Align.bottom);

		iknow.setPosition(135, 13);

		
		temp.addAction(Actions.sequence(Actions.moveBy(0, -430, 0.5f,
				Interpolation.sine), Actions.moveBy(0, 70, 0.2f,
				Interpolation.sine), new Action() {

			@Override
			public boolean act(float delta) {

				return true;
			}
		}));
		addActor(g);
	}


	/**
	 * 可以自动关闭广告
	 */
	public void onCarUnlocked(Group dialog, final int id) {
		// The dialog may be null; the lock image is searched from the root so it is found inside
		// its slot, and setting car_N to false makes the car load unlocked next time.
		if (dialog != null) {
			dialog.remove();
		}
		Actor del = getRoot().findActor("lock" + id);
		if (del != null) {
			del.remove();
		}
		showUnlockSuccess(id);
		Settings.prefs.putBoolean("car_" + id, false).flush();
	}

	/**
	 * Callers pass carid + 1, so car 7 goes on as 8; MyGame.WASH_CAR_INTER picks which stage
	 * receives it.
	 */
	public void nextStage(int id) {
		if (MyGame.WASH_CAR_INTER) {
			gameScreen.setStage(new StageFuelFilled(gameScreen, id), 14);
		} else {
			gameScreen.setStage(new StageManual(gameScreen, id), 14);
		}

	}

	@Override
	public boolean keyDown(int keycode) {
		// Returns false even after switching, so the key is not reported as handled.
		if (keycode == Keys.BACK) {
			gameScreen.setStage(new StageMenu(gameScreen), 13);
		}
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
		bg.dispose();
	}
}
