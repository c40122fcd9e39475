/*
 * Builds a car-decorating scene: the car drives in from the left with spinning wheels, then the
 * player paints it with a draggable colour brush, rubs a chosen pattern on with a second brush,
 * places draggable stickers and swaps the wheel image. Four tool buttons each open a scrolling
 * picker over a shared dimming image, and every pick closes its picker and slides the matching
 * brush in or out. Painting changes the pixels of the colorCar layer in place. The next button
 * first stamps each placed sticker and then the car model onto that layer, and passes the layer
 * and both wheels to StageShiPao. dispose releases the background texture, the brush mask and the
 * current pattern.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class StageBeauty extends MyStage {
    /**
     * Every colour swatch group, in creation order; filled in the constructor and emptied in
     * dispose.
     */
    Array<Group> yanselist = new Array();
    Array<Image> wenshenlist = new Array();
    Array<Group> yinzhanglist = new Array();
    /**
     * Stickers placed on the car, in placement order; the next button stamps them in this order,
     * so a later sticker covers an earlier one where they overlap.
     */
    Array<Image> yzlist = new Array();
    Array<Group> luntailist = new Array();
    GameScreen game;
    int carid;
    Texture bg;
    /**
     * Dimming image shown while any picker is open; it is added after the buttons, brushes and
     * goods but before the scroll panes, so it covers everything except the open picker.
     */
    Image zhezhao;
    Group groupCar;
    /**
     * Paintable colour layer that sits under carImage inside groupCar; the brushes draw into it in
     * groupCar-local coordinates.
     */
    DrawImage colorCar;
    LabelImage shuazi;
    /**
     * Pattern last picked in the pattern menu; stays null until the first pick.
     */
    MyPixmap pixwenshen;
    /**
     * Brush mask loaded from yansekuai.png and used by both brushes as the shape of each dab.
     */
    Pixmap paint;
    Group goods;
    Group yansemenu;
    MyImageButton close1;
    ScrollPane scrollpane;
    Group wenshenmenu;
    MyImageButton close2;
    ScrollPane scrollpanewenshen;
    Group yinzhangmenu;
    MyImageButton close3;
    ScrollPane scrollpaneyinzhang;
    Group luntaimenu;
    MyImageButton close4;
    ScrollPane scrollpaneluntai;

    public StageBeauty(final GameScreen game, int carid) {
        super(Settings.WIDTH, Settings.HEIGHT, false);
        GameScreen.listener.gamePause(0);
        GameScreen.listener.showBanner();
        this.game = game;
        this.carid = carid;
        this.bg = Utilities.getBgTexture("bgroad.png");
        Image bgimg = new Image(this.bg);
        this.addActor(bgimg);

        this.zhezhao = new Image(Assets.zhezhao);

        // Both wheels start with the first wheel image, lz[0], until one is picked in the wheel
        // menu.
        final Image lz1 = new Image(Assets.lz[0]);
        final Image lz2 = new Image(Assets.lz[0]);

        this.groupCar = new Group();
        // Starts 400 px past the left edge so the car can drive in.
        this.groupCar.setPosition(-400.0F, 85.0F);
        // Colour layer file is chosen by car id; for carid 3 the name ends in CARS_COLOR +
        // "3.png".
        FileHandle carFile = Gdx.files.internal(Settings.atlapath + Settings.CARS_PATH + Settings.CARS_COLOR + this.carid + ".png");
        Pixmap pixmap = new Pixmap(carFile);
        this.colorCar = new DrawImage(pixmap, "colorcar");
        this.groupCar.addActor(this.colorCar);
        final Image carImage = Utilities.getCarImage(Settings.CARS_MODEL + this.carid);
        this.groupCar.addActor(carImage);
        this.addActor(this.groupCar);
        // Runs once the drive-in ends and clears the wheels' endless spin, so the wheels stop when
        // the car stops.
        RunnableAction action = Actions.run(new Runnable() {
            @Override
            public void run() {
                lz1.clearActions();
                lz2.clearActions();
            }
        });
        // Target x centres the car model in the 800-wide stage (a 300-wide model lands at (800 -
        // 300) / 2 = 250), and y rises from 85 to 90 over the 4 seconds.
        this.groupCar.addAction(Actions.sequence(Actions.moveTo((800.0F - carImage.getWidth()) / 2.0F, 90.0F, 4.0F), action));
        // Wheel x is the colour layer's x plus this car's wheel offset from row carid - 1, both
        // scaled, plus half the width gained by scaling about the centre; with SCALE 1.2 and a 50
        // px wheel that adds 50 * 0.2 / 2 = 5.
        lz1.setPosition(this.colorCar.getX() + Settings.wheel_position[this.carid - 1][0] * Settings.SCALE + lz1.getWidth() * (Settings.SCALE - 1.0F) / 2.0F, this.colorCar.getY() + lz1.getHeight() * (Settings.SCALE - 1.0F) / 2.0F);
        // Centred origin makes the wheel rotate and scale about its own middle.
        Utilities.setCenterOrigin(lz1);
        // One full turn every 3 seconds, repeated until the completion runnable clears it.
        lz1.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360.0F, 3.0F))));
        lz1.setScale(Settings.SCALE);
        this.groupCar.addActor(lz1);
        lz2.setPosition(this.colorCar.getX() + Settings.wheel_position[this.carid - 1][1] * Settings.SCALE + lz2.getWidth() * (Settings.SCALE - 1.0F) / 2.0F, this.colorCar.getY() + lz2.getHeight() * (Settings.SCALE - 1.0F) / 2.0F);
        Utilities.setCenterOrigin(lz2);
        lz2.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360.0F, 3.0F))));
        lz2.setScale(Settings.SCALE);
        this.groupCar.addActor(lz2);

        MyImageButton next = new MyImageButton(Assets.btn_next);
        next.setPosition(730.0F, 410.0F);
        this.addActor(next);
        next.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                Pixmap stamp;
                // Each sticker's stage position is made groupCar-local by subtracting the group's
                // position, and its pixels are reloaded from doodle/ plus the file name stored at
                // placement.
                for (int i = 0; i < yzlist.size; ++i) {
                    Image img = yzlist.get(i);
                    stamp = new Pixmap(Gdx.files.internal(Settings.atlapath + "doodle/" + img.getName()));
                    colorCar.drawPixmap(stamp, img.getX() - groupCar.getX(), img.getY() - groupCar.getY(), false);
                    stamp.dispose();
                }

                // Car model is drawn last at the layer origin so its outline sits above paint and
                // stickers before the layer and wheels go to the next stage.
                stamp = new Pixmap(Gdx.files.internal(Settings.atlapath + Settings.CARS_PATH + Settings.CARS_MODEL + carid + ".png"));
                colorCar.drawPixmap(stamp, 0.0F, 0.0F, true);
                stamp.dispose();
                game.setStage(new StageShiPao(game, carid, colorCar, lz1, lz2), 14);
                return true;
            }
        });
        // Colour brush; it waits at x = 800, just past the right edge, until a colour pick slides
        // it in to 650.
        this.shuazi = new LabelImage(Assets.penhuishuazi);
        this.shuazi.setPosition(800.0F, 300.0F);
        // Child tinted with the picked colour; its colour is what the brush paints.
        final Image shuaziyanse = new Image(Assets.shuaziyanse);
        shuaziyanse.setPosition(0.0F, 0.0F);
        this.shuazi.addActor(shuaziyanse);
        this.addActor(this.shuazi);
        FileHandle p = Gdx.files.internal(Settings.atlapath + "texture/yansekuai.png");
        this.paint = new Pixmap(p);

        // touchDown keeps the grab point in the brush's local coordinates; since the brush follows
        // the drag, each drag offset from that point is the movement since the last event.
        this.shuazi.addListener(new InputListener() {
            float sx;
            float sy;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                this.sx = x;
                this.sy = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                shuazi.moveBy(x - this.sx, y - this.sy);
                // Paint lands 20 px right of the brush's left edge and 20 px below its top,
                // converted into groupCar-local coordinates.
                colorCar.drawColorForPaint(shuaziyanse.getColor(), paint, shuazi.getX() + 20.0F - groupCar.getX(), shuazi.getTop() - 20.0F - groupCar.getY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // On release the brush slides back to its resting place at x = 650.
                shuazi.addAction(Actions.moveTo(650.0F, 300.0F, 0.3F));
            }
        });
        // Pattern brush; same drag handling, but each drag draws the picked pattern through the
        // paint mask.
        final Image shuazi2 = new Image(Assets.penhuishuazi);
        shuazi2.setPosition(800.0F, 300.0F);
        this.addActor(shuazi2);
        shuazi2.addListener(new InputListener() {
            float sx;
            float sy;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                this.sx = x;
                this.sy = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                shuazi2.moveBy(x - this.sx, y - this.sy);
                // Draws from pixwenshen, which a pick in the pattern menu sets before sliding this
                // brush in.
                colorCar.drawPixmapForPaint(pixwenshen.getPixmap(), paint, shuazi2.getX() + 20.0F - groupCar.getX(), shuazi2.getTop() - 20.0F - groupCar.getY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                shuazi2.addAction(Actions.moveTo(650.0F, 300.0F, 0.3F));
            }
        });
        // Four tool buttons 100 px apart at y = 380, each opening one picker.
        MyImageButton btn1 = new MyImageButton(Assets.btn_shuazi);
        btn1.setPosition(210.0F, 380.0F);
        this.addActor(btn1);
        btn1.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                getYanseMenu();
                return true;
            }
        });
        MyImageButton btn2 = new MyImageButton(Assets.btn_wenshen);
        btn2.setPosition(310.0F, 380.0F);
        this.addActor(btn2);
        btn2.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                getWenShenMenu();
                return true;
            }
        });
        MyImageButton btn3 = new MyImageButton(Assets.btn_yinzhang);
        btn3.setPosition(410.0F, 380.0F);
        this.addActor(btn3);
        btn3.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                getYinZhangMenu();
                return true;
            }
        });
        MyImageButton btn4 = new MyImageButton(Assets.btn_huanlun);
        btn4.setPosition(510.0F, 380.0F);
        this.addActor(btn4);
        btn4.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                getLunTaiMenu();
                return true;
            }
        });
        // Holds placed stickers; added before zhezhao so they are dimmed while a picker is open.
        this.goods = new Group();
        this.addActor(this.goods);
        this.addActor(this.zhezhao);
        this.zhezhao.setVisible(false);
        this.yansemenu = new Group();
        int i;
        int j;
        // 10 rows of 8 swatches at 100 px spacing; each RGB entry in brush_colors is scaled from
        // 0–255 to 0–1, so 255 becomes 1.0 and 51 becomes 0.2.
        for (i = 0; i < 10; ++i) {
            for (j = 0; j < 8; ++j) {
                final Group gg = new Group();
                Image showKuai = new Image(Assets.color);
                final Image yanse = new Image(Assets.yansekuai);
                yanse.setColor(Settings.brush_colors[i][j][0] / 255.0F, Settings.brush_colors[i][j][1] / 255.0F, Settings.brush_colors[i][j][2] / 255.0F, 1.0F);
                gg.addActor(showKuai);
                gg.addActor(yanse);
                yanse.setPosition(9.0F, 10.0F);
                gg.setPosition(j * 100, i * 100);
                gg.setSize(showKuai.getWidth(), showKuai.getHeight());
                this.yansemenu.addActor(gg);
                this.yanselist.add(gg);
                // A pick closes the picker, slides the colour brush in, gives it this swatch's
                // colour and sends the pattern brush off the right edge.
                gg.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        removeYanseMenu();
                        shuazi.addAction(Actions.moveTo(650.0F, 300.0F, 0.3F));
                        shuaziyanse.setColor(yanse.getColor());
                        shuazi2.addAction(Actions.moveTo(800.0F, 300.0F, 0.3F));
                    }
                });
            }
        }

        this.close1 = new MyImageButton(Assets.btn_close);
        this.close1.setVisible(false);
        this.close1.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                removeYanseMenu();
                return true;
            }
        });
        this.yansemenu.addActor(this.close1);
        // Rows reach y = 900 plus a swatch's height, and the close button sits at 1000 above them;
        // the scroll pane shows a 400 px window of this 1100 px height.
        this.yansemenu.setSize(780.0F, 1100.0F);
        this.close1.setPosition((this.yansemenu.getWidth() - this.close1.getWidth()) / 2.0F, 1000.0F);
        this.scrollpane = Utilities.getScrollPane(this.yansemenu);
        this.scrollpane.setBounds(0.0F, 0.0F, this.yansemenu.getWidth(), 400.0F);
        // Centred horizontally: 780 wide gives x = (800 - 780) / 2 = 10, placed 80 px above the
        // bottom.
        this.scrollpane.setPosition((800.0F - this.scrollpane.getWidth()) / 2.0F, 80.0F);
        this.scrollpane.setVisible(false);
        this.addActor(this.scrollpane);

        this.wenshenmenu = new Group();
        // 4 rows of 5 cells; id runs 1 to 20 row by row, e.g. i = 2, j = 3 gives 14, choosing both
        // phKuang[13] and doodle/tuya14.png.
        for (i = 0; i < 4; ++i) {
            for (j = 0; j < 5; ++j) {
                final int id = i * 5 + j + 1;
                Image showKuai = new Image(Assets.phKuang[id - 1]);
                Utilities.setCenterOrigin(showKuai);
                // Each cell is shrunk to 0.7 about its centre and laid out on a 120 px grid.
                showKuai.setScale(0.7F);
                showKuai.setPosition(j * 120, i * 120);
                this.wenshenlist.add(showKuai);
                this.wenshenmenu.addActor(showKuai);
                showKuai.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        removeWenShenMenu();
                        // Each pick releases the previous MyPixmap and loads a new one into
                        // pixwenshen; the one held at the end is released in dispose().
                        if (pixwenshen != null) {
                            pixwenshen.dispose();
                        }
                        // The pattern is read from doodle/tuya plus the id of this cell.
                        pixwenshen = new MyPixmap(Gdx.files.internal(Settings.atlapath + "doodle/tuya" + id + ".png"));
                        // Brings the pattern brush in and sends the colour brush off the right
                        // edge.
                        shuazi2.addAction(Actions.moveTo(650.0F, 300.0F, 0.3F));
                        shuazi.addAction(Actions.moveTo(800.0F, 300.0F, 0.3F));
                    }
                });
            }
        }

        this.close2 = new MyImageButton(Assets.btn_close);
        this.close2.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                removeWenShenMenu();
                return true;
            }
        });
        this.close2.setVisible(false);
        this.wenshenmenu.addActor(this.close2);
        this.wenshenmenu.setSize(575.0F, 600.0F);
        // Close button sits at y = 480, above the top row at 360.
        this.close2.setPosition((this.wenshenmenu.getWidth() - this.close2.getWidth()) / 2.0F, 480.0F);
        this.scrollpanewenshen = Utilities.getScrollPane(this.wenshenmenu);
        this.scrollpanewenshen.setBounds(0.0F, 0.0F, this.wenshenmenu.getWidth(), 400.0F);
        this.scrollpanewenshen.setPosition((800.0F - this.scrollpanewenshen.getWidth()) / 2.0F, 80.0F);
        this.scrollpanewenshen.setVisible(false);
        this.addActor(this.scrollpanewenshen);

        this.yinzhangmenu = new Group();
        for (i = 0; i < 4; ++i) {
            for (j = 0; j < 5; ++j) {
                final int id = i * 5 + j + 1;
                // Each sticker cell is wrapped in a group so the 0.7 scale and the click listener
                // apply to the whole cell.
                final Group yzgroup = new Group();
                Image showKuai = new Image(Assets.zsKuang[id - 1]);
                yzgroup.setSize(showKuai.getWidth(), showKuai.getHeight());
                Utilities.setCenterOrigin(yzgroup);
                yzgroup.setScale(0.7F);
                yzgroup.addActor(showKuai);
                this.yinzhanglist.add(yzgroup);
                this.yinzhangmenu.addActor(yzgroup);
                yzgroup.setPosition(j * 120, i * 120);
                yzgroup.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        removeYinZhangMenu();
                        shuazi2.addAction(Actions.moveTo(800.0F, 300.0F, 0.3F));
                        shuazi.addAction(Actions.moveTo(800.0F, 300.0F, 0.3F));
                        // Every click adds a new sticker, so picking the same cell twice places
                        // two separate stickers.
                        final Image ic = getWidgetImage("wujian" + id);
                        // Name keeps the file name that the next button uses to reload the
                        // sticker's pixels.
                        ic.setName("wujian" + id + ".png");
                        yzlist.add(ic);
                        Utilities.setCenterXY(ic);
                        goods.addActor(ic);
                        // Stickers can be dragged anywhere; with no touchUp handler they stay
                        // where they are dropped.
                        ic.addListener(new InputListener() {
                            float sx;
                            float sy;

                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                this.sx = x;
                                this.sy = y;
                                return true;
                            }

                            @Override
                            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                                ic.moveBy(x - this.sx, y - this.sy);
                            }
                        });
                    }
                });
            }
        }

        this.close3 = new MyImageButton(Assets.btn_close);
        this.close3.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                removeYinZhangMenu();
                return true;
            }
        });
        this.close3.setVisible(false);
        this.yinzhangmenu.addActor(this.close3);
        this.yinzhangmenu.setSize(580.0F, 600.0F);
        this.close3.setPosition((this.yinzhangmenu.getWidth() - this.close3.getWidth()) / 2.0F, 480.0F);
        this.scrollpaneyinzhang = Utilities.getScrollPane(this.yinzhangmenu);
        this.scrollpaneyinzhang.setBounds(0.0F, 0.0F, this.yinzhangmenu.getWidth(), 400.0F);
        this.scrollpaneyinzhang.setPosition((800.0F - this.scrollpaneyinzhang.getWidth()) / 2.0F, 80.0F);
        this.scrollpaneyinzhang.setVisible(false);
        this.addActor(this.scrollpaneyinzhang);

        this.luntaimenu = new Group();
        for (i = 0; i < 4; ++i) {
            for (j = 0; j < 5; ++j) {
                final int id = i * 5 + j + 1;
                final Group group = new Group();
                // Wheel choices use lz[id - 1] for ids 1 to 20 on the same 120 px grid as the
                // other menus.
                final Image icon = new Image(Assets.lz[id - 1]);
                group.setSize(icon.getWidth(), icon.getHeight());
                Utilities.setCenterOrigin(group);
                group.addActor(icon);
                Utilities.setCenterXY(icon);
                this.luntailist.add(group);
                this.luntaimenu.addActor(group);
                group.setPosition(j * 120, i * 120);
                group.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        removeLunTaiMenu();
                        // Both wheels take the picked image; their position and spin state stay as
                        // they are.
                        lz1.setDrawable(icon.getDrawable());
                        lz2.setDrawable(icon.getDrawable());
                        shuazi2.addAction(Actions.moveTo(800.0F, 300.0F, 0.3F));
                        shuazi.addAction(Actions.moveTo(800.0F, 300.0F, 0.3F));
                    }
                });
            }
        }
        this.close4 = new MyImageButton(Assets.btn_close);
        this.close4.setVisible(false);
        this.close4.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                removeLunTaiMenu();
                return true;
            }
        });
        this.luntaimenu.addActor(this.close4);
        this.luntaimenu.setSize(585.0F, 600.0F);
        this.close4.setPosition((this.luntaimenu.getWidth() - this.close4.getWidth()) / 2.0F, 480.0F);
        this.scrollpaneluntai = Utilities.getScrollPane(this.luntaimenu);
        // Only the size is set here; the next line supplies the position.
        this.scrollpaneluntai.setSize(this.luntaimenu.getWidth(), 400.0F);
        this.scrollpaneluntai.setPosition((800.0F - this.scrollpaneluntai.getWidth()) / 2.0F, 80.0F);
        this.scrollpaneluntai.setVisible(false);
        this.addActor(this.scrollpaneluntai);
    }

    /**
     * Loads a region from doodle/ with the given name plus ".png"; "wujian7" loads
     * doodle/wujian7.png.
     */
    public Image getWidgetImage(String name) {
        return new Image(new TextureRegionDrawable(Utilities.getTextureRegion(Settings.atlapath + "doodle/" + name + ".png")));
    }

    /**
     * The pane becomes visible through an action, so it appears on the stage's next act, while the
     * dimming image and close button show at once.
     */
    private void getYanseMenu() {
        this.zhezhao.setVisible(true);
        this.close1.setVisible(true);
        this.scrollpane.addAction(Actions.sequence(Actions.visible(true)));
    }

    /**
     * Besides hiding, scrolls back to the top and applies it at once with updateVisualScroll, so
     * reopening starts at the first row without a scroll animation.
     */
    private void removeYanseMenu() {
        this.zhezhao.setVisible(false);
        this.close1.setVisible(false);
        this.scrollpane.addAction(Actions.sequence(Actions.visible(false)));
        this.scrollpane.setScrollY(0.0F);
        this.scrollpane.updateVisualScroll();
    }

    /**
     * Same open sequence as the colour menu, for the pattern picker.
     */
    private void getWenShenMenu() {
        this.zhezhao.setVisible(true);
        this.close2.setVisible(true);
        this.scrollpanewenshen.addAction(Actions.sequence(Actions.visible(true)));
    }

    /**
     * Same close and reset-to-top sequence as the colour menu.
     */
    private void removeWenShenMenu() {
        this.zhezhao.setVisible(false);
        this.close2.setVisible(false);
        this.scrollpanewenshen.addAction(Actions.sequence(Actions.visible(false)));
        this.scrollpanewenshen.setScrollY(0.0F);
        this.scrollpanewenshen.updateVisualScroll();
    }

    /**
     * Opens the sticker picker the same way as the other menus.
     */
    private void getYinZhangMenu() {
        this.close3.setVisible(true);
        this.zhezhao.setVisible(true);
        this.scrollpaneyinzhang.addAction(Actions.sequence(Actions.visible(true)));
    }

    /**
     * Closes the sticker picker and resets its scroll to the top.
     */
    private void removeYinZhangMenu() {
        this.close3.setVisible(false);
        this.zhezhao.setVisible(false);
        this.scrollpaneyinzhang.addAction(Actions.sequence(Actions.visible(false)));
        this.scrollpaneyinzhang.setScrollY(0.0F);
        this.scrollpaneyinzhang.updateVisualScroll();
    }

    /**
     * Opens the wheel picker the same way as the other menus.
     */
    private void getLunTaiMenu() {
        this.zhezhao.setVisible(true);
        this.close4.setVisible(true);
        this.scrollpaneluntai.addAction(Actions.sequence(Actions.visible(true)));
    }

    /**
     * Closes the wheel picker and resets its scroll to the top.
     */
    private void removeLunTaiMenu() {
        this.zhezhao.setVisible(false);
        this.close4.setVisible(false);
        this.scrollpaneluntai.addAction(Actions.sequence(Actions.visible(false)));
        this.scrollpaneluntai.setScrollY(0.0F);
        this.scrollpaneluntai.updateVisualScroll();
    }

    /**
     * The back key returns to StageHead; false is returned for every key, including BACK.
     */
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK) {
            this.game.setStage(new StageHead(this.game), 13);
        }

        return false;
    }

    /**
     * Disposes the stage and removes its actors, then releases the current pattern if one was
     * picked, the background texture and the brush mask, and empties every group and list.
     */
    public void dispose() {
        super.dispose();
        super.clear();
        if (this.pixwenshen != null) {
            this.pixwenshen.dispose();
        }

        this.bg.dispose();
        this.paint.dispose();
        this.groupCar.clear();
        this.scrollpane.clear();
        this.yansemenu.clear();
        this.shuazi.clear();
        this.yanselist.clear();
        this.scrollpanewenshen.clear();
        this.wenshenmenu.clear();
        this.wenshenlist.clear();
        this.scrollpaneyinzhang.clear();
        this.yinzhangmenu.clear();
        this.goods.clear();
        this.yinzhanglist.clear();
        this.yzlist.clear();
        this.scrollpaneluntai.clear();
        this.luntaimenu.clear();
        this.luntailist.clear();
    }
}
