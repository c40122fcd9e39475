/*
 * Builds the 1136x640 home screen: a background, pulsing buttons that replace the GameScreen's
 * current stage with another stage, a music toggle, an optional parent button and three links
 * routed through GameScreen.listener. The listener flags that decide which buttons appear are read
 * once, in the constructor. Five textures are loaded straight from files and owned by this stage;
 * dispose releases them after the actors are cleared. updateButton redraws the parent button and
 * needs it to have been created.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class StageHead2 extends MyStage {

    public final static int Height = 640;
    public final static int Width = 1136;
    static boolean isFirstLogin = true;
    GameScreen gameScreen;
    TImage btn_parent;

    /**
     * Loaded by getTex rather than the asset manager, so this stage must dispose them; btn_wash
     * and btn_fire stay null unless the ad branch runs.
     */
    Texture btn_user, btn_private, btn_feed, btn_wash, btn_fire;

    public StageHead2(GameScreen gameScreen) {
        super(Width, Height, false); // 使用舞台类的构造函数
        // Ad setup and the banner are requested before any actor is built.
        GameScreen.listener.initAd();
        GameScreen.listener.showBanner();


        this.gameScreen = gameScreen;
        TImage img_bg = new TImage(Assets.assetManager.get(Settings.atlapath + "menu_bg.png", Texture.class));
        img_bg.add(this);
        // In ad mode, two buttons open StageMenu or StageGarage. Otherwise a single play button
        // sets game mode 1 before opening StageGarage.
        if (GameScreen.listener.isAdOpen()) {

            // The forever action repeats a 0.6 s cycle: scale grows by 0.1 over 0.3 s, then
            // shrinks by 0.1 over 0.3 s, so the scale returns to its start every cycle.
            new TImage(btn_wash = getTex("btn_wash.png")).origonCenter().add(this).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage image) {
                    StageHead2.this.gameScreen.setStage(new StageMenu(StageHead2.this.gameScreen), 10);

                }
            }, 1).pos(362, 258).addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.3f), Actions.scaleBy(-0.1f, -0.1f, 0.3f))));
            new TImage(btn_fire = getTex("btn_fire.png")).origonCenter().add(this).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage image) {
                    StageHead2.this.gameScreen.setStage(new StageGarage(StageHead2.this.gameScreen), 10);


                }
            }, 1).pos(594, 258).addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.3f), Actions.scaleBy(-0.1f, -0.1f, 0.3f))));


        } else {

            new TImage(Assets.getRegion("btn_play")).pos(933, 221).origonCenter().add(this).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage image) {
                    Utilities.playSound(Assets.sub_button);

                    GameScreen.listener.gameMode(1);
                    StageHead2.this.gameScreen.setStage(new StageGarage(StageHead2.this.gameScreen), 10);

                }
            }, 1).addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.3f), Actions.scaleBy(-0.1f, -0.1f, 0.3f))));

        }

        // This button is always built but only shown when isCommentOpen is true; it sets game mode
        // 0 before switching to StageFire.
        new TImage(Assets.getRegion("btn_fire")).pos(933, 410).origonCenter().add(this).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {

                Utilities.playSound(Assets.sub_button);
                GameScreen.listener.gameMode(0);
                StageHead2.this.gameScreen.setStage(new StageFire(StageHead2.this.gameScreen), 10);


            }
        }, 1).visiable(GameScreen.listener.isCommentOpen()).addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.3f), Actions.scaleBy(-0.1f, -0.1f, 0.3f))));

        initMusicButton(this.getRoot());

        // The parent button exists only when showMode is true, so updateButton can only be called
        // in that case. Its image suffix is 0 in child mode and 1 otherwise.
        if (GameScreen.listener.showMode()) {
            btn_parent = new TImage(Assets.getRegion("btn_parent" + (GameScreen.listener.isChildMode() ? 0 : 1))).pos(0, 565).add(this).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage image) {
                    new ParentGate(StageHead2.this);
                }

            }, 1);
        }
        new SoundActor(Assets.sound_welcome).add(this);


        btn_user = getTex("btn_user.png");
        btn_private = getTex("btn_privacy.png");
        btn_feed = getTex("btn_feed.png");

        // The three links pass 0, 1 and -1 to showPrivacy. They sit 110 px apart along y = 600 and
        // share one blue tint.
        new TImage(btn_user).add(this).pos(10, 600).isButton(image -> GameScreen.listener.showPrivacy(0), 0).color(Utilities.getColor(0, 159, 255));
        new TImage(btn_private).add(this).pos(120, 600).isButton(image -> GameScreen.listener.showPrivacy(1), 0).color(Utilities.getColor(0, 159, 255));
        new TImage(btn_feed).add(this).pos(230, 600).isButton(image -> GameScreen.listener.showPrivacy(-1), 0).color(Utilities.getColor(0, 159, 255));



    }



    // Loads a texture with linear filtering
    Texture getTex(String fileName) {
        // Linear filtering smooths these textures when they are drawn at a scale other than their
        // own size.
        Texture texture = new Texture(fileName);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    public void updateButton() {
        // Recomputes the image from the current child-mode flag with the same 0/1 rule used when
        // the button was built.
        btn_parent.setDrawable(new TextureRegionDrawable(Assets.getRegion("btn_parent" + (GameScreen.listener.isChildMode() ? 0 : 1))));

    }


    /**
     * Static, so any stage can add the toggle to its root; root must already belong to a stage,
     * because its size sets the position. The saved MUSIC_ON flag defaults to true, and looping
     * music starts only if that flag is on and the music is loaded and not already playing.
     */
    public static void initMusicButton(Group root) {
        final MyCheckButton musicButton = new MyCheckButton(Assets.getRegion("btn_sound0"), Assets.getRegion("btn_sound1"));
        musicButton.setChecked(Settings.prefs.getBoolean(Settings.MUSIC_ON, true));
        if (musicButton.isChecked && Assets.bgmusic != null && !Assets.bgmusic.isPlaying()) {
            Assets.bgmusic.setLooping(true);
            Assets.bgmusic.play();
        }
        // The same top-right corner on the 1136x640 home and the 800x480 menu and title.
        musicButton.setPosition(root.getStage().getWidth() - 136, root.getStage().getHeight() - 110);
        root.addActor(musicButton);

        // Each time the action runs it flips the checked state and flushes it to prefs, so the
        // choice outlasts a restart. It then starts the looping music, or pauses and stops it.
        musicButton.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                musicButton.setChecked(!musicButton.isChecked);
                Settings.prefs.putBoolean(Settings.MUSIC_ON, musicButton.isChecked);
                Settings.prefs.flush();
                if (musicButton.isChecked) {
                    if (!Assets.bgmusic.isPlaying()) {
                        Assets.bgmusic.setLooping(true);
                        Assets.bgmusic.play();
                    }

                } else {
                    if (Assets.bgmusic.isPlaying()) {
                        Assets.bgmusic.pause();
                        Assets.bgmusic.stop();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Actors are cleared before the stage is disposed, and only then are the textures this
     * stage owns released, so no actor still draws them.
     */
    @Override
    public void dispose() {
        super.clear();
        super.dispose();

        btn_private.dispose();
        btn_feed.dispose();
        btn_user.dispose();
        // btn_fire is assigned in the same branch as btn_wash, so checking one is enough for both.
        if (btn_wash != null) {
            btn_wash.dispose();
            btn_fire.dispose();
        }

    }
}
