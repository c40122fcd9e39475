/*
 * Builds the title screen: a background, a title that pops in from a tenth of its size, a pulsing
 * play button that leads to StageMenu, and the music toggle from StageHead2. On creation it also
 * starts ad setup, unpauses through gamePause(0) and shows the banner. When disposed, it frees the
 * two textures it loaded.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 标题
 */

public class StageHead extends MyStage {
    Texture bg, titleTexture;
    GameScreen gameScreen;

    public StageHead(GameScreen gameScreen) {
        super(Settings.WIDTH, Settings.HEIGHT, false);
        GameScreen.listener.initAd();
        GameScreen.listener.gamePause(0);
        this.gameScreen = gameScreen;
        bg = Utilities.getBgTexture("bgmain.png");
        addActor(new Image(bg));

        titleTexture = Utilities.getBgTexture("title.png");
        Image title = new Image(titleTexture);
        Utilities.setCenterX(title);
        Utilities.setCenterOrigin(title);
        title.setY(240);
        title.setScale(0.1f);
        addActor(title);
        // Scaled about its centre, the title grows from 0.1 to 1.2 in 0.3 s, then settles back to
        // 1.0 in 0.1 s.
        title.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.3f),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f)));

        final MyImageButton play = new MyImageButton(Assets.btn_play);
        Utilities.setCenterOrigin(play);
        play.setScale(0.9f);
        // Pulses between 0.9 and 1.1 scale, taking 0.7 s each way.
        play.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.7f),
                Actions.scaleBy(-0.2f, -0.2f, 0.7f))));
        Utilities.setCenterX(play);
        play.setY(90);

        addActor(play);
        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Utilities.playSound(Assets.sub_button);
                // Hidden at once so it disappears while the stage change runs.
                play.setVisible(false);
                gameScreen.setStage(new StageMenu(gameScreen), 10);
            }
        });
        //评分
        MyImageButton rate = new MyImageButton(Assets.btn_rate);
        rate.setPosition(660, 410);
        rate.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                GameScreen.listener.rate();
                return true;
            }
        });
        StageHead2.initMusicButton(getRoot());
        GameScreen.listener.showBanner();
    }


    @Override
    public void dispose() {
        super.clear();
        super.dispose();
        // Frees the two textures that the constructor loaded through getBgTexture.
        bg.dispose();
        titleTexture.dispose();
    }
}
