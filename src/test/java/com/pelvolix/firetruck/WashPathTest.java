/*
 * Plays the car-wash path through Device taps, drags and timed waits: menu and car choice, video
 * unlocks, fuel, flat and down-up washes, engine gears and the test drive. The later tests check
 * single rules of that path. Stages are mostly placed straight on the screen with setStage and
 * read back from device.stage(). Static MyGame flags choose the layout and route, and prefs keep
 * car locks and music, so both are reset around every test.
 */
package com.pelvolix.firetruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.perfectgames.mysdk.SDK;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The car-wash path, played from launch by taps and drags, then its rules. */
@RunWith(RobolectricTestRunner.class)
public class WashPathTest {
    Device device;
    GameScreen screen;

    /**
     * Prefs are cleared only once home shows, so each test starts with no saved locks, whatever
     * the launch wrote.
     */
    @Before
    public void launch() throws Exception {
        device = Device.start();
        device.untilStage(StageHead2.class);
        screen = (GameScreen) device.game().getScreen();
        Settings.prefs.clear();
        Settings.prefs.flush();
    }

    @After
    public void resetFlags() {
        // These flags are static and would carry over into later tests, so each is set back to
        // false.
        MyGame.MENU_HORIZONTAL = MyGame.WASH_CAR_INTER = MyGame.WASH_CAR_DOWN_UP = false;
        Settings.prefs.clear();
        Settings.prefs.flush();
    }

    /**
     * Returns the region an Image draws, for assertSame against Assets regions. Any other actor or
     * drawable throws a ClassCastException.
     */
    static Object shown(Actor image) {
        return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
    }

    static int alpha(FreeDrawImage layer, int x, int y) {
        return layer.getPixmap().getPixel(x, y) & 0xff;
    }

    @Test
    public void menuSetThreeShowsCarsElevenToFifteenAndBackGoesHome() throws Exception {
        device.tap(452, 348);
        device.untilStage(StageMenu.class);
        // After the two-second wait, the set button at (475,123) opens block three, whose first
        // car id is 10, so thumbnails 10 to 14 show.
        device.seconds(2).tap(475, 123);
        StageSelectCar select = device.untilStage(StageSelectCar.class);
        assertEquals(10, select.carid);
        for (int i = 0; i < 5; i++) {
            assertSame(Assets.cheThumb[10 + i], shown(select.cars.get(i).getChildren().get(1)));
        }
        device.tap(50, 440);
        device.untilStage(StageMenu.class);
        device.tap(50, 440);
        device.untilStage(StageHead2.class);

        MyGame.MENU_HORIZONTAL = true;
        device.tap(452, 348);
        StageMenu menu = device.untilStage(StageMenu.class);
        device.seconds(2);
        // With MENU_HORIZONTAL the four buttons stand in a column at x 325, 90 apart going down
        // from y 350, so button 3 sits at y 80.
        for (int i = 0; i < 4; i++) {
            assertEquals(325, menu.menu[i].getX(), 0.01f);
            assertEquals(350 - i * 90, menu.menu[i].getY(), 0.01f);
        }
    }

    @Test
    public void aThumbnailChoosesTheCarAndTheCarOrNextGoesOnWithItsNumber() throws Exception {
        screen.setStage(new StageSelectCar(screen, 0), 10);
        StageSelectCar select = (StageSelectCar) device.stage();
        // Tapping the second thumbnail sets carid 1 and shows that car. Tapping the car then opens
        // StageManual with carid 2, one above the index.
        device.seconds(1.5f).tap(238, 123);
        assertEquals(1, select.carid);
        assertSame(Assets.che[1], shown(select.currentCar));
        device.tap(370, 261);
        assertEquals(2, device.untilStage(StageManual.class).carid);

        MyGame.WASH_CAR_INTER = true;
        // With WASH_CAR_INTER, Next at (760,440) leads to the fuel stage, again passing the index
        // plus one: 15 becomes 16.
        screen.setStage(new StageSelectCar(screen, 15), 10);
        device.seconds(1.5f).tap(760, 440);
        assertEquals(16, device.untilStage(StageFuelFilled.class).carid);
    }

    @Test
    public void watchingTheVideoUnlocksTheCarForGoodAndCloseLeavesItLocked() throws Exception {
        // Each block of five is built off screen and disposed. Lock actors are named by zero-based
        // id while the list holds one-based numbers, so car 3 has lock2.
        for (int part = 0; part < 20; part += 5) {
            StageSelectCar select = new StageSelectCar(screen, part);
            for (int id = part; id < part + 5; id++) {
                boolean listed = Arrays.asList(3, 4, 7, 9, 12, 13, 17, 19, 20).contains(id + 1);
                assertEquals("car " + (id + 1), listed, select.getRoot().findActor("lock" + id) != null);
            }
            select.dispose();
        }
        screen.setStage(new StageSelectCar(screen, 0), 10);
        StageSelectCar select = (StageSelectCar) device.stage();
        // Tapping the third car and then the dialog button at (400,175) unlocks it. The lock actor
        // goes, the toast shows, the dialog word changes and car_2 is saved as false.
        device.seconds(1.5f).tap(378, 123).seconds(1).tap(400, 175).seconds(1);
        assertNull(select.getRoot().findActor("lock2"));
        assertEquals("恭喜，解锁成功！", ShadowToast.getTextOfLatestToast());
        assertSame(Assets.word_unlocked, shown(dialogWord(select)));
        assertFalse(Settings.prefs.getBoolean("car_2", true));

        // The dialog is closed and the actors are counted. Then the fourth car's dialog is opened
        // and closed at (245,418). The count must match, car 3 stays locked, and with the fallback
        // true no false may have been saved.
        device.tap(400, 175).seconds(0.5f);
        int actors = select.getActors().size;
        device.tap(518, 123).seconds(1);
        assertSame(Assets.word_watch, shown(dialogWord(select)));
        device.tap(245, 418).seconds(0.5f);
        assertEquals(actors, select.getActors().size);
        assertNotNull(select.getRoot().findActor("lock3"));
        assertTrue(Settings.prefs.getBoolean("car_3", true));
        // A new stage reads the saved prefs, so only the watched car stays unlocked.
        StageSelectCar again = new StageSelectCar(screen, 0);
        assertNull(again.getRoot().findActor("lock2"));
        assertNotNull(again.getRoot().findActor("lock3"));
        again.dispose();
    }

    /** The word on the dialog on top: the second child of its panel. */
    static Actor dialogWord(MyStage stage) {
        // The top actor must be the dialog group. Its child 1 is the panel and the panel's child 1
        // is the word, so any other layout throws a ClassCastException.
        return ((Group) ((Group) stage.getActors().peek()).getChildren().get(1)).getChildren().get(1);
    }

    @Test
    public void theNozzleOnTheTankFillsTheBarInSevenSecondsAndTurnsTheNeedle() throws Exception {
        MyGame.WASH_CAR_INTER = true;
        screen.setStage(new StageFuelFilled(screen, 4), 14);
        StageFuelFilled fuel = (StageFuelFilled) device.stage();
        device.soundsPlayed();
        // Dropping the nozzle at (290,250) on the tank sets hasCollision. Half a second later it
        // rests at endX and one sound has played.
        device.drag(90, 100, 290, 250);
        assertTrue(fuel.hasCollision);
        device.seconds(0.5f);
        assertEquals(fuel.endX, fuel.youqiang.getX(), 0.01f);
        assertEquals(1, device.soundsPlayed());
        // Filling takes about seven seconds once the nozzle has settled. At 4 s in, the bar is
        // near half and the needle near 0; by 7.6 s the bar is full and the needle at −90.
        device.seconds(3.5f);
        assertEquals(0.5f, fuel.oil.mProgress, 0.05f);
        assertEquals(0, fuel.pointer.getRotation(), 10);
        device.seconds(3.6f);
        assertEquals(1, fuel.oil.mProgress, 0);
        assertEquals(-90, fuel.pointer.getRotation(), 0.01f);
        device.tap(760, 440);
        assertEquals(4, device.untilStage(StageManual.class).carid);
    }

    /** The dirt picture StageManual hands on: the car with a dust texture over it. */
    static Pixmap dirtyCar(int carid) {
        // composePixmap draws the dust over the car at the car's size. The sources are disposed
        // while the result is kept, so the caller owns the returned pixmap.
        Pixmap car = new Pixmap(Gdx.files.internal("allimages/cars/caryanse" + carid + ".png"));
        Pixmap dust = new Pixmap(Gdx.files.internal("allimages/texture/huichen1.png"));
        Pixmap dirt = FreeDrawImage.composePixmap(car, dust);
        car.dispose();
        dust.dispose();
        return dirt;
    }

    @Test
    public void theFlatWashBrushesOffTheDirtAndTheRinseClearsTheFoam() throws Exception {
        screen.setStage(new StageAutoFlat(screen, 5, dirtyCar(5)), 14);
        StageAutoFlat wash = (StageAutoFlat) device.stage();
        // The car moves in from x −700 to 100 over seven seconds, passing the halfway point at 3.5
        // s, with y fixed at 110.
        assertEquals(-700, wash.groupCar.getX(), 0.01f);
        device.seconds(3.5f);
        assertEquals(-300, wash.groupCar.getX(), 1);
        assertEquals(110, wash.groupCar.getY(), 0.01f);
        device.seconds(3.5f);
        assertEquals(100, wash.groupCar.getX(), 0.01f);
        // Before brushing, the dirt layer is opaque at (400,140). After 3.1 more seconds foaming
        // is on. Six seconds later the brush is near x 560, dirt is gone at x 500 but not at x
        // 100, and foam covers x 300.
        assertEquals(255, alpha(wash.freewuzi, 400, 140));
        device.seconds(3.1f);
        assertTrue(wash.tupaomo);
        device.seconds(6);
        assertEquals(560, wash.shuazi.getX(), 10);
        assertEquals(0, alpha(wash.freewuzi, 500, 140));
        assertEquals(255, alpha(wash.freewuzi, 100, 140));
        assertEquals(255, alpha(wash.freepaomo, 300, 140));

        // The button at (595,425) turns the water on, which ends foaming and clears the foam at x
        // 300 within four seconds.
        device.tap(595, 425).seconds(4);
        assertTrue(wash.turnOnWater);
        assertFalse(wash.tupaomo);
        assertEquals(0, alpha(wash.freepaomo, 300, 140));
        device.seconds(6);
        for (Image drop : wash.shuidis) { // the mop sweeps car-local y 15 to 95
            assertEquals(drop.getY() < 95 ? 0 : 1, drop.getColor().a, 0);
        }
        device.tap(760, 440);
        assertEquals(5, device.untilStage(StageBeauty.class).carid);
    }

    @Test
    public void theDownUpWashRinsesOnceTheBrushesReachTheLeftThenGoesToTheEngine() throws Exception {
        MyGame.WASH_CAR_DOWN_UP = MyGame.WASH_CAR_INTER = true;
        screen.setStage(new StageAuto(screen, 7, dirtyCar(7)), 14);
        StageAuto wash = (StageAuto) device.stage();
        // In the down-up route the car starts at y −100 and has risen to (100,110) after seven
        // seconds.
        assertEquals(-100, wash.groupCar.getY(), 0.01f);
        device.seconds(7);
        assertEquals(100, wash.groupCar.getX(), 0.01f);
        assertEquals(110, wash.groupCar.getY(), 0.01f);
        // Once foaming, brushing and the rinse have run, the water is on and row 140 of the dirt
        // layer is clear at every 50 pixels from 0 to 550.
        device.seconds(3.1f + 20 + 2.1f);
        assertTrue(wash.turnOnWater);
        for (int x = 0; x < 588; x += 50) {
            assertEquals(0, alpha(wash.freewuzi, x, 140));
        }
        device.seconds(2).tap(760, 440);
        assertEquals(7, device.untilStage(StageEngine.class).carid);
    }

    @Test
    public void backDuringTheWashStopsTheShower() throws Exception {
        screen.setStage(new StageAuto(screen, 7, dirtyCar(7)), 14);
        assertTrue(Assets.shower.isPlaying());
        // Assets.shower is static and starts with the wash stage. This checks that BACK to the
        // title stops it.
        device.frames(1).back().untilStage(StageHead.class);
        assertFalse(Assets.shower.isPlaying());
    }

    /** Drags gear i of the engine from where it rests onto its slot. */
    static void fit(Device device, StageEngine engine, int i) throws Exception {
        // The drag starts at the gear's centre, using half its width on both axes. It moves by the
        // offset from rest position to target, so the gear's corner lands on its slot. The 0.4 s
        // wait lets the gear settle.
        float half = engine.cls.get(i).getWidth() / 2, dx = engine.cl_target_position[i][0] - engine.cl_position[i][0],
                dy = engine.cl_target_position[i][1] - engine.cl_position[i][1];
        float x = engine.cl_position[i][0] + half, y = engine.cl_position[i][1] + half;
        device.drag(x, y, x + dx, y + dy).seconds(0.4f);
    }

    @Test
    public void fittedGearsStayTheIgnitionNeedsAllFiveAndTheOilGunFills() throws Exception {
        MyGame.WASH_CAR_INTER = true;
        screen.setStage(new StageEngine(screen, 9), 14);
        StageEngine engine = (StageEngine) device.stage();
        fit(device, engine, 0);
        // A fitted gear snaps to its slot at (114,107) and raises fix_count.
        assertEquals(1, engine.fix_count);
        assertEquals(114, engine.cls.get(0).getX(), 0.01f);
        assertEquals(107, engine.cls.get(0).getY(), 0.01f);
        device.soundsPlayed();
        // With one gear fitted, the ignition at (673,67) plays nothing and turns nothing. With all
        // five fitted it plays two sounds and every gear rotates.
        device.tap(673, 67).seconds(1);
        assertEquals(0, device.soundsPlayed());
        assertEquals(0, engine.cls.get(0).getRotation(), 0);
        for (int i = 1; i < 5; i++) {
            fit(device, engine, i);
        }
        assertEquals(5, engine.fix_count);
        device.tap(673, 67).seconds(1);
        assertEquals(2, device.soundsPlayed());
        for (Image gear : engine.cls) {
            assertTrue(gear.getRotation() != 0);
        }
        // Dragging the oil gun 60 pixels left from (629,233) starts the oil. Next then goes to
        // StageBeauty with the same carid.
        device.drag(629, 233, 569, 233).seconds(1.3f);
        assertTrue(engine.oil.start);
        device.tap(760, 440);
        assertEquals(9, device.untilStage(StageBeauty.class).carid);
    }

    void toTheEnd(StageShiPao drive) throws Exception {
        // Steps at most 1000 frames while the drive is unfinished, and fails if it never finishes.
        for (int i = 0; i < 1000 && !drive.isfinish; i++) {
            device.frames(1);
        }
        assertTrue(drive.isfinish);
    }

    @Test
    public void theTestDriveSpeedsScrollsFinishesRetriesShootsAndGoesHome() throws Exception {
        DrawImage car = new DrawImage(new Pixmap(Gdx.files.internal("allimages/cars/caryanse3.png")), "colorcar");
        screen.setStage(new StageShiPao(screen, 3, car, new Image(Assets.lz[0]), new Image(Assets.lz[0])), 14);
        StageShiPao drive = (StageShiPao) device.stage();
        // After the 4.1 s start, holding (745,255) for 150 brings the speed to about 30. The
        // needle turns −6 per unit of speed, so 30 gives −180.
        device.seconds(4.1f).hold(745, 255, 150);
        assertEquals(30, drive.speed, 0.4f);
        assertEquals(-drive.speed * 6, drive.point.getRotation(), 0.01f);
        assertTrue(drive.runDistance > 800);
        // Although the car has run over 800, the background's x stays between −800 and 0.
        assertTrue(drive.bgs.getX() <= 0 && drive.bgs.getX() > -800);
        toTheEnd(drive);
        assertTrue(drive.finish_line.isVisible());
        device.seconds(1);
        assertSame(Assets.complete_bg, shown(((Group) drive.getActors().peek()).getChildren().get(1)));
        // Retry at (335,125) on the completion dialog clears isfinish, hides the finish line and
        // sets runDistance back to 0.
        device.tap(335, 125).seconds(0.5f);
        assertFalse(drive.isfinish);
        assertFalse(drive.finish_line.isVisible());
        assertEquals(0, drive.runDistance, 0);

        // The screenshot file is deleted first, so the length check proves the tap at (475,435)
        // wrote it. That tap counts two sounds.
        Gdx.files.external(Settings.CIM_DIR + "screen_shot.png").delete();
        device.soundsPlayed();
        device.tap(475, 435);
        assertTrue(Gdx.files.external(Settings.CIM_DIR + "screen_shot.png").length() > 0);
        assertEquals(2, device.soundsPlayed());

        device.hold(745, 255, 150);
        toTheEnd(drive);
        device.seconds(1).tap(455, 125);
        device.untilStage(StageHead2.class);
    }

    // The rules the path rests on: lock list, set-button blocks, fuel gauge, gear slots.

    @Test
    public void withAdsClosedNoListedCarIsLockedButASavedLockStays() throws Exception {
        // With a null ad config, no listed car gets a lock, but a saved car_0 of true still locks
        // the first car. The third car is chosen at once.
        SDK.getInstance().setAdConfig(null, null);
        Settings.prefs.putBoolean("car_0", true).flush();
        screen.setStage(new StageSelectCar(screen, 0), 10);
        StageSelectCar select = (StageSelectCar) device.stage();
        assertNotNull(select.getRoot().findActor("lock0"));
        assertNull(select.getRoot().findActor("lock2"));
        device.seconds(1.5f).tap(378, 123);
        assertEquals(2, select.carid);
    }

    @Test
    public void eachSetButtonOfTheColumnOpensItsOwnBlockOfFive() throws Exception {
        MyGame.MENU_HORIZONTAL = true;
        for (int i = 0; i < 4; i++) {
            screen.setStage(new StageMenu(screen), 10);
            // Each round uses a fresh menu. Button i sits at y 393 − 90i and opens block i; for
            // example, i = 2 taps y 213, giving carid 10 and last thumbnail 14.
            device.seconds(2).tap(400, 393 - i * 90);
            StageSelectCar select = device.untilStage(StageSelectCar.class);
            assertEquals(i * 5, select.carid);
            assertSame(Assets.cheThumb[i * 5 + 4], shown(select.cars.get(4).getChildren().get(1)));
        }
    }

    @Test
    public void aNozzleDroppedShortOfTheTankSlidesBackAndFillsNothing() throws Exception {
        MyGame.WASH_CAR_INTER = true;
        screen.setStage(new StageFuelFilled(screen, 1), 14);
        StageFuelFilled fuel = (StageFuelFilled) device.stage();
        device.soundsPlayed();
        // Dropped at (190,150) the nozzle misses the tank. It returns to firstX, firstY, the bar
        // stays empty and no sound plays.
        device.drag(90, 100, 190, 150).seconds(1);
        assertFalse(fuel.hasCollision);
        assertEquals(fuel.firstX, fuel.youqiang.getX(), 0.01f);
        assertEquals(fuel.firstY, fuel.youqiang.getY(), 0.01f);
        assertEquals(0, fuel.oil.mProgress, 0);
        assertEquals(0, device.soundsPlayed());
    }

    @Test
    public void aGearOnAnotherSlotGoesBackAFittedOneStaysAndTheGunMustReachTheFiller() throws Exception {
        MyGame.WASH_CAR_INTER = true;
        screen.setStage(new StageEngine(screen, 1), 14);
        StageEngine engine = (StageEngine) device.stage();
        // Gear 4 dropped on gear 0's slot is not counted and returns to its rest position at
        // (477,374).
        device.drag(492, 389, 129, 122).seconds(0.4f);
        assertEquals(0, engine.fix_count);
        assertEquals(477, engine.cls.get(4).getX(), 0.01f);
        assertEquals(374, engine.cls.get(4).getY(), 0.01f);

        WashPathTest.fit(device, engine, 0);
        // Dragging the fitted gear 300 pixels right leaves it at x 114 and the count at 1.
        device.drag(162, 155, 462, 155).seconds(0.4f);
        assertEquals(1, engine.fix_count);
        assertEquals(114, engine.cls.get(0).getX(), 0.01f);

        // A 10-pixel drag falls short: the oil does not start, and the gun, the actor after oil in
        // the stage's list, slides back to about x 579.
        device.drag(629, 233, 619, 233).seconds(1.5f);
        assertFalse(engine.oil.start);
        Actor gun = engine.getActors().get(engine.getActors().indexOf(engine.oil, true) + 1);
        assertEquals(579, gun.getX(), 3);
    }
}
