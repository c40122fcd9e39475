/*
 * Runs an engine repair scene. Five gears are dragged from a tray onto their mounts, an oil gun is
 * dragged onto the filler to start the oil gauge filling, and the ignition button spins all gears
 * once every gear is mounted. Each gear's listener, on release, either snaps the gear into place
 * or sends it back to the tray, and counts successful mounts in fix_count, which the ignition
 * handler checks. Gear drops and the oil gun share one collision rectangle, so the gun resets it
 * on each press. The next button moves on to StageBeauty.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

public class StageEngine extends MyStage {
    /***
     * @param cl_position         5个齿轮的位置数据
     * @param cl_target_position  5个齿轮的安装位置数据
     * @param cl_size             5个齿轮的大小
     * @param targetRec           5个齿轮需要安装到的地方
     * @param rotation            num，in [-1，1]
     * @param rotation_speed      num, 1: 1 second one round
     */
    int fix_count; // 安装过的齿轮个数
    float[][] cl_position = new float[][] { { 62, 356 }, { 198, 359 }, { 327, 362 }, 
            { 414, 370 }, { 477, 374 } };
    float[][] cl_target_position = new float[][] { { 114, 107 }, { 302, 68 }, { 195, 211 },
            { 275, 199 }, { 275, 155 } };
    /**
     * Entry i is the only area that gear i can be mounted on; a drop onto another gear's spot
     * sends the gear back.
     */
    Rectangle[] targetRec = new Rectangle[5];
    int[] cl_size = new int[] { 134, 130, 91, 60, 42 };
    /**
     * Scratch rectangle that holds a gear's drop box on release, and the filler area while the oil
     * gun is held.
     */
    Rectangle collision = new Rectangle();
    
    /**
     * Kept in the same order as Assets.cl, so rotation() pairs gear i with rotation[i] and
     * rotation_speed[i].
     */
    ArrayList<Image> cls = new ArrayList<Image>();
    /**
     * These feed rotateBy(rotation[i] * 360, rotation_speed[i]). Gear 2 turns +360 degrees every
     * second, and gear 0 turns -360 degrees every 2 seconds.
     */
    final int[] rotation = { -1, -1, 1, -1, 1 };
    final float[] rotation_speed = { 2f, 2f, 1f, 0.8f, 0.6f };
    GameScreen gameScreen;
    int carid;
    final OilImage oil;
    
    public StageEngine(final GameScreen gameScreen, final int carid) {
        super(Settings.WIDTH, Settings.HEIGHT, false);
        GameScreen.listener.gamePause(0);
        GameScreen.listener.hideBanner();
        this.gameScreen = gameScreen;
        this.carid = carid;
        targetRec[0] = new Rectangle(95, 82, 138, 143);
        targetRec[1] = new Rectangle(285, 47, 130, 131);
        targetRec[2] = new Rectangle(181, 193, 93, 98);
        targetRec[3] = new Rectangle(266, 181, 62, 67);
        targetRec[4] = new Rectangle(269, 146, 45, 45);
        
        Image fdjbg = new Image(Assets.fdjbg);
        fdjbg.setSize(Settings.WIDTH, Settings.HEIGHT);
        addActor(fdjbg);
        
        Image fdj = new Image(Assets.fdj);
        fdj.setScale(Settings.SCALE);
        fdj.setPosition(32, -9);
        addActor(fdj);
        
        // 齿轮, 拖到安装位置上就装好
        for (int i = 0; i < 5; i++) {
            Image cl = new Image(Assets.cl[i]);
            Utilities.setCenterOrigin(cl);
            cl.setScale(Settings.SCALE);
            addActor(cl);
            cls.add(cl);
            final int index = i;
            cl.addListener(new InputListener() {
                float sx, sy;
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    sx = x;
                    sy = y;
                    return true;
                }
                
                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    cl.moveBy(x - sx, y - sy);
                }
                
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // The drop box starts at the gear's unscaled position, with a square side
                    // taken from cl_size, and is tested only against that gear's own target.
                    collision.set(cl.getX(), cl.getY(), cl_size[index], cl_size[index]);
                    // On a hit, the listeners are cleared so the gear can no longer be dragged, it
                    // glides to its mount over 0.3 s, and the count rises. Otherwise it glides
                    // back to its tray spot.
                    if (collision.overlaps(targetRec[index])) {
                        cl.clearListeners();
                        cl.addAction(Actions.moveTo(cl_target_position[index][0],
                                cl_target_position[index][1], 0.3f));
                        fix_count++;
                    } else {
                        cl.addAction(Actions.moveTo(cl_position[index][0], cl_position[index][1],
                                0.3f));
                    }
                }
            });
            // The tray spot set here is also where a failed drop sends the gear back.
            cl.setPosition(cl_position[i][0], cl_position[i][1]);
        }
        // 两个提示小手
        Image tishi1 = new Image(Assets.tip);
        tishi1.setPosition(717, 200);
        Image tishi2 = new Image(Assets.tip);
        tishi2.setPosition(421, 83);
        
        tishi1.addAction(Utilities.getHintAction());
        tishi2.addAction(Utilities.getHintAction());
        
        tishi1.setTouchable(Touchable.disabled);
        tishi2.setTouchable(Touchable.disabled);
        addActor(tishi1);
        addActor(tishi2);
        
        // 油量
        oil = new OilImage(Assets.oil[1]);
        oil.setPosition(540, 106);
        addActor(oil);
        // Filling does not start here; startFill is only called once the gun has finished turning
        // into the filler.
        oil.setFillTime(2);
        
        
        // 添加油枪事件
        final Image jy = new Image(Assets.jiyou);
        Utilities.setCenterOrigin(jy);
        jy.setPosition(589, 183);
        addActor(jy);
        jy.addListener(new InputListener() {
            boolean isCollision = false;// 加油枪和汽车油箱口 是否碰撞的标识
            float sx, sy;
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sx = x;
                sy = y;
                // The filler, which the gun's own bounds must reach. It is set again on every
                // press because a gear drop overwrites the shared rectangle.
                collision.set(478, 200, 72, 60);
                return true;
            }
            
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
            
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // The gun stops following the finger once it has reached the filler.
                if (!isCollision) {
                    jy.moveBy(x - sx, y - sy);
                }
                // Tests the gun's unscaled bounds against the filler. The flag and the cleared
                // listeners make this run only once. The gun then moves to 487, 272, turns 120
                // degrees over 1 s, and only after that starts the oil fill.
                if (collision.overlaps(new Rectangle(jy.getX(), jy.getY(), jy.getWidth(), jy.getHeight())) && !isCollision) {
                    isCollision = true;
                    jy.clearListeners();
                    // 加油枪旋转完成后给车子加油
                    jy.addAction(Actions.sequence(Actions.moveTo(487, 272, 0.2f),
                            Actions.rotateBy(120, 1), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    oil.startFill();
                                    return true;
                                }
                            }));
                }
            }
        });
        
        // 点火按钮，所有的齿轮都组装好了才能点火
        final MyCheckButton engine_start = new MyCheckButton(Assets.engine);
        // Drops any listeners the button already had, so only this handler reacts. It fires only
        // when all five gears are mounted, and only once, because the button is then checked.
        engine_start.clearListeners();
        engine_start.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (fix_count == 5  && !engine_start.isChecked) {
                    Utilities.playSound(Assets.sound_engine);
                    rotation();
                    engine_start.setChecked(true);
                }
            }
        });
        engine_start.setPosition(623, 17);
        addActor(engine_start);
        
        MyImageButton btn_next = new MyImageButton(Assets.btn_next);
        btn_next.setPosition(730, 410);
        addActor(btn_next);
        // Leads to StageBeauty with the same carid, whether or not the gears are mounted.
        btn_next.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                gameScreen.setStage(new StageBeauty(gameScreen, carid), 14);
                return true;
            }
        });
        addActor(btn_next);
    }
    
    // 点火成功
    public void rotation() {
        // The looping gear sound starts half a second after ignition, while the spin actions below
        // begin at once.
        addAction(Actions.delay(0.5f, new Action() {
            @Override
            public boolean act(float delta) {
                Utilities.loopSound(Assets.sound_cl);
                return true;
            }
        }));
        
        for (int i = 0; i < cls.size(); i++) {
            cls.get(i).addAction(
                    Actions.forever(Actions.rotateBy(rotation[i] * 360, rotation_speed[i])));
        }
    }
    
    public boolean keyDown(int keyCode) {
        // Back switches to StageHead, but the key is still reported as unhandled by returning
        // false.
        if (keyCode == Keys.BACK) {
            gameScreen.setStage(new StageHead(gameScreen), 13);
        }
        return false;
    }
    
    public void draw() {
        super.draw();
    }
    
    public void act(float delta) {
        super.act(delta);
    }
    
    public void dispose() {
        // Stops the gear sound that rotation() loops, then removes the oil gauge after the stage
        // is cleared.
        super.dispose();
        super.clear();
        Assets.sound_cl.stop();
        oil.remove();
    }
}
