/*
 * Builds a cleaning scene over a randomly chosen car interior. A dirt layer sits under the
 * interior image, and banana peels and trash pieces are scattered over three floor areas. The
 * player drags a towel to erase dirt pixels and drags a cleaner to suck up the trash. The drag
 * listeners only move actors and toggle startClean; the suction itself runs in draw(), which pulls
 * each overlapping item toward a fixed point on the cleaner, shrinks it, and removes it once it is
 * close. The next button passes carid and wuzi on to the following stage, which
 * MyGame.WASH_CAR_DOWN_UP chooses.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

//清扫车内部杂物的 Stage
public class StageCleanTrash extends MyStage {
    
    boolean turnOnPenwu = false;
    
    /**
     * The towel erases this image's pixels. It is added first, so it is drawn below the interior
     * frame.
     */
    FreeDrawImage dirty; // 脏物品
    Texture carTexture;//车内部贴图
    
    boolean hasCollision = false;// 毛巾和脏物品 是否碰撞的标识
    
    Rectangle collision = new Rectangle();//碰撞矩形, 重复利用的 避免 new
    
    /**
     * Holds every banana and trash actor still on the stage. draw() removes an entry from this
     * list and from the stage in the same call, so the two stay in step.
     */
    ArrayList<Actor> trashs = new ArrayList<Actor>();// 垃圾 的集合
    
    Rectangle left = new Rectangle(10, 0, 258, 60);// 左下角区域
    Rectangle right = new Rectangle(500, 0, 255, 60);// 右下角区域
    Rectangle top_right = new Rectangle(483, 237, 240, 55);// 右上角
    
    /**
     * The constructor walks this array in order, and each area gets its own random batch of items.
     */
    Rectangle[] rects = new Rectangle[] { left, right, top_right };// 区域是个集合，方便拿出来
    
    Image cleaner; // 清扫车
    
    boolean startClean = false; // 是否 在清扫
    
    /**
     * Reused on every draw for the cleaner's suction box and for the current item's bounds, so no
     * rectangles are allocated per frame.
     */
    Rectangle cleanerRec = new Rectangle();
    Rectangle traceRec = new Rectangle();
    /**
     * Pixels an item is pulled per draw call. It is also the distance under which an item is
     * swallowed.
     */
    int step = 10; // 每次移动的像素
    /**
     * Used here only to hand on to the next stage, along with carid.
     */
    Pixmap wuzi;
    GameScreen gameScreen;
    int carid;
    
    public StageCleanTrash(final GameScreen gameScreen, final int carid, Pixmap wuzi) {
        super(Settings.WIDTH, Settings.HEIGHT, false);
        GameScreen.listener.gamePause(0);
        GameScreen.listener.hideBanner();
        this.gameScreen = gameScreen;
        this.carid = carid;
        this.wuzi = wuzi;
        
        // random(3) returns 0 to 3, so one of four dirt images, numbered 1 to 4, is picked. The
        // interior texture below is chosen the same way.
        Pixmap dirtyMap = new Pixmap(Gdx.files.internal(
                Settings.atlapath + "texture/huichen"
                        + (MathUtils.random(3) + 1) + ".png"));
        dirty = new FreeDrawImage(dirtyMap);
        dirty.setScale(1.2f);
        dirty.setPosition(43, 170);
        addActor(dirty);
        carTexture = Utilities.getTexture(Settings.atlapath + "bg/inter"
                + (MathUtils.random(3) + 1) + ".png");
        
        // Added after the dirt so the interior is drawn over it, and before the trash so the items
        // lie over the interior.
        Image frame = new Image(carTexture);
        frame.setSize(Settings.WIDTH, Settings.HEIGHT);
        addActor(frame);
        
        int num = 0;
        for (int i = 0; i < rects.length; i++) {// 每次选一个区域开始
            
            // Both bounds are inclusive, so each area receives 1 to 3 bananas and then 6 to 9
            // trash pieces.
            num = MathUtils.random(1, 3);
            
            for (int j = 0; j < num; j++) {// 在这个区域里面开始摆放香蕉和果皮
                Image banana = new Image(Assets.banana[MathUtils.random(1)]);
                Utilities.setCenterOrigin(banana);
                // Subtracting 30 and 20 keeps a banana's corner back from the area's right and top
                // edges. Trash pieces below use the full width and height, so they can sit past
                // those edges.
                banana.setPosition(rects[i].getX() + (rects[i].width - 30)
                        * MathUtils.random(), rects[i].y + (rects[i].height - 20)
                        * MathUtils.random());
                addActor(banana);
                trashs.add(banana);
            }
            num = MathUtils.random(6, 9);
            for (int j = 0; j < num; j++) {
                Image trash = new Image(Assets.trash[MathUtils.random(9)]);
                Utilities.setCenterOrigin(trash);
                // setSize changes getWidth and getHeight, which draw() reads for the overlap test,
                // so the test uses the scaled size of trash. Bananas keep their texture size.
                trash.setSize(trash.getWidth() * Settings.SCALE, trash.getHeight()
                        * Settings.SCALE);
                trash.setPosition(
                        rects[i].getX() + rects[i].width * MathUtils.random(),
                        rects[i].y + rects[i].height * MathUtils.random());
                addActor(trash);
                trashs.add(trash);
            }
        }
        
        final Image tishi1 = new Image(Assets.tip);
        tishi1.setPosition(717, 200);
        final Image tishi2 = new Image(Assets.tip);
        tishi2.setPosition(421, 83);
        tishi1.addAction(Utilities.getHintAction());
        tishi2.addAction(Utilities.getHintAction());
        tishi1.setTouchable(Touchable.disabled);
        tishi2.setTouchable(Touchable.disabled);
        
        final Image maojin = new Image(Assets.towel);
        Utilities.setCenterOrigin(maojin);
        maojin.setPosition(662, 201);
        maojin.setScale(Settings.SCALE);
        addActor(maojin);
        maojin.addListener(new InputListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
            
            float sx, sy;
            
            // Remembers where the towel was grabbed in its own coordinates. Each drag then moves
            // it by the offset from that point, so the grab point stays under the finger. The
            // first press also removes the towel hint.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sx = x;
                sy = y;
                if (tishi1.getParent() != null) {
                    tishi1.remove();
                }
                return true;
            }
            
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                maojin.moveBy(x - sx, y - sy);
                // The wipe point sits 64, 150 from the towel's corner. It is made relative to the
                // dirt image and divided by its scale, then a radius of 35 is cleared.
                dirty.clearPixmap((maojin.getX() + 64 - dirty.getX()) / dirty.getScaleX(),
                        (maojin.getY() + 150 - dirty.getY()) / dirty.getScaleY(), 35);
            }
        });
        
        addActor(maojin);
        cleaner = new Image(Assets.cleaner);
        cleaner.setPosition(303, -215);
        cleaner.setScale(Settings.SCALE);
        cleaner.addListener(new InputListener() {
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                startClean = false;
                Assets.sound_cleaner.stop();
            }
            
            float sx, sy;
            
            // Pressing turns suction on and starts the looping sound, and releasing turns both
            // off, so trash only moves while the cleaner is held.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sx = x;
                sy = y;
                startClean = true;
                Utilities.loopSound(Assets.sound_cleaner);
                if (tishi2.getParent() != null) {
                    tishi2.remove();
                }
                return true;
            }
            
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                cleaner.moveBy(x - sx, y - sy);
            }
        });
        addActor(cleaner);
        addActor(tishi1);
        
        addActor(tishi2);
        
        MyImageButton btn_next = new MyImageButton(Assets.btn_next);
        btn_next.setPosition(730, 410);
        addActor(btn_next);
        // Swaps in one of the two washing stages, as the flag chooses, passing the same carid and
        // wuzi.
        btn_next.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (MyGame.WASH_CAR_DOWN_UP) {
                    gameScreen.setStage(new StageAuto(gameScreen, carid, wuzi), 14);
                } else {
                    gameScreen.setStage(new StageAutoFlat(gameScreen, carid, wuzi), 14);
                }
                return true;
            }
        });
        addActor(btn_next);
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
        if (startClean) {
            // The suction box is 200 by 115, starting 25 left of and 292 above the cleaner's
            // origin. It surrounds the pull point at offset 75, 349 used below.
            cleanerRec.set(cleaner.getX() + -25, cleaner.getY() + 292, 200, 115);
            // Walks backwards so that removing item i does not shift the indexes still to be
            // visited.
            for (int i = trashs.size() - 1; i >= 0; i--) {
                traceRec.set(trashs.get(i).getX(), trashs.get(i).getY(), trashs.get(i).getWidth(),
                        trashs.get(i).getHeight());
                if (cleanerRec.overlaps(traceRec)) {
                    Rectangle rect = traceRec;
                    // Distance from the pull point to the item's center. A distance of exactly 0
                    // is skipped, which keeps the division inside acos away from zero.
                    float dis = Utilities.getDistance(cleaner.getX() + 75, cleaner.getY() + 349
                            , rect.x + rect.width / 2, rect.y + rect.getHeight() / 2);
                    if (dis > 0) {
                        if (dis < step) {
                            trashs.remove(i).remove();
                        } else {
                            // cos(rad) is the vertical gap over the distance, so the move is step
                            // pixels along the line to the pull point, and the ternary sets the
                            // horizontal sign. Example: a center 30 left of and 40 below the point
                            // gives dis 50, a move of (+6, +8) and a scale of 50/150 = 0.33, so
                            // items shrink as they approach.
                            float rad = (float)Math.acos((cleaner.getY() + 349 - rect.y - rect.getHeight()
                                    / 2)
                                    / dis);
                            trashs.get(i).moveBy(
                                    (float)((rect.x + rect.width / 2 < cleaner.getX() + 75 ? 1 : -1) * step
                                            * Math.sin(rad)),
                                    (float)(step * Math.cos(rad)));
                            trashs.get(i).setScale(dis / 150);
                        }
                    }
                }
            }
        }
    }
    
    public void act(float delta) {
        super.act(delta);
    }
    
    public void dispose() {
        // After the stage is cleared, this releases the interior texture and calls dipose on the
        // dirt image.
        super.dispose();
        super.clear();
        carTexture.dispose();
        dirty.dipose();
    }
}
