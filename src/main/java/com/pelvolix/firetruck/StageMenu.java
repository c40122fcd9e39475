/*
 * Shows the main menu: a background, a back button, a music toggle and four buttons that slide
 * into place, each opening StageSelectCar for its own block of five cars. The background texture
 * is loaded here and released in dispose.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StageMenu extends MyStage {
	MyImageButton[] menu = new MyImageButton[4];
	float delay = 0.4f;
	GameScreen gameScreen;
	Texture bg;

	public StageMenu(GameScreen gameScreen) {
		super(Settings.WIDTH, Settings.HEIGHT, false);
		GameScreen.listener.gamePause(0);
		GameScreen.listener.showBanner();
		this.gameScreen = gameScreen;
		bg = Utilities.getBgTexture("bgmain.png");
		addActor(new Image(bg));
		initBackButton();
		StageHead2.initMusicButton(getRoot());

		menu[0] = new MyImageButton(Assets.btn_seta);
		menu[1] = new MyImageButton(Assets.btn_setb);
		menu[2] = new MyImageButton(Assets.btn_setc);
		menu[3] = new MyImageButton(Assets.btn_setd);

		for (int i = 0; i < menu.length; i++) {
			Utilities.setCenterX(menu[i]);

			// With MENU_HORIZONTAL the buttons keep their centred x and stack at y 350, 260, 170
			// and 80; otherwise setPosition replaces the centred x and lines them up off screen at
			// x 880, 1040, 1200 and 1360.
			if (MyGame.MENU_HORIZONTAL) {
				menu[i].setY(350 - i * 90);
			} else {
				menu[i].setPosition(880 + i * 160, 80);
			}

			// Copied to a final local so each button's action keeps its own index; button 2 opens
			// StageSelectCar with part 10, the cars 10 to 14.
			final int start = i;
			menu[i].setAction(new Action() {
				public boolean act(float delta) {
					gameScreen.setStage(new StageSelectCar(gameScreen,
							start * 5), 10);
					return true;
				}
			});
			addActor(menu[i]);
		}

		for (int i = 0; i < menu.length; i++) {
			if (MyGame.MENU_HORIZONTAL) {
				// Even buttons jump 800 left and odd ones 800 right; after the delay each
				// overshoots its place by 60 and settles back, so it ends where it was laid out.
				int sign = i % 2 == 0 ? -1 : 1;
				menu[i].addAction(Actions.moveBy(sign * 800, 0));
				menu[i].addAction(Actions.delay(
								delay,
								Actions.sequence(
										Actions.moveBy(-sign * 860, 0, 0.5f,
												Interpolation.sine),
										Actions.moveBy(sign * 60, 0, 0.2f,
												Interpolation.sine))));
			} else {
				// After a delay staggered 0.2 s per button, each slides 840 left and settles back
				// 40, a net 800, ending at x 80, 240, 400 and 560.
				menu[i].addAction(Actions.delay(
						delay + i * 0.2f,
						Actions.sequence(
								Actions.moveBy(-840, 0, 0.5f, Interpolation.sine),
								Actions.moveBy(40, 0, 0.2f, Interpolation.sine))));
			}
		}
	}

	public void initBackButton() {
		MyImageButton back = new MyImageButton(Assets.btn_back);
		back.setPosition(20, 410);
		addActor(back);
		back.setAction(new Action() {
			public boolean act(float delta) {
				gameScreen.setStage(new StageHead2(gameScreen), 11);
				return true;
			}
		});
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			gameScreen.setStage(new StageHead2(gameScreen), 11);
		}
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
		bg.dispose();
	}

}
