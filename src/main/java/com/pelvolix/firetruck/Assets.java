/*
 * Central static store for the game's images and sounds, built on one shared libGDX AssetManager.
 * Loading is split into two phases that must run in order: loadAll only queues textures, atlases,
 * music and sounds, and getAll (or getLoading alone, for the start atlas) copies the finished
 * assets into public static fields that the rest of the program reads directly. Numbered animation
 * frames and two-state buttons are collected into arrays through getMultRegion. Every field is
 * static, so there is a single copy per process, and dispose releases the assets while leaving the
 * fields pointing at them.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class Assets {
    /**
     * Single manager that every load and get call in this class goes through. Assets are keyed by
     * their path string, so a get must use exactly the same path as its load.
     */
    public static AssetManager assetManager = new AssetManager();

    /**
     * Eight frames filled by getLoading from the start atlas, taken from indexed regions 1 to 8 of
     * "anim".
     */
    public static TextureAtlas.AtlasRegion[] anim = new TextureAtlas.AtlasRegion[8];
    public static TextureAtlas.AtlasRegion[] jindutiao = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_play = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_rate = new TextureAtlas.AtlasRegion[2];

    public static TextureAtlas.AtlasRegion[] btn_back = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_next = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_sound = new TextureAtlas.AtlasRegion[3];

    public static TextureAtlas.AtlasRegion[] btn_danzi = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_haimian = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_maojin = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_penwu = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_penshui = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_seta = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_setb = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_setc = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_setd = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_huanlun = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_shuazi = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_wenshen = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_yinzhang = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_close = new TextureAtlas.AtlasRegion[2];

    public static TextureAtlas.AtlasRegion[] btn_camera = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_mail = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_home = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_retry = new TextureAtlas.AtlasRegion[2];

    public static TextureAtlas.AtlasRegion[] btn_speedup = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] btn_speeddown = new TextureAtlas.AtlasRegion[2];

    /**
     * Twenty truck images split across two atlases: slots 0 to 9 come from truck1 and slots 10 to
     * 19 come from truck2. Both halves use region indices 1 to 20.
     */
    public static TextureAtlas.AtlasRegion[] che = new TextureAtlas.AtlasRegion[20];
    public static TextureAtlas.AtlasRegion[] dian = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] jiantoul = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] jiantour = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] selectcarbar = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] cheThumb = new TextureAtlas.AtlasRegion[20];
    public static TextureAtlas.AtlasRegion selectcar;
    public static TextureAtlas.AtlasRegion lock;
    public static TextureAtlas.AtlasRegion btn_close_ad;
    public static TextureAtlas.AtlasRegion btn_iknow;
    public static TextureAtlas.AtlasRegion btn_watch;
    public static TextureAtlas.AtlasRegion video_bg;
    public static TextureAtlas.AtlasRegion word_unlocked;
    public static TextureAtlas.AtlasRegion word_watch;


    /**
     * Filled by getImg from the widget atlas with indices 1 to 20. This array is "lz", and the
     * next two are "ph" and "wujian".
     */
    public static TextureAtlas.AtlasRegion[] lz = new TextureAtlas.AtlasRegion[20];
    public static TextureAtlas.AtlasRegion[] phKuang = new TextureAtlas.AtlasRegion[20];
    public static TextureAtlas.AtlasRegion[] zsKuang = new TextureAtlas.AtlasRegion[20];
    public static TextureAtlas.AtlasRegion yansedizi;
    public static TextureAtlas.AtlasRegion yansekuai;

    /**
     * zhijia
     */

    public static TextureAtlas.AtlasRegion haimianzhijia;
    public static TextureAtlas.AtlasRegion henggan;
    public static TextureAtlas.AtlasRegion pentou;
    public static TextureAtlas.AtlasRegion dagunshua;
    public static TextureAtlas.AtlasRegion zhezhao;
    public static TextureAtlas.AtlasRegion[] penshuigan = new TextureAtlas.AtlasRegion[2];

    public static TextureAtlas.AtlasRegion dashboard;
    public static TextureAtlas.AtlasRegion point;
    public static TextureAtlas.AtlasRegion complete_bg;
    public static TextureAtlas.AtlasRegion finish_line;
    public static TextureAtlas.AtlasRegion bgauto;
    public static TextureAtlas.AtlasRegion quan;
    public static TextureAtlas.AtlasRegion btn_comment;
    public static TextureAtlas.AtlasRegion btn_later;
    public static TextureAtlas.AtlasRegion comment_bg;
    public static TextureAtlas.AtlasRegion bgzhezhao;



    public static TextureAtlas.AtlasRegion cajin;
    public static TextureAtlas.AtlasRegion color;
    public static TextureAtlas.AtlasRegion haimian;
    public static TextureAtlas.AtlasRegion mabu;

    public static TextureAtlas.AtlasRegion maojin;
    public static TextureAtlas.AtlasRegion danzi;
    public static TextureAtlas.AtlasRegion penhuishuazi;

    public static TextureAtlas.AtlasRegion penqishuazi;
    public static TextureAtlas.AtlasRegion penshui;
    public static TextureAtlas.AtlasRegion shuiqiang;
    public static TextureAtlas.AtlasRegion penwu;

    public static TextureAtlas.AtlasRegion tip;
    public static TextureAtlas.AtlasRegion shuaziyanse;
    public static TextureAtlas.AtlasRegion title;
    public static TextureAtlas.AtlasRegion qicheshuidi;

    /**
     * control
     */

    public static TextureAtlas.AtlasRegion[] banana = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] engine = new TextureAtlas.AtlasRegion[2];
    public static TextureAtlas.AtlasRegion[] oil = new TextureAtlas.AtlasRegion[2];
    /**
     * Ten frames that use indices 0 to 9. The next array uses indices 0 to 4, because both are
     * filled through the overload that starts at 0.
     */
    public static TextureAtlas.AtlasRegion[] trash = new TextureAtlas.AtlasRegion[10];
    public static TextureAtlas.AtlasRegion[] cl = new TextureAtlas.AtlasRegion[5];
    public static TextureAtlas.AtlasRegion cleaner;
    public static TextureAtlas.AtlasRegion fdj;
    public static TextureAtlas.AtlasRegion fdjbg;
    public static TextureAtlas.AtlasRegion jiyou;
    public static TextureAtlas.AtlasRegion towel;
    public static TextureAtlas.AtlasRegion youbiao;
    public static TextureAtlas.AtlasRegion youbiaozz;
    public static TextureAtlas.AtlasRegion youqiang;
    public static TextureAtlas.AtlasRegion youxiang;
    public static TextureAtlas.AtlasRegion youxiangzhezhao;


    /**
     * Atlas handles assigned by the get methods from the manager. Each one stays null until its
     * get method has run, and every region field below it is a view into one of them.
     */
    public static TextureAtlas anniu, loading, xiaokuang, zhijia, allImagesAtlas, che1, che2, xiangkuang, other, control;
    public static TextureAtlas.AtlasRegion bgxiche;

    /**
     * music
     */
    public static Music bgmusic;
    public static Music shower;
    public static Sound ranfa;
    public static Sound main_button;
    public static Sound sub_button;
    public static Sound camera;
    public static Sound sound_cleaner;
    public static Sound sound_engine;
    public static Sound sound_cl;
    public static Sound sound_jiayou;
    public static Sound sound_drop;
    public static Sound sound_electricity;
    public static Sound sound_pick;
    public static Sound sound_truck;
    public static Sound jiandao, sound_feng;
    public static Sound sound_brush;
    public static Sound sound_nice;
    public static Sound sound_well_done;
    public static Sound sound_fix;
    public static Sound sound_dianpi;
    public static Sound sound_picktools;
    public static Sound sound_connect_line;
    public static Sound sound_killfire;
    public static Sound sound_welcome;


    /**
     * Only queues work, because AssetManager.load does not read anything immediately. The files
     * are actually read when the manager's update or finishLoading runs, and getAll must wait
     * until that has completed. Registering the manager with Texture lets libGDX reload managed
     * textures through it after the OpenGL context is lost.
     */
    public static void loadAll(){
        loadImg();
        loadMusic();
        Texture.setAssetManager(assetManager);
    }

    public static void loadImg() {
        // Plain background textures are queued by path only and have no field here. They are read
        // with assetManager.get using the same Settings.atlapath prefix.
        assetManager.load(Settings.atlapath + "loading_bg.png", Texture.class);
        assetManager.load(Settings.atlapath + "menu_bg.png", Texture.class);
        assetManager.load(Settings.atlapath + "save_fire_bg.png", Texture.class);
        assetManager.load(Settings.atlapath + "bridge_road_bg.png", Texture.class);
        assetManager.load(Settings.atlapath + "zhezhao.png", Texture.class);
        assetManager.load(Settings.atlapath + "garage_bg.png", Texture.class);
        assetManager.load(Settings.atlapath + "bus_bg.png", Texture.class);
        // The .txt files are atlas pack descriptions loaded as TextureAtlas. The manager loads the
        // page images they reference as dependencies, so those textures are not queued separately.
        assetManager.load(Settings.atlapath + "game.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "start.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "game_main.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "truck1.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "truck2.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "kuang.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "widget.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "shoubi.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "finish.txt", TextureAtlas.class);
        assetManager.load(Settings.atlapath + "engine.txt", TextureAtlas.class);

    }

    public static void loadMusic() {
        // These two are loaded as Music, which streams from the file and suits long or looping
        // tracks. Everything after them is a Sound, which is decoded whole into memory.
        assetManager.load("sound/background.mp3", Music.class);
        assetManager.load("sound/shower.mp3", Music.class);

        assetManager.load("sound/welcome.mp3", Sound.class);
        assetManager.load("sound/picktools.mp3", Sound.class);
        assetManager.load("sound/connect_line.mp3", Sound.class);
        assetManager.load("sound/killfire.mp3", Sound.class);

        assetManager.load("sound/ranfa.mp3", Sound.class);
        assetManager.load("sound/cleaner.wav", Sound.class);
        assetManager.load("sound/engine.wav", Sound.class);
        assetManager.load("sound/cl.wav", Sound.class);
        assetManager.load("sound/jiayou.wav", Sound.class);

        assetManager.load("sound/main_button.wav", Sound.class);
        assetManager.load("sound/button.mp3", Sound.class);

        assetManager.load("sound/camera.wav", Sound.class);
        assetManager.load("sound/brush.mp3", Sound.class);
        // All three nice variants must stay queued, because getNiceSound picks any of them at
        // random while only nice0 is bound to a field.
        assetManager.load("sound/nice0.mp3", Sound.class);
        assetManager.load("sound/nice1.mp3", Sound.class);
        assetManager.load("sound/nice2.mp3", Sound.class);
        assetManager.load("sound/well_done.mp3", Sound.class);
        assetManager.load("sound/fix.mp3", Sound.class);

        assetManager.load("sound/dianpi.mp3", Sound.class);
        assetManager.load("sound/drop.mp3", Sound.class);
        assetManager.load("sound/electricity.mp3", Sound.class);
        assetManager.load("sound/pick.mp3", Sound.class);
        assetManager.load("sound/truck.mp3", Sound.class);
        assetManager.load("sound/jiandao.mp3", Sound.class);
        assetManager.load("sound/feng.mp3", Sound.class);


    }

    /**
     * Must run only after the manager has finished loading, because AssetManager.get throws for an
     * asset that is not loaded yet. Images are fetched before music.
     */
    public static void getAll() {
        getImg();
        getMusic();
    }

    /**
     * Reads only start.txt, so it can run as soon as that one atlas has loaded, before the rest of
     * the queue is finished. getImg calls it again, which just reassigns the same regions.
     */
    public static void getLoading() {
        loading = assetManager.get(Settings.atlapath + "start.txt", TextureAtlas.class);
        // With f = 1, anim[0] receives region "anim" index 1 and anim[7] receives index 8. When an
        // indexed lookup misses, the name "anim1" through "anim8" is tried instead.
        getMultRegion(loading, anim, "anim", anim.length, 1);
        getMultRegion(loading, jindutiao, "loading", jindutiao.length, 1);
        bgxiche = loading.findRegion("bgxiche");
    }

    public static void getImg() {
        getLoading();
        getAnniu();

        allImagesAtlas = assetManager.get(Settings.atlapath + "game.txt", TextureAtlas.class);
        che1 = assetManager.get(Settings.atlapath + "truck1.txt", TextureAtlas.class);
        che2 = assetManager.get(Settings.atlapath + "truck2.txt", TextureAtlas.class);

        // Passes 10 rather than che.length, so only che[0] to che[9] are filled here, from indices
        // 1 to 10. The loop below fills the remaining slots from the second truck atlas.
        getMultRegion(che1, che, "car", 10, 1);
        for (int i = 10; i < che.length; i++) {
            // For i = 10, this looks up "car" index 11 in truck2. Unlike getMultRegion, there is
            // no fallback to a name with the number appended, so a missing indexed region leaves
            // that slot null.
            che[i] = che2.findRegion("car", i + 1);
        }

        xiangkuang = assetManager.get(Settings.atlapath + "kuang.txt", TextureAtlas.class);
        // Uses the overload that starts at 0, so dian[0] is index 0 (or "dian0") and dian[1] is
        // index 1 (or "dian1").
        getMultRegion(xiangkuang, dian, "dian", 2);
        getMultRegion(xiangkuang, jiantoul, "jiantoul", 2);
        getMultRegion(xiangkuang, jiantour, "jiantour", 2);
        getMultRegion(xiangkuang, selectcarbar, "selectcarbar", 2);
        getMultRegion(xiangkuang, cheThumb, "che", 20,1);

        // findRegion returns null for a name the atlas does not contain. Nothing here checks for
        // that, so a misspelled or missing region only shows up later, when that field is used.
        selectcar = xiangkuang.findRegion("selectcar");
        lock = xiangkuang.findRegion("lock");
        btn_close_ad = xiangkuang.findRegion("btn_close_ad");
        btn_iknow = xiangkuang.findRegion("btn_iknow");
        btn_watch = xiangkuang.findRegion("btn_watch");
        video_bg = xiangkuang.findRegion("video_bg");
        word_unlocked = xiangkuang.findRegion("word_unlocked");
        word_watch = xiangkuang.findRegion("word_watch");

        xiaokuang = assetManager.get(Settings.atlapath + "widget.txt", TextureAtlas.class);
        getMultRegion(xiaokuang, lz, "lz", lz.length,1);
        getMultRegion(xiaokuang, phKuang, "ph", phKuang.length,1);
        getMultRegion(xiaokuang, zsKuang, "wujian", zsKuang.length,1);

        yansedizi = xiaokuang.findRegion("yansedizi");
        yansekuai = xiaokuang.findRegion("yansekuai");

        zhijia = assetManager.get(Settings.atlapath + "shoubi.txt", TextureAtlas.class);
        haimianzhijia = zhijia.findRegion("haimianzhijia");
        henggan = zhijia.findRegion("henggan");
        pentou = zhijia.findRegion("pentou");
        dagunshua = zhijia.findRegion("dagunshua");
        zhezhao = zhijia.findRegion("zhezhao");
        getMultRegion(zhijia, penshuigan, "penshuigan", 2);

        other = assetManager.get(Settings.atlapath + "finish.txt", TextureAtlas.class);
        dashboard = other.findRegion("dashboard");
        point = other.findRegion("point");
        complete_bg = other.findRegion("complet_bg");
        finish_line = other.findRegion("finish_line");
        bgauto = other.findRegion("bgauto");
        quan = other.findRegion("quan");
        btn_comment = other.findRegion("btn_comment");
        btn_later = other.findRegion("btn_later");
        comment_bg = other.findRegion("comment_bg");
        bgzhezhao = other.findRegion("bgzhezhao");

        control = assetManager.get(Settings.atlapath + "engine.txt", TextureAtlas.class);
        getMultRegion(control, banana, "banana", banana.length);
        getMultRegion(control, engine, "engine", engine.length);
        getMultRegion(control, oil, "oil", oil.length);
        getMultRegion(control, trash, "trash", trash.length);
        getMultRegion(control, cl, "cl", cl.length);
        cleaner = control.findRegion("cleaner");

        fdj = control.findRegion("fdj");
        fdjbg = control.findRegion("fdjbg");
        jiyou = control.findRegion("jiyou");
        // The field is named towel but reads the "maojin" region from the engine atlas. The
        // separate maojin field is filled from the game_main atlas in getAnniu.
        towel = control.findRegion("maojin");
        youbiao = control.findRegion("youbiao");
        youbiaozz = control.findRegion("youbiaozz");
        youqiang = control.findRegion("youqiang");
        youxiang = control.findRegion("youxiang");
        youxiangzhezhao = control.findRegion("youxiangzhezhao");

    }

    /**
     * Each button array gets frames 0 and 1, which look like two visual states such as normal and
     * pressed; btn_sound gets frames 0 to 2. Each literal length must not exceed the size of its
     * array, or getMultRegion throws ArrayIndexOutOfBoundsException.
     */
    public static void getAnniu() {
        anniu = assetManager.get(Settings.atlapath + "game_main.txt", TextureAtlas.class);
        getMultRegion(anniu, btn_play, "btn_play", 2);
        getMultRegion(anniu, btn_rate, "btn_rate", 2);
        getMultRegion(anniu, btn_back, "btn_back", 2);
        getMultRegion(anniu, btn_next, "btn_next", 2);
        getMultRegion(anniu, btn_sound, "btn_sound", 3);
        getMultRegion(anniu, btn_danzi, "btn_danzi", 2);
        getMultRegion(anniu, btn_haimian, "btn_haimian", 2);
        getMultRegion(anniu, btn_maojin, "btn_maojin", 2);
        getMultRegion(anniu, btn_penwu, "btn_penwu", 2);
        getMultRegion(anniu, btn_penshui, "btn_penshui", 2);
        getMultRegion(anniu, btn_seta, "btn_seta", 2);
        getMultRegion(anniu, btn_setb, "btn_setb", 2);
        getMultRegion(anniu, btn_setc, "btn_setc", 2);
        getMultRegion(anniu, btn_setd, "btn_setd", 2);
        getMultRegion(anniu, btn_huanlun, "btn_huanlun", 2);
        getMultRegion(anniu, btn_shuazi, "btn_shuazi", 2);
        getMultRegion(anniu, btn_wenshen, "btn_wenshen", 2);
        getMultRegion(anniu, btn_yinzhang, "btn_yinzhang", 2);
        getMultRegion(anniu, btn_close, "btn_close", 2);
        getMultRegion(anniu, btn_camera, "btn_camera", 2);
        getMultRegion(anniu, btn_mail, "btn_mail", 2);
        getMultRegion(anniu, btn_home, "btn_home", 2);
        getMultRegion(anniu, btn_retry, "btn_retry", 2);
        getMultRegion(anniu, btn_speedup, "btn_speedup", 2);
        getMultRegion(anniu, btn_speeddown, "btn_speeddown", 2);

        cajin = anniu.findRegion("cajin");
        color = anniu.findRegion("color");
        haimian = anniu.findRegion("haimian");
        mabu = anniu.findRegion("mabu");
        maojin = anniu.findRegion("maojin");
        danzi = anniu.findRegion("danzi");
        penhuishuazi = anniu.findRegion("penhuishuazi");
        penqishuazi = anniu.findRegion("penqishuazi");
        penshui = anniu.findRegion("penshui");
        shuiqiang = anniu.findRegion("shuiqiang");
        penwu = anniu.findRegion("penwu");
        tip = anniu.findRegion("tip");
        shuaziyanse = anniu.findRegion("shuaziyanse");
        title = anniu.findRegion("title");
        qicheshuidi = anniu.findRegion("qicheshuidi");
    }

    /**
     * Every path here must match one queued in loadMusic, or get throws. nice1 and nice2 have no
     * field and are reached only through getNiceSound.
     */
    public static void getMusic() {
        bgmusic = assetManager.get("sound/background.mp3", Music.class);
        shower = assetManager.get("sound/shower.mp3", Music.class);

        ranfa = assetManager.get("sound/ranfa.mp3", Sound.class);
        main_button = assetManager.get("sound/main_button.wav", Sound.class);
        sub_button = assetManager.get("sound/button.mp3", Sound.class);

        camera = assetManager.get("sound/camera.wav", Sound.class);
        sound_cleaner = assetManager.get("sound/cleaner.wav", Sound.class);
        sound_cl = assetManager.get("sound/cl.wav", Sound.class);
        sound_jiayou = assetManager.get("sound/jiayou.wav", Sound.class);
        sound_engine = assetManager.get("sound/engine.wav", Sound.class);
        sound_brush = assetManager.get("sound/brush.mp3", Sound.class);
        sound_nice = assetManager.get("sound/nice0.mp3", Sound.class);
        sound_well_done = assetManager.get("sound/well_done.mp3", Sound.class);
        sound_fix = assetManager.get("sound/fix.mp3", Sound.class);

        sound_dianpi = assetManager.get("sound/dianpi.mp3", Sound.class);
        sound_drop = assetManager.get("sound/drop.mp3", Sound.class);
        sound_electricity = assetManager.get("sound/electricity.mp3", Sound.class);
        sound_pick = assetManager.get("sound/pick.mp3", Sound.class);
        sound_truck = assetManager.get("sound/truck.mp3", Sound.class);
        jiandao = assetManager.get("sound/jiandao.mp3", Sound.class);
        sound_feng = assetManager.get("sound/feng.mp3", Sound.class);

        sound_welcome = assetManager.get("sound/welcome.mp3", Sound.class);
        sound_killfire = assetManager.get("sound/killfire.mp3", Sound.class);
        sound_picktools = assetManager.get("sound/picktools.mp3", Sound.class);
        sound_connect_line = assetManager.get("sound/connect_line.mp3", Sound.class);
    }

    public static Sound getNiceSound() {
        // MathUtils.random(2) returns an integer from 0 to 2 inclusive. For example, a result of 1
        // gives "sound/nice1.mp3". All three files are queued in loadMusic, so any result resolves
        // once loading has finished.
        return assetManager.get("sound/nice" + MathUtils.random(2) + ".mp3", Sound.class);
    }


    /**
     * Convenience form for frame sets numbered from 0.
     */
    public static void getMultRegion(TextureAtlas atlas, TextureAtlas.AtlasRegion[] atlasRegion, String region, int length) {
        getMultRegion(atlas, atlasRegion, region, length, 0);
    }

    //获取每帧图片 参数 atlas为图集，atlasRegion为每个帧的数组，region为图名，length为帧数，f为动画从1还是从0帧开始
    public static void getMultRegion(TextureAtlas atlas, TextureAtlas.AtlasRegion[] atlasRegion, String region, int length, int f) {
        // Fills the first length slots and leaves any later slots untouched. For region "btn_play"
        // with f = 0 and i = 1, it first asks for the region named "btn_play" with index 1. If
        // that is absent, it asks for a region literally named "btn_play1". If both lookups fail,
        // the slot is set to null and no error is raised.
        for (int i = 0; i < length; i++) {
            atlasRegion[i] = atlas.findRegion(region, i + f);
            if (atlasRegion[i] == null) {
                atlasRegion[i] = atlas.findRegion(region + (i + f));
            }
        }
    }

    public static TextureRegion getRegion(String name) {
        // Looks up a region by name in the game.txt atlas. It needs getImg to have run first,
        // since allImagesAtlas is null before that, and it returns null for a name that atlas does
        // not contain.
        return allImagesAtlas.findRegion(name);
    }

    public static void dispose() {
        // Unloads everything that was loaded through the manager, which stays usable, so a relaunch
        // in the same process can queue the loads again. The static fields still hold the
        // released atlases, regions and sounds afterwards, so nothing here may be drawn or played
        // until it has been loaded and fetched again.
        assetManager.clear();
        anniu.dispose();
        che1.dispose();
        che2.dispose();
        xiangkuang.dispose();
        xiaokuang.dispose();
        zhijia.dispose();
        other.dispose();
        control.dispose();

        bgmusic.dispose();
        shower.dispose();
        ranfa.dispose();
        main_button.dispose();
        sub_button.dispose();
    }
}
