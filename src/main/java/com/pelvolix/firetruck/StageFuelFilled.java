/*
 * Runs the refuelling scene: the player drags the fuel nozzle up to the tank opening. Each act
 * call rebuilds a small hit box at the nozzle tip and tests it against the tank box. The first
 * overlap sets hasCollision, which locks out further dragging and makes startFill run only once.
 * startFill docks the nozzle, starts a seven-second oil fill and sweeps the gauge needle. The next
 * button opens StageManual with the same car id, while the back button or the system BACK key
 * returns to StageMenu.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StageFuelFilled extends MyStage {
    /**
     * Nozzle rest and docked positions, the dock or return time in seconds, and the fill time in
     * seconds that both the oil image and the needle use.
     */
    public final float firstX = 84, firstY = -200, endX = 154, endY = -58, movetime = 0.3f, filltime = 7;
    Image pointer;
    OilImage oil;
    boolean turnOnPenwu;
    boolean hasCollision;//是否碰撞过
    Rectangle youxiang;
    Image youqiang;
    GameScreen gameScreen;
    int carid;
    Rectangle collision = new Rectangle();

    public StageFuelFilled(GameScreen gameScreen, int carid) {
        super(Settings.WIDTH, Settings.HEIGHT, false);
        // Tank opening in stage coordinates that the nozzle tip must reach.
        youxiang = new Rectangle(345, 350, 140, 70);
        GameScreen.listener.gamePause(0);
        GameScreen.listener.hideBanner();
        this.gameScreen = gameScreen;
        this.carid = carid;
        Image youqiangbg = new Image(Assets.youxiang);
        youqiangbg.setScale(Settings.SCALE);
        youqiangbg.setPosition(60, 27);
        addActor(youqiangbg);

        Image youliang = new Image(Assets.youbiao);
        youliang.setPosition(26, 0);
        pointer = new Image(Assets.youbiaozz);
        pointer.setOrigin(5, 5);
        pointer.setPosition(148, 12);
        // The needle starts at 90 degrees, and startFill turns it by -180 over filltime, so it
        // ends at -90.
        pointer.setRotation(90);
        youliang.setScale(Settings.SCALE);
        pointer.setScale(Settings.SCALE);
        addActor(youliang);
        addActor(pointer);

        youqiang = new Image(Assets.youqiang);
        youqiang.setScale(Settings.SCALE);
        youqiang.setPosition(firstX, firstY);
        addActor(youqiang);

        Image youxiangzhezhao = new Image(Assets.youxiangzhezhao);
        youxiangzhezhao.setScale(Settings.SCALE);
        youxiangzhezhao.setPosition(337, 336);
        addActor(youxiangzhezhao);
        youqiang.setOrigin(200, 200);

        oil = new OilImage(Assets.oil[0]);
        oil.setPosition(667, 62);
        addActor(oil);

        final Image tishi1 = new Image(Assets.tip);
        tishi1.setPosition(375, 375);
        final Image tishi2 = new Image(Assets.tip);
        tishi2.setPosition(177, 184);
        tishi1.addAction(Utilities.getHintAction());
        tishi2.addAction(Utilities.getHintAction());
        tishi1.setTouchable(Touchable.disabled);
        tishi2.setTouchable(Touchable.disabled);
        addActor(tishi1);
        addActor(tishi2);
        //下一页
        MyImageButton next = new MyImageButton(Assets.btn_next);
        next.setPosition(730, 410);
        addActor(next);
        next.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                gameScreen.setStage(new StageManual(gameScreen,carid),14);
                return true;
            }
        });
        addActor(next);
        // sx and sy hold the local grab point, so moving by the drift keeps that point under the
        // finger; once docked, all three handlers do nothing.
        youqiang.addListener(new InputListener() {
            float sx, sy;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!hasCollision) {
                    sx = x;
                    sy = y;
                    tishi1.remove();
                    tishi2.remove();
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!hasCollision) {
                    youqiang.moveBy(x - sx, y - sy);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!hasCollision) {
                    // An unsuccessful drop slides the nozzle back to its rest spot in 0.3 s.
                    youqiang.addAction(Actions.moveTo(firstX, firstY, movetime));
                }
            }
        });
        initBackButton();
    }

    //返回按钮
    public void initBackButton() {
        MyImageButton back = new MyImageButton(Assets.btn_back);
        back.setPosition(20, 410);
        addActor(back);
        back.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                gameScreen.setStage(new StageMenu(gameScreen),11);
                return true;
            }
        });
    }
    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.BACK) {
            gameScreen.setStage(new StageMenu(gameScreen), 11);
        }
        // Returns false even after handling BACK, so the key is reported as unhandled.
        return false;
    }

    @Override
    public void draw() {
        super.draw();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The tip box sits 55 right of and 415 above the nozzle's corner, so at rest it is at
        // (139, 215), below the tank (y 350 to 420). To overlap, the nozzle's corner must have x
        // between 230 and 430 and y between -105 and 5.
        collision.set(youqiang.getX() + 55, youqiang.getY() + 415, 60, 40);
        if (!hasCollision && collision.overlaps(youxiang)) {
            hasCollision = true;
            // clear drops the nozzle's pending actions and its drag listener, so a return slide
            // cannot pull it away from the tank.
            youqiang.clear();
            startFill();
        }
    }

    public void startFill() {
        // Docks and tilts the nozzle 30 degrees at once; only the trailing action then starts the
        // fill and the needle sweep, both lasting filltime.
        youqiang.addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(-30, movetime), Actions.moveTo(endX, endY, movetime)), new Action() {
            @Override
            public boolean act(float delta) {
                turnOnPenwu = true;
                oil.setFillTime(filltime);
                oil.startFill();
                oil.setParticlePosition1();
                pointer.addAction(Actions.rotateBy(-180, filltime));
                return true;
            }
        }));
    }

    @Override
    public void dispose() {
        // Disposes the stage, then clears its actors and detaches the oil image.
        super.dispose();
        super.clear();
        oil.remove();
    }
}
