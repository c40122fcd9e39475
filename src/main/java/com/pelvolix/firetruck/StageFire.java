/*
 * Runs the fire-fighting scene. Four animated fires sit at fixed spots, and the player drags the
 * fireman to aim a water particle spray that carries a 100x100 hit box with it. Each act call
 * fades every live fire whose box overlaps the spray box. Once all four fires are gone, the stage
 * plays a cheer and, five seconds later, switches to StageRoad. The drag listener, act and the
 * debug draw all share the rectangle field, and the water effect is handed to particleActor on
 * each press and taken back on release.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StageFire extends MyStage {
    /**
     * Slot i uses row i of fire_pos, and act treats the scene as finished only when every slot
     * reports isGone.
     */
    FireGroup[] fireGroups = new FireGroup[4];

    /**
     * 小火位置
     */
    final int[][] fire_pos = new int[][]{
            new int[]{160, 196},
            new int[]{72, 374},
            new int[]{283, 375},
            new int[]{554, 407}
    };
    //一个浇水区域
    Rectangle rectangle = new Rectangle(0, 0, 100, 100);
    ParticleEffect waterEffect;
    //所有火灾消灭完成标志
    boolean allFireGone = false;
    GameScreen gameScreen;
    //是否启用调试
    boolean isDebug = false;
    ShapeRenderer shapeRenderer;
    ParticleActor particleActor;
    final String ParticlePath = Settings.ATLAS_PATHS + "particle/";

    public StageFire(GameScreen game) {
        super(StageHead2.Width, StageHead2.Height, false);
        GameScreen.listener.hideBanner();
        shapeRenderer = new ShapeRenderer();
        gameScreen = game;

        Utilities.playSound(Assets.sound_killfire);
        new TImage(Assets.assetManager.get(Settings.atlapath + "save_fire_bg.png", Texture.class)).add(this);
        //着火场景
        TextureRegion[] ani_region = new TextureRegion[5];
        for (int i = 0; i < ani_region.length; i++) {
            ani_region[i] = Assets.getRegion("fire" + i);
        }

        // Each group is a direct child of the stage, so its setPosition also puts its hit box in
        // the same stage coordinates as the spray box.
        for (int i = 0; i < fireGroups.length; i++) {
            fireGroups[i] = new FireGroup(ani_region);
            fireGroups[i].setPosition(fire_pos[i][0], fire_pos[i][1]);
            addActor(fireGroups[i]);
        }
        //消灭火焰
        addActor(particleActor = new ParticleActor());
        waterEffect = new ParticleEffect();
        waterEffect.load(Gdx.files.internal(ParticlePath + "waterp.p"), Gdx.files.internal(ParticlePath));

        // offsetX and offsetY record the local grab point at press, and each later event moves the
        // fireman by how far the pointer has drifted from it, which keeps the grab point under the
        // finger.
        TImage fireman = new TImage(Assets.getRegion("people")).pos(675, -89);
        fireman.add(this).addListener(new InputListener() {
            float offsetX, offsetY;
            float startx = 675, starty = -89;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                offsetX = x;
                offsetY = y;
                // Cancels a return slide still running from an earlier release, so the slide
                // cannot fight the new drag.
                event.getTarget().clearActions();
                // The huge duration keeps the spray emitting for the whole hold; touchUp ends it
                // by removing the effect instead of waiting for it to expire.
                waterEffect.setDuration(1000000);
                particleActor.addParticle(waterEffect);
                waterEffect.start();
                waterEffect.setPosition(event.getTarget().getX() + 3, event.getTarget().getY() + 249);
                rectangle.setPosition(event.getTarget().getX() - 100, event.getTarget().getY() + 200);
                Assets.shower.setLooping(true);
                Assets.shower.play();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getTarget().moveBy(x - offsetX, y - offsetY);
                float distance = Utilities.getDistance(event.getTarget().getX(), event.getTarget().getY(), startx, starty);
                // Slides back at 1000 units per second, so a release 500 units from the start
                // takes 0.5 s.
                event.getTarget().addAction(Actions.moveTo(startx, starty, distance / 1000));
                // The origin box lies below every fire position (all of them have y of at least
                // 196), so fading stops as soon as the finger lifts.
                rectangle.setPosition(0, 0);

                particleActor.removeEffect(waterEffect);
                Assets.shower.stop();
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                event.getTarget().moveBy(x - offsetX, y - offsetY);
                rectangle.setPosition(event.getTarget().getX() - 100, event.getTarget().getY() + 200);
                waterEffect.setPosition(event.getTarget().getX() + 3, event.getTarget().getY() + 249);
            }
        });

        TImage che = new TImage(Assets.getRegion("che")).pos(761, -4);
        che.add(this);
        TImage arrow = new TImage(Assets.getRegion("arrow"));
        arrow.rotation(90).pos(1020, 530).add(this).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                Assets.shower.stop();
                gameScreen.setStage(new StageRoad(gameScreen), 10);
                GameScreen.listener.gamePause(1);
            }
        }, 1).origonCenter().addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.3f),
                Actions.scaleBy(-0.1f, -0.1f, 0.3f))));

    }

    @Override
    public void draw() {
        super.draw();
        if (isDebug) {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.RED);
            shapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
            shapeRenderer.end();
        }
    }

    @Override
    public void act() {
        super.act();
        // The flag makes the finish run once; after it is set, no fire fades and showFinish is not
        // called again.
        if (!allFireGone) {
            int fire = 0;
            for (int i = 0; i < fireGroups.length; i++) {
                if (fireGroups[i].isGone) {
                    fire++;
                    // The count can reach the group total only on the last slot, and only when
                    // every group is gone; for example, slots 0 to 3 all gone gives 4 at i = 3.
                    if (fire == fireGroups.length) {
                        allFireGone = true;
                        showFinish();
                    }
                } else {
                    // Only live fires fade, and only while overlapped, so one spray placed between
                    // two fires wears both down together.
                    if (fireGroups[i].rectangle.overlaps(rectangle)) {
                        fireGroups[i].updateAlpha();
                    }
                }
            }
        }
    }

    public void showFinish() {
        Utilities.playSound(Assets.sound_well_done);
        // The 5 s delay lets the cheer play before the scene changes; the action returns true, so
        // it runs once.
        addAction(Actions.delay(5, new Action() {
            @Override
            public boolean act(float delta) {
                Assets.shower.stop();
                gameScreen.setStage(new StageRoad(gameScreen), 10);
                GameScreen.listener.gamePause(1);
                return true;
            }
        }));
    }

    @Override
    public void dispose() {
        // Removes actors and actions before the base stage is disposed, then frees the shape
        // renderer and the particle effect that this stage created.
        super.clear();

        super.dispose();
        shapeRenderer.dispose();
        waterEffect.dispose();
    }

    /**
     * A single fire: an animation child plus a hit box matching its bounds, faded by the stage's
     * act while the spray overlaps it.
     */
    class FireGroup extends Group {
        MyAnimation fireAni;
        boolean isGone = false;
        float alpha = 1;
        Rectangle rectangle = new Rectangle();

        public FireGroup(TextureRegion[] ani_region) {
            fireAni = new MyAnimation(0.1f, ani_region);
            addActor(fireAni);
        }

        @Override
        public void setPosition(float x, float y) {
            super.setPosition(x, y);
            rectangle.set(x, y, fireAni.getWidth(), fireAni.getHeight());
        }

        /**
         * Alpha starts at 1 and drops by 0.005 per overlapping frame, so the fire goes out after
         * about 180 such calls by sounding, flagging itself gone and detaching its animation; any
         * later call does nothing.
         */
        public void updateAlpha() {
            if (!isGone) {
                alpha -= 0.005f;
                fireAni.setColor(1, 1, 1, alpha);
                if (alpha < 0.1f) {
                    Utilities.playSound(Assets.getNiceSound());
                    isGone = true;
                    fireAni.remove();
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            if (isDebug) {
                // ShapeRenderer cannot draw while the batch is open, so the batch is ended for the
                // outline and then reopened for the rest of the stage.
                batch.end();
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
                shapeRenderer.end();
                batch.begin();
            }
        }
    }
}
