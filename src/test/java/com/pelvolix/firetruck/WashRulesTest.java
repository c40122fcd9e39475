package com.pelvolix.firetruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.perfectgames.mysdk.SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the car-wash path rests on: lock list, set-button blocks, fuel gauge, gear slots. */
@RunWith(RobolectricTestRunner.class)
public class WashRulesTest {
    Device device;
    GameScreen screen;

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
        MyGame.MENU_HORIZONTAL = MyGame.WASH_CAR_INTER = false;
        Settings.prefs.clear();
        Settings.prefs.flush();
    }

    @Test
    public void withAdsClosedNoListedCarIsLockedButASavedLockStays() throws Exception {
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
            device.seconds(2).tap(400, 393 - i * 90);
            StageSelectCar select = device.untilStage(StageSelectCar.class);
            assertEquals(i * 5, select.carid);
            assertSame(Assets.cheThumb[i * 5 + 4], WashPathTest.shown(select.cars.get(4).getChildren().get(1)));
        }
    }

    @Test
    public void aNozzleDroppedShortOfTheTankSlidesBackAndFillsNothing() throws Exception {
        MyGame.WASH_CAR_INTER = true;
        screen.setStage(new StageFuelFilled(screen, 1), 14);
        StageFuelFilled fuel = (StageFuelFilled) device.stage();
        device.soundsPlayed();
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
        device.drag(492, 389, 129, 122).seconds(0.4f);
        assertEquals(0, engine.fix_count);
        assertEquals(477, engine.cls.get(4).getX(), 0.01f);
        assertEquals(374, engine.cls.get(4).getY(), 0.01f);

        WashPathTest.fit(device, engine, 0);
        device.drag(162, 155, 462, 155).seconds(0.4f);
        assertEquals(1, engine.fix_count);
        assertEquals(114, engine.cls.get(0).getX(), 0.01f);

        device.drag(629, 233, 619, 233).seconds(1.5f);
        assertFalse(engine.oil.start);
        Actor gun = engine.getActors().get(engine.getActors().indexOf(engine.oil, true) + 1);
        assertEquals(579, gun.getX(), 3);
    }
}
