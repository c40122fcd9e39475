/*
 * Parent check dialog: a full-screen mask plus a panel that asks for the product of two random
 * digits from 0 to 9. The answer is entered by tapping two of ten number buttons, tens first, and
 * is checked as soon as the second digit arrives. A correct answer toggles child mode through
 * GameScreen.listener, showing or hiding the banner and refreshing the menu buttons. Either way
 * the panel then slides down and the gate removes itself, and the close button does the same
 * without a check. The constructor adds the gate to the given StageHead2.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class ParentGate extends Group {
    /**
     * Digits entered so far, tens first; answer_len counts them up to two.
     */
    int[] answerBit = new int[2];
    int answer;
    int answer_len = 0;
    /**
     * Set to 1 only on a correct answer; the delayed action reads it to decide whether to toggle
     * child mode.
     */
    float value = 0;
    Color quesColor = Utilities.getColor(65, 91, 104);
    StageHead2 menuScreen;

    public ParentGate(final StageHead2 head) {

        addActor(new TImage(Assets.zhezhao).size(StageHead2.Width, StageHead2.Height));

        menuScreen = head;
        final Group bgGroup = new Group();
        Image bg = new Image(Assets.getRegion("parent_bg"));

        bgGroup.addActor(bg);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        int a = MathUtils.random(9);
        int b = MathUtils.random(9);
        // Example: a = 3, b = 4 gives 12, entered as 1 then 2; a = 2, b = 3 gives 6, which must be
        // entered as 0 then 6.
        answer = a * b;

        // 第一个乘数
        ImageFont font = new ImageFont(Assets.getRegion("num_select"), 10);
        font.color(quesColor).pos(114, 237).setText("" + a);
        bgGroup.addActor(font);

        // 第二个乘数
        font = new ImageFont(Assets.getRegion("num_select"), 10);
        font.color(quesColor).pos(231, 237).setText("" + b);
        bgGroup.addActor(font);

        ArrayList<NumberButton> list = new ArrayList<NumberButton>();
        for (int i = 0; i < 10; i++) {
            final NumberButton button = new NumberButton(i);
            // Buttons 0 to 4 sit in a row at y 120 and 5 to 9 at y 35, 100 pixels apart starting
            // at x 48.
            button.setPosition((i % 5) * 100 + 48, 120 - (i / 5) * 85);
            bgGroup.addActor(button);
            button.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button2) {
                    button.setTouchDown();
                    // Returning true makes this listener receive touchUp for the same touch.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button2) {
                    button.setTouchUp();
                    // Taps after the second digit are ignored; checkAnswer also disables the
                    // panel.
                    if (answer_len < 2) {
                        answerBit[answer_len] = button.number;
                        ImageFont font = new ImageFont(Assets.getRegion("num_select"), 10);
                        // Entered digits appear at x 355 and x 425, beside the question.
                        font.color(quesColor).pos(355 + answer_len * 70, 237).setText("" + button.number);
                        bgGroup.addActor(font);
                        answer_len++;
                        if (answer_len == 2)
                            checkAnswer(bgGroup);
                    }
                }
            });
            list.add(button);
        }

        new TImage(Assets.getRegion("btn_close")).pos(528, 365).add(bgGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage t) {
                close(ParentGate.this, bgGroup);
            }
        }, 1);

        addActor(bgGroup);
        bgGroup.setPosition(StageHead2.Width / 2 - bgGroup.getWidth() / 2, 150);
        head.addActor(this);
    }

    private void checkAnswer(final Group bgGroup) {
        // Disabling touch first blocks further taps during the one-second result display.
        bgGroup.setTouchable(Touchable.disabled);
        if (answer == answerBit[0] * 10 + answerBit[1]) {
            new TImage(Assets.getRegion("right")).add(bgGroup).pos(485, 227).addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.alpha(1, 0.3f)));
            value = 1;
        } else {
            new TImage(Assets.getRegion("wrong")).add(bgGroup).pos(485, 227);
        }

        // Sequence: wait 1 second, slide the panel down by its top edge in 0.1 seconds, toggle
        // child mode if correct, then remove the gate.
        bgGroup.addAction(Actions.sequence(Actions.delay(1f), Actions.moveBy(0, -bgGroup.getTop(), 0.1f), new Action() {
            @Override
            public boolean act(float delta) {
                if (value == 1) {
                    // Leaving child mode shows the banner; entering it hides the banner and
                    // switches the parent button image.
                    if (GameScreen.listener.isChildMode()) {
                        GameScreen.listener.setChildMode(false);
                        GameScreen.listener.showBanner();
                    } else {
                        GameScreen.listener.setChildMode(true);
                        GameScreen.listener.hideBanner();
                        menuScreen.btn_parent.setDrawable(new TextureRegionDrawable(Assets.getRegion("btn_parent0")));
                    }
                    menuScreen.updateButton();
                }
                // Returning true completes the action in one call, so the sequence moves on to
                // removal.
                return true;
            }
        }, Actions.removeActor(this)));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    private void close(final Group t, final Group bgGroup) {
        bgGroup.setTouchable(Touchable.disabled);
        // Same slide-out as checkAnswer, but with no delay and no mode change.
        bgGroup.addAction(Actions.sequence(Actions.moveBy(0, -bgGroup.getTop(), 0.1f), Actions.removeActor(t)));
    }

    class NumberButton extends Group {
        public int number;
        TImage bg;

        public NumberButton(int number) {
            this.number = number;
            bg = new TImage(Assets.getRegion("button")).add(this);
            ImageFont font = new ImageFont(Assets.getRegion("num_select"), 0.8f);
            font.setText("" + number);
            this.addActor(font);
            this.setSize(bg.getWidth(), bg.getHeight());
            font.setPosition(this.getWidth() / 2 - 3, this.getHeight() / 2, Align.center);
        }

        private void setTouchDown() {
            // The background turns gray while pressed and back to white on release.
            bg.setColor(Color.GRAY);
        }

        private void setTouchUp() {
            bg.setColor(Color.WHITE);
        }
    }

    class Progress extends Actor {
        TextureRegion region;

        public Progress() {
            region = new TextureRegion(Assets.getRegion("progress"));
            setSize(region.getRegionWidth(), region.getRegionHeight());
            setProgress(0);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            batch.draw(region, getX(), getY());
        }

        public void setProgress(float val) {
            // Crops the region to a fraction of the actor width: at width 300, a value of 0.5
            // shows 150 pixels.
            region.setRegionWidth((int) (getWidth() * val));
        }

    }
}
