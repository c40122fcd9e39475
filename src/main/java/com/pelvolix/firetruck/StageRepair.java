/*
 * Runs a four-step drag-and-drop repair minigame on a scene2d stage. A first tap on tongxian opens
 * the work area. After that, four side buttons must be pressed in order, and each one brings in a
 * tool to drag onto a target region. The shared counter step decides which button responds. Each
 * step's final animation increments step and shows buttonArrow again, and the next press calls
 * showTool with that index. Step 2 chains genBean six times and then genDianpi. Step 3 opens the
 * line-matching overlay in showLines, and once all four lines match, showFinish swaps in the next
 * stage after a delay.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class StageRepair extends MyStage {

    /**
     * Each button listener compares this value with its own index, so only the button whose index
     * equals step responds. It is incremented once, at the very end of each step's animation
     * chain.
     */
    int step = 0;//0-clean wuzi,1-oil,2-beans and dianpi,3-glass and lines
    /**
     * Counts placed beans, from 0 to 6. It is incremented before it is used as the 1-based index
     * into beanPos, and from 3 onward it switches genBean to the mirrored texture and the
     * left-hand target.
     */
    int beanNum = 0;
    final String ParticlePath = Settings.ATLAS_PATHS + "particle/";
    /**
     * Holds six drop spots, one per bean, in placement order. The first three are near x 600 and
     * the last three near x 455, which matches the move of beanArea after the third bean.
     */
    final int[][] beanPos = {{608, 374}, {598, 425}, {592, 465}, {452, 377}, {457, 423}, {465, 467}};
    /**
     * Holds the four fixed right-hand line actors created in showLines. Every dragged left-hand
     * line is tested against each entry.
     */
    ArrayList<TImage> rightLineList = new ArrayList<>();
    /**
     * Counts lines matched in showLines, and reaching 4 triggers showFinish.
     */
    int fixNum = 0;
    GameScreen gameScreen;
    TImage wuzi, tongxian, gaizi;
    ParticleActor particleActor;
    /**
     * Loaded once in the constructor and reused for every brushing pass in step 0. It is added to
     * and removed from particleActor as the tool enters and leaves wuzi.
     */
    ParticleEffect wuziEffect;
    /**
     * Assigned only inside showLines, so dispose checks it for null before releasing it.
     */
    Texture blackTexture;
    /**
     * Created in step 2 and used as the bean drop region. genBean moves it to the left column once
     * three beans are placed.
     */
    Actor beanArea;
    /**
     * Hint arrow pointing at the next button. showTool hides it and moves it down 125, which is
     * the vertical spacing of the buttons.
     */
    TImage buttonArrow;
    /**
     * Hint arrow reused by every step to mark the current drop target. Each step repositions it
     * and toggles its visibility.
     */
    TImage areaTipArrow;

    /**
     * Builds the scene in drawing order and attaches all input handlers. buttonArrow and
     * areaTipArrow are created after the listeners that use them, which works because those
     * listeners run only on later input.
     */
    public StageRepair(GameScreen gameScreen) {
        super(StageHead2.Width, StageHead2.Height, false);
        this.gameScreen = gameScreen;

        GameScreen.listener.showBanner();

        TImage bg = new TImage(Assets.assetManager.get(Settings.atlapath + "bus_bg.png", Texture.class));
        bg.add(this);

        TImage toolBox = new TImage(Assets.getRegion("tool_case"));
        toolBox.pos(260, 184);
        toolBox.add(this);


        wuzi = new TImage(Assets.getRegion("wuzi"));
        wuzi.pos(312, 253).add(this);

        tongxian = new TImage(Assets.getRegion("tongxian0"));
        tongxian.origonCenter();
        tongxian.pos(317, 301).add(this);

        gaizi = new TImage(Assets.getRegion("gaizi"));
        gaizi.pos(304, 296);
        gaizi.add(this);

        // particleActor is added after the background, toolbox, wuzi, tongxian and gaizi, so
        // effects draw over them. Tools added later in showTool draw over the effects.
        addActor(particleActor = new ParticleActor());
        wuziEffect = new ParticleEffect();
        wuziEffect.load(Gdx.files.internal(ParticlePath + "wuzi.p"), Gdx.files.internal(ParticlePath));


        // Idle hint: every 1.5 s it plays two quick 10 % scale pulses of 0.2 s each. This loops
        // until the first tap clears it.
        tongxian.addAction(Actions.forever(Actions.sequence(
                Actions.delay(1.5f), Actions.repeat(2, Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f))))));

        // isClick makes this a one-shot handler, so later taps on tongxian do nothing but still
        // consume the touch.
        tongxian.addListener(new InputListener() {
            boolean isClick = false;

            @Override
            public boolean touchDown(final InputEvent event, float x, float y, int pointer, int button) {
                if (!isClick) {
                    Utilities.playSound(Assets.sound_pick);
                    areaTipArrow.visiable(false);
                    isClick = true;
                    // clearActions stops the idle pulse, and setScale(1) undoes any pulse that was
                    // cut off midway.
                    tongxian.clearActions();
                    tongxian.setScale(1);
                    // Slides 420 left over 1 s, swaps to the tongxian1 region at the far point,
                    // and slides back. It then moves gaizi 450 right, waits 1 s, and shows the
                    // button arrow. The gaizi move is undone at the end of genDianpi.
                    tongxian.addAction(sequence(moveBy(-420, 0, 1), new Action() {
                        @Override
                        public boolean act(float delta) {
                            ((TImage) getActor()).setDrawable(new TextureRegionDrawable(Assets.getRegion("tongxian1")));
                            return true;
                        }
                    }, moveBy(420, 0, 1), new Action() {
                        @Override
                        public boolean act(float delta) {
                            gaizi.addAction(moveBy(450, 0, 1));
                            return true;
                        }
                    }, delay(1), new Action() {
                        @Override
                        public boolean act(float delta) {
                            buttonArrow.visiable(true);
                            Utilities.playSound(Assets.getNiceSound());
                            return true;
                        }
                    }));

                }
                return true;
            }
        });


        // Stacks the four buttons 125 apart from y 480 downward, at 480, 355, 230 and 105.
        for (int i = 0; i < 4; i++) {
            final int index = i;
            TImage btn = new TImage(Assets.getRegion("btn" + i));
            btn.origonCenter().scale(0.8f).pos(940, 480 - i * 125).add(this);
            btn.name("btn" + i);
            btn.addListener(new ClickListener() {
                boolean isClicked = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    // A button reacts only once, and only when its index matches step. It grows by
                    // 0.2 and, if it is not the first button, the previous button shrinks back by
                    // the same amount.
                    if (index == step && !isClicked) {
                        Utilities.playSound(Assets.sub_button);
                        event.getTarget().addAction(scaleBy(0.2f, 0.2f, 0.3f));
                        if (index > 0)
                            getRoot().findActor("btn" + (index - 1)).addAction(scaleBy(-0.2f, -0.2f, 0.3f));
                        isClicked = true;
                        showTool(index);
                    }
                    return true;
                }
            });
        }


        buttonArrow = new TImage(Assets.getRegion("arrow"));
        // Starts beside btn0 at y 475. Each showTool call moves it down 125 so it sits beside the
        // next button.
        buttonArrow.origonCenter().rotation(90).scale(0.5f).pos(862, 475).add(this);


        buttonArrow.addAction(forever(sequence(moveBy(10, 0, 0.2f), moveBy(-10, 0, 0.2f))));


        areaTipArrow = new TImage(Assets.getRegion("arrow"));
        areaTipArrow.origonCenter().scale(0.5f);
        // Stays hidden until a step gives it a position.
        areaTipArrow.add(this).visiable(false);
        areaTipArrow.addAction(forever(sequence(moveBy(0, -10, 0.2f), moveBy(0, 10, 0.2f))));

    }

    /**
     * Removes the effect from particleActor without disposing it, so wuziEffect can be started
     * again on the next pass.
     */
    public void stopEffect(ParticleEffect effect) {
        particleActor.removeEffect(effect);
    }

    /**
     * Sets the duration to 10000 before starting, so the brushing effect lasts for the whole of a
     * long drag. The caller must stop it with stopEffect.
     */
    public void startEffectAt(ParticleEffect effect, float x, float y) {

        effect.setPosition(x, y);
        effect.setDuration(10000);
        particleActor.addParticle(effect);
        effect.start();
    }


    /**
     * Loads a fresh star effect from file on every call and starts it at the given point with the
     * duration stored in the file.
     */
    public void startEffectAt(float x, float y) {
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal(ParticlePath + "star.p"), Gdx.files.internal(ParticlePath));
        effect.setPosition(x, y);
        particleActor.addParticle(effect);
        effect.start();
    }

    /**
     * Brings in the tool for the given step and wires its drag handlers. Whatever the index, the
     * method ends by hiding buttonArrow and moving it down one button slot.
     */
    public void showTool(int toolIndex) {
        if (toolIndex == 0) {

            // Starts off-screen at x -70 and slides in 140, to x 70, which is the startx its
            // listener returns it to.
            final TImage wuziTool = new TImage(Assets.getRegion("tool4"));
            wuziTool.pos(-70, 294).add(this);
            wuziTool.addAction(moveBy(140, 0, 0.3f));


            wuziTool.addListener(new InputListener() {
                boolean isClean = false;
                float offsetx, offsety;
                float startx = 70, starty = 294;
                float alpha = 1;

                boolean isShowEffect = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!isClean) {
                        offsetx = x;
                        offsety = y;
                        Utilities.playSound(Assets.sound_pick);
                    }


                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // When released before cleaning is done, the tool glides back to (70, 294).
                    // The time is distance divided by 1000, for example 0.3 s from 300 units away.
                    // Releasing also stops any brushing sound and effect.
                    if (!isClean) {
                        Actor fu = event.getTarget();
                        float distance = Utilities.getDistance(startx, starty, fu.getX(), fu.getY());
                        float t = distance / 1000;
                        fu.addAction(moveTo(startx, starty, t));
                        if (isShowEffect) {
                            Assets.sound_brush.stop();
                            isShowEffect = false;
                            stopEffect(wuziEffect);

                        }

                    }
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!isClean) {
                        Actor fu = event.getTarget();
                        // Moves by the drag delta from the grab point stored in touchDown, which
                        // keeps the tool fixed relative to the finger.
                        fu.moveBy(x - offsetx, y - offsety);

                        // While the tool overlaps wuzi, each drag event lowers its alpha by 0.002.
                        // Going from 1 to below 0.1 takes about 450 overlapping drag events.
                        if (overlap(fu, wuzi)) {
                            if (!isShowEffect) {
                                Assets.sound_brush.loop();
                                isShowEffect = true;
                                // The offset (34, 103) from the tool's bottom-left corner places
                                // the emitter. The same offset is applied on every later drag so
                                // the effect follows the tool.
                                startEffectAt(wuziEffect, fu.getX() + 34, fu.getY() + 103);
                            } else {
                                wuziEffect.setPosition(fu.getX() + 34, fu.getY() + 103);
                            }
                            alpha -= 0.002f;
                            wuzi.setColor(1, 1, 1, alpha);


                            if (alpha < 0.1f) {
                                Utilities.playSound(Assets.getNiceSound());


                                if (isShowEffect) {
                                    Assets.sound_brush.stop();
                                    isShowEffect = false;
                                    stopEffect(wuziEffect);

                                }
                                // isClean is set first so later events on this listener do
                                // nothing. fu.clear() removes the tool's actions and listeners,
                                // and the tool then glides back to x -70, off-screen.
                                isClean = true;
                                wuzi.remove();
                                fu.clear();
                                float distance = Utilities.getDistance(startx - 140, starty, fu.getX(), fu.getY());
                                float t = distance / 1000;
                                fu.addAction(moveTo(startx - 140, starty, t));
                                buttonArrow.visiable(true);
                                // Advancing step lets button 1 respond.
                                step++;
                            }
                        } else {
                            if (isShowEffect) {
                                Assets.sound_brush.stop();
                                isShowEffect = false;
                                stopEffect(wuziEffect);

                            }
                        }
                    }
                }
            });


        } else if (toolIndex == 1) {


            final TImage chijiuqiTool = new TImage(Assets.getRegion("tool2"));
            chijiuqiTool.pos(-70, 294).add(this);
            // Rotation origin used by the ±30 degree tilt during pouring.
            chijiuqiTool.setOrigin(49, 38);

            // The area arrow appears only after the 0.3 s slide-in, at the first pour region.
            chijiuqiTool.addAction(sequence(moveBy(140, 0, 0.3f), new Action() {
                @Override
                public boolean act(float delta) {
                    areaTipArrow.setPosition(682, 476);
                    areaTipArrow.setVisible(true);
                    return true;
                }
            }));


            chijiuqiTool.addListener(new InputListener() {
                float offsetx, offsety;
                float startx = 70, starty = 294;
                boolean isWorking = false;
                // A single region actor whose bounds are reset on each touchDown to the current
                // target: (672, 446) for the first pour and (699, 282) for the second.
                Actor areaActor = new Actor();
                int oilIndex = 0;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    offsetx = x;
                    offsety = y;

                    if (oilIndex == 0)
                        areaActor.setBounds(672, 446, 100, 100);
                    else
                        areaActor.setBounds(699, 282, 100, 100);

                    if (!isWorking)
                        Utilities.playSound(Assets.sound_pick);
                    // Returning false while a pour is running makes scene2d skip this listener's
                    // drag and up events for that touch.
                    return !isWorking;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!isWorking) {
                        Actor fu = event.getTarget();
                        float distance = Utilities.getDistance(startx, starty, fu.getX(), fu.getY());
                        float t = distance / 1000;
                        fu.addAction(moveTo(startx, starty, t));
                    }
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!isWorking) {
                        final Actor juqi = event.getTarget();
                        juqi.moveBy(x - offsetx, y - offsety);
                        if (overlap(juqi, areaActor)) {   //判断是否在区域内
                            areaTipArrow.setVisible(false);
                            // isWorking blocks any new drag until the pour sequence clears it.
                            isWorking = true;

                            if (oilIndex == 0) {
                                oilIndex = 1;


                                // The tool jumps to the pour point, tilts -30 and spawns ten drops
                                // 0.9 s apart, each falling 60 over 3 s before removing itself.
                                // The last drop starts at 8.1 s and ends at 11.1 s, which is about
                                // the delay(11) that follows. The tool then untilts and returns.
                                juqi.addAction(sequence(moveTo(566, 540, 0.2f), rotateBy(-30, 0.2f), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        for (int i = 0; i < 10; i++) {
                                            new TImage(Assets.getRegion("water")).pos(719, 552).add(StageRepair.this).visiable(false)
                                                    .addAction(sequence(delay(i * 0.9f), visible(true), new Action() {
                                                        @Override
                                                        public boolean act(float delta) {
                                                            Utilities.playSound(Assets.sound_drop);
                                                            return true;
                                                        }
                                                    }, moveBy(0, -60, 3), Actions.removeActor()));


                                        }
                                        return true;
                                    }
                                }, delay(11), rotateBy(30, 0.2f), moveTo(startx, starty, 1), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        isWorking = false;
                                        // Moves the arrow from (682, 476) to (743, 309), next to
                                        // the second pour region.
                                        areaTipArrow.moveBy(61, -167);
                                        areaTipArrow.setVisible(true);
                                        return true;
                                    }
                                }));
                            } else {
                                // The second pour follows the same timeline at the lower region.
                                // It then sends the tool to x -160, off-screen, removes it and
                                // advances step.
                                juqi.addAction(sequence(moveTo(627, 373, 0.2f), rotateBy(-30, 0.2f), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        for (int i = 0; i < 10; i++) {
                                            new TImage(Assets.getRegion("water")).pos(780, 385).add(StageRepair.this).visiable(false)
                                                    .addAction(sequence(delay(i * 0.9f), visible(true), new Action() {
                                                        @Override
                                                        public boolean act(float delta) {
                                                            Utilities.playSound(Assets.sound_drop);
                                                            return true;
                                                        }
                                                    }, moveBy(0, -60, 3), Actions.removeActor()));


                                        }
                                        return true;
                                    }
                                }, delay(11), rotateBy(30, 0.2f), moveTo(startx - 140 - 90, starty, 1), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        Utilities.playSound(Assets.getNiceSound());
                                        buttonArrow.visiable(true);
                                        step++;
                                        getActor().remove();
                                        return true;
                                    }
                                }));
                            }
                        }
                    }
                }
            });
        } else if (toolIndex == 2) {
            // Marks the first bean column. The bounds (588, 377, 76, 161) cover the first three
            // beanPos entries.
            areaTipArrow.pos(573, 452).visiable(true);
            beanArea = new Actor();
            beanArea.setBounds(588, 377, 76, 161);
            addActor(beanArea);
            genBean();
        } else if (toolIndex == 3) {
            areaTipArrow.pos(300, 240).visiable(true);
            // Starts further left at x -210, so the 280 slide ends at the same rest x of 70.
            final TImage mojuTool = new TImage(Assets.getRegion("glass"));
            mojuTool.pos(-210, 294).add(this);
            mojuTool.addAction(moveBy(280, 0, 0.3f));

            mojuTool.addListener(new InputListener() {
                float offsetx, offsety;
                float startx = 70, starty = 294;
                Actor areaActor;
                boolean isFixed = false;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    offsetx = x;
                    offsety = y;
                    // Rebuilt on each touch with the same bounds around the point where the glass
                    // is fitted.
                    areaActor = new Actor();
                    areaActor.setBounds(420, 226, 100, 100);
                    if (!isFixed)
                        Utilities.playSound(Assets.sound_pick);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!isFixed) {
                        Actor fu = event.getTarget();
                        float distance = Utilities.getDistance(startx, starty, fu.getX(), fu.getY());
                        float t = distance / 1000;
                        fu.addAction(moveTo(startx, starty, t));
                    }
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!isFixed) {
                        Actor fu = event.getTarget();
                        fu.moveBy(x - offsetx, y - offsety);
                        // The first overlap opens the line overlay. isFixed then stops further
                        // drags and the return glide on release.
                        if (overlap(fu, areaActor)) {
                            isFixed = true;
                            showLines();
                        }

                    }
                }
            });

        }

        // Runs for every index, so after any step's tool appears the arrow waits one slot lower
        // for the next button.
        buttonArrow.visiable(false);
        buttonArrow.moveBy(0, -125);
    }

    /**
     * Covers the stage with a black backdrop and a mask, then sets up four fixed right-hand lines
     * and four draggable left-hand lines in shuffled order. A left line locks in place only when
     * dropped on the right line with the same index.
     */
    public void showLines() {
        Utilities.playSound(Assets.sound_connect_line);
        GameScreen.listener.hideBanner();
        Group group = new Group();
        addActor(group);

        // A 1x1 black pixmap is uploaded as a texture and stretched to stage size. The pixmap is
        // freed right after the upload, while the texture is kept in blackTexture for dispose.
        Pixmap black = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        black.drawPixel(0, 0, Color.rgba8888(Color.BLACK));
        new TImage(blackTexture = new Texture(black)).size(StageHead2.Width, StageHead2.Height).add(group);
        black.dispose();

        new TImage(Assets.assetManager.get(Settings.atlapath + "zhezhao.png", Texture.class)).pos(224, 46).add(group);
        new TImage(Assets.getRegion("line_bg")).pos(320, 191).add(group);

        TImage tip = new TImage(Assets.getRegion("word_line"));
        tip.origonCenter();
        tip.pos(296, 560).add(group).addAction(forever(sequence(scaleBy(0.1f, 0.1f, 0.3f), scaleBy(-0.1f, -0.1f, 0.3f))));

        // Shuffling ids 0 to 3 makes the left column's order differ from the fixed right column on
        // most runs.
        Array<Integer> idList = new Array<Integer>();
        for (int i = 0; i < 4; i++)
            idList.add(i);
        idList.shuffle();

        for (int i = 0; i < 4; i++) {
            // Right lines keep index order at x 596, at y 225, 275, 325 and 375.
            rightLineList.add(new LineActor(i, true).add(group).pos(596, 225 + i * 50));
        }

        for (int i = 0; i < 4; i++) {
            final LineActor txt = new LineActor(idList.get(i), false);
            txt.add(group).pos(347, 225 + i * 50).addListener(new InputListener() {
                float offsetx, offsety;
                // The initial start values are replaced on the first touch by the line's real
                // position, so each line returns to its own row.
                float startx = 347, starty = 294;
                boolean isFixed = false;
                boolean isFirstTouch = true;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!isFixed) {
                        Utilities.playSound(Assets.sound_pick);
                        Actor fu = event.getTarget();
                        if (isFirstTouch) {
                            isFirstTouch = false;
                            startx = fu.getX();
                            starty = fu.getY();
                        }
                        // The electricity sound loops while a line is held and stops on release or
                        // on a match.
                        Assets.sound_electricity.loop();
                        offsetx = x;
                        offsety = y;
                        // Brings the dragged line above the others so it is not drawn underneath
                        // them while moving.
                        fu.toFront();
                    }

                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!isFixed) {
                        Actor fu = event.getTarget();
                        float distance = Utilities.getDistance(startx, starty, fu.getX(), fu.getY());
                        float t = distance / 1000;
                        fu.addAction(moveTo(startx, starty, t));
                        Assets.sound_electricity.stop();
                    }
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (!isFixed) {
                        final LineActor fu = (LineActor) event.getTarget();
                        fu.moveBy(x - offsetx, y - offsety);

                        for (int i = 0; i < rightLineList.size(); i++) {
                            LineActor toAct = (LineActor) rightLineList.get(i);
                            // Requires both the same index and overlap of the end strips from
                            // LineActor.getRect. Dropping on the wrong line does nothing, and the
                            // release sends the line back.
                            if (fu.index == toAct.index && fu.getRect().overlaps(toAct.getRect())) {
                                Assets.sound_electricity.stop();
                                isFixed = true;
                                fu.setTouchable(Touchable.disabled);
                                fixNum++;
                                // Snaps to x 419, 5 units below the matched right line. Touch is
                                // disabled so the line can no longer be dragged.
                                fu.addAction(moveTo(419, toAct.getY() - 5, 0.1f));
                                if (fixNum == 4)
                                    showFinish();
                            }
                        }
                    }
                }
            });

        }


    }

    /**
     * Plays the success sound, then after 5 s calls gamePause(1) on the listener and hands the
     * screen a new StLittleWash stage.
     */
    public void showFinish() {
        Utilities.playSound(Assets.sound_well_done);
        addAction(delay(5, new Action() {
            @Override
            public boolean act(float delta) {
                GameScreen.listener.gamePause(1);
                gameScreen.setStage(new StLittleWash(gameScreen, 0), 10);
                return true;
            }
        }));
    }

    /**
     * Spawns one bean at a time. The next one is created only after the current one is placed,
     * which forms a chain of six beans that ends in genDianpi.
     */
    public void genBean() {
        TImage bean;
        // The first three beans use the normal region. From the fourth on, the region is mirrored
        // horizontally, and both the arrow and beanArea move to the left column at (446, 367).
        if (beanNum < 3) {
            bean = new TImage(Assets.getRegion("bean"));
        } else {
            areaTipArrow.pos(442, 452);
            beanArea.setPosition(446, 367);
            TextureRegion region = new TextureRegion(Assets.getRegion("bean"));
            region.flip(true, false);
            bean = new TImage(region);
        }


        // Each bean slides in from x -70 to its rest point at x 70.
        bean.pos(-70, 294).add(this);
        bean.addAction(moveBy(140, 0, 0.3f));
        bean.addListener(new InputListener() {
            float offsetx, offsety;
            float startx = 70, starty = 294;
            boolean isFixed = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                offsetx = x;
                offsety = y;

                if (!isFixed)
                    Utilities.playSound(Assets.sound_pick);

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!isFixed) {
                    Actor fu = event.getTarget();
                    float distance = Utilities.getDistance(startx, starty, fu.getX(), fu.getY());
                    float t = distance / 1000;
                    fu.addAction(moveTo(startx, starty, t));
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!isFixed) {
                    final Actor fu = event.getTarget();
                    fu.moveBy(x - offsetx, y - offsety);


                    if (overlap(fu, beanArea)) {
                        // beanNum is incremented before indexing. The first bean goes to
                        // beanPos[0] = (608, 374), and the fourth, with beanNum 4, goes to
                        // beanPos[3] = (452, 377).
                        beanNum++;
                        isFixed = true;

                        fu.addAction(sequence(moveTo(beanPos[beanNum - 1][0], beanPos[beanNum - 1][1], 0.2f), new Action() {

                            @Override
                            public boolean act(float delta) {
                                Utilities.playSound(Assets.sound_fix);
                                return true;
                            }
                        }));


                        // A new bean is spawned as soon as this one locks, while its snap
                        // animation is still playing.
                        if (beanNum < 6)
                            genBean();
                        else
                            genDianpi();

                    }
                }
            }
        });
    }

    /**
     * Places dianpi directly at its rest point with no slide-in. Dropping it on the target plays a
     * two-stage wobble, sends it off-screen, brings gaizi back and advances step to 3.
     */
    public void genDianpi() {
        areaTipArrow.pos(387, 276);
        new TImage(Assets.getRegion("dianpi")).add(this).pos(70, 294).addListener(new InputListener() {
            float offsetx, offsety;
            float startx = 70, starty = 294;
            boolean isFixed = false;
            Actor coliActor;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                offsetx = x;
                offsety = y;
                // The rotation and scale origin is set on each touch so the wobble pivots about
                // this point.
                event.getTarget().setOrigin(6, 74);
                coliActor = new Actor();
                // The target region is rebuilt on each touch with bounds (500, 280, 50, 110).
                coliActor.setBounds(500, 280, 50, 110);
                if (!isFixed)
                    Utilities.playSound(Assets.sound_pick);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!isFixed) {
                    Actor fu = event.getTarget();
                    float distance = Utilities.getDistance(startx, starty, fu.getX(), fu.getY());
                    float t = distance / 1000;
                    fu.addAction(moveTo(startx, starty, t));
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!isFixed) {
                    // Hides the arrow on any drag, even one that never reaches the target.
                    areaTipArrow.visiable(false);
                    final Actor fu = event.getTarget();
                    fu.moveBy(x - offsetx, y - offsety);

                    if (overlap(fu, coliActor)) {
                        isFixed = true;
                        Assets.sound_dianpi.loop();
                        // Each wobble repetition takes 0.6 s. The rotations +5, -10 and +5 and the
                        // x-scale changes -0.1, +0.2 and -0.1 each sum to zero, so the actor ends
                        // every repetition in its original pose. The two groups of five take 3 s
                        // each, with a 1 s move from (431, 243) to (434, 289) between them.
                        fu.addAction(sequence(moveTo(431, 243, 0.1f),
                                repeat(5,
                                        parallel(
                                                sequence(
                                                        rotateBy(5, 0.15f),
                                                        rotateBy(-10, 0.3f),
                                                        rotateBy(5, 0.15f)
                                                ),
                                                sequence(
                                                        scaleBy(-0.1f, -0f, 0.15f),
                                                        scaleBy(0.2f, 0f, 0.3f),
                                                        scaleBy(-0.1f, -0f, 0.15f)
                                                )
                                        )
                                ), moveTo(434, 289, 1), repeat(5,
                                        parallel(
                                                sequence(
                                                        rotateBy(5, 0.15f),
                                                        rotateBy(-10, 0.3f),
                                                        rotateBy(5, 0.15f)
                                                ),
                                                sequence(
                                                        scaleBy(-0.1f, -0f, 0.15f),
                                                        scaleBy(0.2f, 0f, 0.3f),
                                                        scaleBy(-0.1f, -0f, 0.15f)
                                                )
                                        )
                                ), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        Assets.sound_dianpi.stop();
                                        return true;
                                    }
                                }, delay(0.5f), moveBy(-550, 0, 1), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        // Moves gaizi 450 left, cancelling the 450 right move made
                                        // when tongxian was first tapped. Only then does step
                                        // advance to 3.
                                        gaizi.addAction(sequence(moveBy(-450, 0, 1), new Action() {
                                            @Override
                                            public boolean act(float delta) {
                                                Utilities.playSound(Assets.getNiceSound());

                                                areaTipArrow.pos(338, 336).visiable();
                                                step++;
                                                return true;
                                            }
                                        }));
                                        return true;
                                    }
                                }));
                    }
                }
            }
        });
    }


    /**
     * Strict axis-aligned test on position and unscaled size that ignores rotation and scale.
     * Boxes that only touch at an edge do not count.
     */
    public boolean overlap(Actor a, Actor b) {
        if (a.getX() < b.getX() + b.getWidth() && a.getX() + a.getWidth() > b.getX() && a.getY() < b.getY() + b.getHeight() && a.getY() + a.getHeight() > b.getY())
            return true;
        return false;
    }


    /**
     * A line image carrying its pairing index and a fixed 20x41 hit strip at one end.
     */
    public class LineActor extends TImage {
        private Rectangle rectangle = new Rectangle(0, 0, 20, 41);
        int index;
        boolean isFront;

        public LineActor(int index, boolean isFront) {
            super(Assets.getRegion("line" + index));
            this.index = index;
            this.isFront = isFront;
        }

        public Rectangle getRect() {
            // Fixed right-hand lines test their left 20 units, and dragged left-hand lines test
            // their right 20 units. A match therefore needs the dragged line's right end over the
            // fixed line's left end.
            rectangle.setPosition(isFront ? getX() : getRight() - 20, getY());
            return rectangle;
        }
    }

    @Override
    public void dispose() {
        super.clear();
        super.dispose();
        // wuziEffect is always created in the constructor, while blackTexture exists only if
        // showLines has run.
        wuziEffect.dispose();
        if (blackTexture != null) {
            blackTexture.dispose();
        }
    }
}
