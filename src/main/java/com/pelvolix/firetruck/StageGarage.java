/*
 * Shows a carousel of five trucks set in a row 1136 units apart, with only the truck at slot index
 * on screen. The side arrows slide every truck one slot over 1.8 s while each truck bounces its
 * body and spins its tires. The isMoveing flag ignores arrow presses until the slide ends. The
 * forward arrow stores the shown index in Settings.CarIndex and opens StageFire.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class StageGarage extends MyStage {
    /**
     * The truck on screen, from 0 to 4; the arrow handlers refuse to move past either end.
     */
    int index = 0;
    Array<CarGroup> allCars = new Array<CarGroup>();
    boolean isMoveing = false;
    GameScreen gameScreen;

    public StageGarage(GameScreen game) {
        super(StageHead2.Width, StageHead2.Height, false);
        GameScreen.listener.hideBanner();
        gameScreen = game;
        new TImage(Assets.assetManager.get(Settings.atlapath + "garage_bg.png", Texture.class)).add(this);
        for (int i = 0; i < 5; i++) {
            CarGroup car = new CarGroup(i);
            // Truck i starts i slots to the left: truck 0 at x 132, truck 1 at -1004, truck 2 at
            // -2140, and so on.
            car.setPosition(132 - i * 1136, 100);
            addActor(car);
            allCars.add(car);
        }
        //右移
        TImage arrow_right = new TImage(Assets.getRegion("car_arrow"));
        arrow_right.pos(1034, 272).add(this).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                // A right slide moves every truck by +1136, which brings the next truck into view;
                // for example, index 0 to 1 puts truck 1 at x 132.
                if (!isMoveing && index < 4) {
                    isMoveing = true;
                    index++;
                    for (int i = 0; i < 5; i++) {
                        final int finalI = i;
                        // Each truck runs its own sequence: start the bounce, the spin and the
                        // move, wait the same 1.8 s, then stop. The move is added to the group,
                        // while stop clears only the body and tires, so stopping does not cut the
                        // slide short.
                        allCars.get(i).addAction(Actions.sequence(new Action() {
                            @Override
                            public boolean act(float delta) {
                                allCars.get(finalI).startRight();
                                allCars.get(finalI).addAction(Actions.moveBy(1136, 0, 1.8f));
                                return true;
                            }
                        }, Actions.delay(1.8f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                allCars.get(finalI).stop();
                                isMoveing = false;
                                return true;
                            }
                        }));

                    }
                }
            }
        }, 1);
        //左移
        TextureRegion region = new TextureRegion(Assets.getRegion("car_arrow"));
        // A copy of the region is flipped, so the region returned by Assets is left unflipped.
        region.flip(true, false);
        TImage arrow_left = new TImage(region);
        arrow_left.pos(16, 272).add(this).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                if (!isMoveing && index > 0) {
                    isMoveing = true;
                    index--;
                    for (int i = 0; i < 5; i++) {
                        final int finalI = i;
                        allCars.get(i).addAction(Actions.sequence(new Action() {
                            @Override
                            public boolean act(float delta) {
                                allCars.get(finalI).startLeft();
                                allCars.get(finalI).addAction(Actions.moveBy(-1136, 0, 1.8f));
                                return true;
                            }
                        }, Actions.delay(1.8f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                allCars.get(finalI).stop();
                                isMoveing = false;
                                return true;
                            }
                        }));
                    }
                }
            }
        }, 1);
        TImage arrow = new TImage(Assets.getRegion("arrow"));
        arrow.origonCenter().rotation(90).pos(1000, 530).add(this).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                // The chosen truck reaches later stages through the static Settings field, not
                // through StageFire's constructor.
                Settings.CarIndex = index;
                gameScreen.setStage(new StageFire(gameScreen),0);
            }
        }, 1).addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.3f),
                Actions.scaleBy(-0.1f, -0.1f, 0.3f))));
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.BACK) {
            // BACK goes to the platform listener's esc handler and is then still passed to the
            // base stage.
            GameScreen.listener.esc();
        }
        return super.keyDown(keyCode);
    }

    @Override
    public void dispose() {
        super.clear();
        super.dispose();
    }

    /**
     * A truck built from a body image and two tires that pivot on their centres; its width comes
     * from the body, and its height is set to 0.
     */
    class CarGroup extends Group {
        TImage body, tire1, tire2;

        public CarGroup(int i) {
            body = new TImage(Assets.getRegion("truck" + i)).add(this);
            setSize(body.getWidth(), 0);
            tire1 = new TImage(Assets.getRegion("tire")).origonCenter().pos(187, -47).add(this);
            tire2 = new TImage(Assets.getRegion("tire")).origonCenter().pos(694, -45).add(this);
        }

        public void startRight() {
            body.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 5, 0.3f), Actions.moveBy(0, -5, 0.3f))));
            // Negative rotation turns the tires clockwise, which suits motion to the right;
            // startLeft uses +360 for the reverse, and one turn takes 3 s.
            tire1.addAction(Actions.forever(Actions.rotateBy(-360, 3)));
            tire2.addAction(Actions.forever(Actions.rotateBy(-360, 3)));
        }

        public void startLeft() {
            body.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 5, 0.3f), Actions.moveBy(0, -5, 0.3f))));
            tire1.addAction(Actions.forever(Actions.rotateBy(360, 3)));
            tire2.addAction(Actions.forever(Actions.rotateBy(360, 3)));
        }

        public void stop() {
            // Stops the looping bounce and spin on all three parts at the end of each slide.
            body.clearActions();
            tire1.clearActions();
            tire2.clearActions();
        }
    }
}
