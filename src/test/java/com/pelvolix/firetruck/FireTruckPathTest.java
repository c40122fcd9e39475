/*
 * Plays the fire-truck path by touch through Device, one test per stage, mostly building the stage
 * directly with setStage and asserting on its package-visible fields. launch() waits for home and
 * swaps GameScreen.listener for a java.lang.reflect.Proxy. The proxy records each activity call in
 * calls as its name plus Arrays.toString of its arguments, then passes the call on; the road test
 * wraps Assets.sound_truck the same way. reset() puts back the real listener, the truck sound and
 * Settings.CarIndex, because they are statics that later tests share.
 */
package com.pelvolix.firetruck;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fire-truck path (garage, fire, road, tools, repair, little wash) played by touch. */
@RunWith(RobolectricTestRunner.class)
public class FireTruckPathTest {
    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private IActivityRequestHandler activity;
    private Sound truck;
    private GameScreen screen;

    @After
    public void reset() {
        // Restores only what was replaced, so a test that failed before launch() does not write
        // null into the listener.
        if (activity != null) GameScreen.listener = activity;
        if (truck != null) Assets.sound_truck = truck;
        Settings.CarIndex = 0;
    }

    /** Home on show; the activity's calls are recorded in calls. */
    private Device launch() throws Exception {
        Device device = Device.start();
        device.untilStage(StageHead2.class);
        screen = (GameScreen) device.game().getScreen();
        activity = GameScreen.listener;
        GameScreen.listener = record(IActivityRequestHandler.class, activity);
        return device;
    }

    private <T> T record(Class<T> type, T real) {
        // Every call on the proxy is recorded and then invoked on real. For calls with no
        // arguments args is null, so the entry is the bare name, such as "loop", while
        // gamePause(1) is recorded as "gamePause[1]".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return method.invoke(real, args);
        }));
    }

    /** type opens the given seconds (within a quarter) after now. */
    private void opensAfter(Device device, float seconds, Class<?> type) throws Exception {
        // Checks that the stage is not yet of that type at seconds minus 0.25 and is by seconds
        // plus 0.25; for 5 seconds that means at 4.75 and at 5.25.
        device.seconds(seconds - 0.25f);
        assertFalse(type.isInstance(device.stage()));
        device.seconds(0.5f);
        assertTrue(type.isInstance(device.stage()));
    }

    @Test
    public void garageArrowsScrollTheTrucksAndGoPicksTheShownOne() throws Exception {
        Device device = launch();
        // The tap at (684, 348) on home opens the garage.
        device.tap(684, 348);
        StageGarage garage = device.untilStage(StageGarage.class);
        StageGarage.CarGroup car = garage.allCars.get(1);
        // (1079, 332) is the right arrow. After 30 frames a scroll is under way and the wheel has
        // turned more than 1 degree from 0.
        device.tap(1079, 332).frames(30);
        assertTrue(garage.isMoveing);
        assertNotEquals(0, car.tire1.getRotation(), 1);
        device.seconds(2);
        // After 2 seconds the scroll has ended with car 1 at x 132, and its wheel no longer turns.
        assertEquals(132, car.getX(), 0.5f);
        float turned = car.tire1.getRotation();
        device.frames(30);
        assertEquals(turned, car.tire1.getRotation(), 0);
        device.tap(61, 332).seconds(2);
        // The left arrow at (61, 332) moves the car back one slot of 1136 units, to 132 - 1136 =
        // -1004.
        assertEquals(132 - 1136, car.getX(), 0.5f);
        // Two more right taps reach index 2. The tap at (1050, 570) is go, which opens StageFire
        // at once and stores 2 in CarIndex.
        device.tap(1079, 332).seconds(2).tap(1079, 332).seconds(2).tap(1050, 570);
        assertTrue(device.stage() instanceof StageFire);
        assertEquals(2, Settings.CarIndex);
    }

    @Test
    public void garageScrollStopsAtBothEndsAndIgnoresTapsWhileMoving() throws Exception {
        Device device = launch();
        StageGarage garage = new StageGarage(screen);
        screen.setStage(garage, 10);
        // A left tap at index 0 starts no scroll.
        device.tap(61, 332).frames(5);
        assertFalse(garage.isMoveing);
        // The second right tap lands while the garage is moving and is ignored, so index is 1, not
        // 2.
        device.tap(1079, 332).tap(1079, 332).seconds(2);
        assertEquals(1, garage.index);
        for (int i = 0; i < 3; i++) device.tap(1079, 332).seconds(2);
        // At index 4 one more right tap starts no scroll, and car 4 sits at x 132.
        device.tap(1079, 332).frames(5);
        assertFalse(garage.isMoveing);
        assertEquals(4, garage.index);
        assertEquals(132, garage.allCars.get(4).getX(), 0.5f);
    }

    @Test
    public void sprayPutsOutTheFourFiresThenTheRoadOpens() throws Exception {
        Device device = launch();
        screen.setStage(new StageFire(screen), 0);
        StageFire fire = (StageFire) device.stage();
        // Called here to discard the sounds played so far, so that later readings count only new
        // ones.
        device.soundsPlayed();
        for (int i = 0; i < 4; i++) {
            // The aim point is the fire's position plus (145, 34).
            float x = fire.fire_pos[i][0] + 145, y = fire.fire_pos[i][1] + 34;
            device.seconds(1);
            // A press at (710, 120) followed by a move onto the fire holds the spray there.
            device.touch(ACTION_DOWN, 710, 120).touch(ACTION_MOVE, x, y).frames(60);
            // While the first fire is being sprayed, the shower sound loops, waterEffect is live
            // in particleActor, the fire's alpha has dropped below 0.8 and no one-shot sound has
            // played.
            if (i == 0) {
                assertTrue(Assets.shower.isPlaying() && Assets.shower.isLooping());
                assertTrue(fire.particleActor.particleEffects.contains(fire.waterEffect));
                assertFalse(fire.waterEffect.isComplete());
                assertTrue(fire.fireGroups[0].fireAni.getColor().a < 0.8f);
                assertEquals(0, device.soundsPlayed());
            }
            // After 130 more frames, 190 in all, the fire is out. Release then stops the shower.
            device.frames(130).touch(ACTION_UP, x, y);
            assertTrue(fire.fireGroups[i].isGone);
            assertTrue(device.soundsPlayed() > 0);
            assertFalse(Assets.shower.isPlaying());
        }
        assertTrue(fire.allFireGone);
        // gamePause[1] is requested only during the 5-second wait after the last fire, not before
        // it.
        assertFalse(calls.contains("gamePause[1]"));
        opensAfter(device, 5, StageRoad.class);
        assertTrue(calls.contains("gamePause[1]"));
        // A texture handle of 0 shows that the water effect's texture was disposed when the stage
        // was left.
        assertEquals(0, fire.waterEffect.getEmitters().first().getSprites().first().getTexture().getTextureObjectHandle());
    }

    @Test
    public void theArrowSkipsToTheRoadWhereTheChosenTruckDrivesAcross() throws Exception {
        Device device = launch();
        // Truck 3 is chosen, so the road must show truck3.
        Settings.CarIndex = 3;
        truck = Assets.sound_truck;
        Assets.sound_truck = record(Sound.class, truck);
        screen.setStage(new StageFire(screen), 0);
        // (1070, 570) is the arrow that skips straight to StageRoad.
        device.tap(1070, 570);
        StageRoad road = (StageRoad) device.stage();
        assertTrue(calls.containsAll(Arrays.asList("gamePause[1]", "loop")));
        // The road's second actor is taken as the truck group, and its first child as the body
        // image.
        Image body = (Image) ((Group) road.getActors().get(1)).getChildren().get(0);
        assertSame(Assets.getRegion("truck3"), ((TextureRegionDrawable) body.getDrawable()).getRegion());
        // The truck loop is still going at 9.9 s; by 10.1 s it has been stopped and StageTools is
        // shown.
        device.seconds(9.9f);
        assertFalse(calls.contains("stop"));
        device.seconds(0.2f);
        assertTrue(device.stage() instanceof StageTools);
        assertTrue(calls.contains("stop"));
    }

    @Test
    public void toolsPulledIntoTheCaseStayThenTheRepairOpens() throws Exception {
        Device device = launch();
        screen.setStage(new StageTools(screen), 0);
        StageTools stage = (StageTools) device.stage();
        Group tools = (Group) stage.getActors().get(0);
        // A 40-unit pull down from (89, 560) leaves the tools hidden, while an 80-unit pull shows
        // them.
        device.drag(89, 560, 89, 520);
        assertFalse(tools.isVisible());
        device.drag(89, 560, 89, 480);
        assertTrue(tools.isVisible());
        StageTools.ToolActor[] tool = new StageTools.ToolActor[5];
        for (Actor actor : tools.getChildren()) {
            // Tools are stored by their own index field rather than by child order.
            if (actor instanceof StageTools.ToolActor) tool[((StageTools.ToolActor) actor).index] = (StageTools.ToolActor) actor;
        }
        // Tool 0 dropped at (600, 300) is not fixed, and after 0.5 s it is back at x 387.
        device.drag(432, 59, 600, 300).seconds(0.5f);
        assertFalse(tool[0].isfixed);
        assertEquals(387, tool[0].getX(), 0.5f);
        device.soundsPlayed();
        for (int i = 0; i < 5; i++) {
            // Each tool is grabbed at toolPos plus (45, 35) and dropped at (200, 80). Seven frames
            // then let it settle on toolTargetPos.
            device.drag(stage.toolPos[i][0] + 45, stage.toolPos[i][1] + 35, 200, 80).frames(7);
            assertTrue(tool[i].isfixed);
            assertEquals(stage.toolTargetPos[i][0], tool[i].getX(), 0.5f);
        }
        assertTrue(device.soundsPlayed() > 5);
        opensAfter(device, 5, StageRepair.class);
    }

    @Test
    public void repairStepsInOrderThenTheLittleWash() throws Exception {
        Device device = launch();
        screen.setStage(new StageRepair(screen), 0);
        StageRepair repair = (StageRepair) device.stage();
        // (507, 410) starts the first step, and 3.2 s later gaizi is at x 754.
        device.tap(507, 410).seconds(3.2f);
        assertEquals(754, repair.gaizi.getX(), 0.5f);
        device.tap(1005, 535).seconds(0.5f);
        // A press followed by two moves to one point starts wuziEffect and begins fading wuzi.
        // Then 450 more moves end the step, so step becomes 1 and wuzi leaves the stage.
        device.touch(ACTION_DOWN, 115, 329).touch(ACTION_MOVE, 400, 300).touch(ACTION_MOVE, 400, 300);
        assertTrue(repair.particleActor.particleEffects.contains(repair.wuziEffect));
        assertTrue(repair.wuzi.getColor().a < 1);
        for (int i = 0; i < 450; i++) device.touch(ACTION_MOVE, 400, 300);
        device.touch(ACTION_UP, 400, 300);
        assertEquals(1, repair.step);
        assertSame(null, repair.wuzi.getStage());

        // A drop at (715, 479) leaves step at 1, while a drop at (745, 329) raises it to 2.
        device.tap(1005, 410).seconds(0.5f).drag(115, 329, 715, 479).seconds(13);
        assertEquals(1, repair.step);
        device.drag(115, 329, 745, 329).seconds(13);
        assertEquals(2, repair.step);

        device.tap(1005, 285).seconds(0.5f);
        // Six drags from (90, 319), three to x 626 and three to x 484, all at y 454, bring beanNum
        // to 6.
        for (int i = 0; i < 6; i++) device.drag(90, 319, i < 3 ? 626 : 484, 454).seconds(0.5f);
        assertEquals(6, repair.beanNum);
        device.drag(90, 369, 525, 330).seconds(10);
        assertEquals(3, repair.step);

        device.tap(1005, 160).seconds(0.5f).drag(140, 344, 470, 280);
        // Each left wire is joined to the right wire with its own index, which makes four fixes.
        // StLittleWash opens 5 s later, after a gamePause[1].
        for (StageRepair.LineActor left : leftWires(repair)) wire(device, left, left.index);
        assertEquals(4, repair.fixNum);
        opensAfter(device, 5, StLittleWash.class);
        assertTrue(calls.contains("gamePause[1]"));
    }

    private List<StageRepair.LineActor> leftWires(StageRepair repair) {
        List<StageRepair.LineActor> left = new ArrayList<>();
        // Left wires are the LineActor children with isFront false in the group that holds the
        // first right wire.
        for (Actor actor : repair.rightLineList.get(0).getParent().getChildren()) {
            if (actor instanceof StageRepair.LineActor && !((StageRepair.LineActor) actor).isFront) left.add((StageRepair.LineActor) actor);
        }
        return left;
    }

    /** Drags a left wire to the row of the right wire with the given id, then across onto it. */
    private void wire(Device device, StageRepair.LineActor left, int row) throws Exception {
        // Grabs the wire 90 right and 20 up from its corner, drags straight to y = 245 + row * 50
        // (row 2 gives 345), then 90 across onto the right wire.
        float x = left.getX() + 90, y = left.getY() + 20;
        device.drag(x, y, x, 245 + row * 50, x + 90, 245 + row * 50);
    }

    @Test
    public void repairButtonsAnswerOnlyInOrderAndWiresOnlyById() throws Exception {
        Device device = launch();
        screen.setStage(new StageRepair(screen), 0);
        StageRepair repair = (StageRepair) device.stage();
        int actors = repair.getActors().size;
        // Taps on the later buttons before the first one add no actor. Two taps on the first
        // button and one on the second add exactly one actor in all.
        device.tap(1005, 410).tap(1005, 285).tap(1005, 160);
        assertEquals(actors, repair.getActors().size);
        device.tap(1005, 535).tap(1005, 535).tap(1005, 410);
        assertEquals(actors + 1, repair.getActors().size);

        // showLines is called directly instead of finishing the earlier steps.
        repair.showLines();
        StageRepair.LineActor left = leftWires(repair).get(0);
        // (index + 1) % 4 picks a wrong right wire, so index 3 gives 0.
        wire(device, left, (left.index + 1) % 4);
        device.seconds(0.5f);
        assertEquals(0, repair.fixNum);
        // A wrong join leaves fixNum at 0, and the wire is back at (347, 225) after 0.5 s.
        assertEquals(347, left.getX(), 0.5f);
        assertEquals(225, left.getY(), 0.5f);
        wire(device, left, left.index);
        assertEquals(1, repair.fixNum);
        // A right join counts and stops the wire from taking touches.
        assertEquals(Touchable.disabled, left.getTouchable());
    }

    @Test
    public void littleWashToolsWashBlowAndCutThenHome() throws Exception {
        Device device = launch();
        screen.setStage(new StLittleWash(screen, 0), 10);
        StLittleWash wash = (StLittleWash) device.stage();
        // The gun at rest sprays at car-local (505, 245), y up: pixmap row 360 - 1 - 245.
        Pixmap dirt = wash.freewuzi.getPixmap();
        assertEquals(255, dirt.getPixel(505, 114) & 0xff);
        // (530, 430) picks the gun, and the short back-and-forth drag sprays. Row 114 clears but
        // row 245 stays opaque, which shows the pixmap rows run opposite to car-local y.
        device.tap(530, 430).seconds(0.5f).drag(670, 116, 660, 116, 670, 116);
        assertEquals(0, dirt.getPixel(505, 114) & 0xff);
        assertEquals(255, dirt.getPixel(505, 245) & 0xff);

        device.seconds(0.5f).tap(275, 430).seconds(0.5f);
        // (275, 430) picks the next tool, and shuiqiang moves to x 996.
        assertEquals(996, wash.shuiqiang.getX(), 0.5f);
        TImage leaf = wash.yeziList.get(3);
        // Leaf 3 dragged a few units leaves yeziList at once, is past the left edge by 0.9 s and
        // is off the stage by 1.1 s.
        device.drag(637, 262, 630, 262);
        assertFalse(wash.yeziList.contains(leaf, true));
        device.seconds(0.9f);
        assertTrue(leaf.getX() < 0);
        device.seconds(0.2f);
        assertSame(null, leaf.getStage());

        device.tap(405, 430).seconds(0.5f);
        TImage twig = wash.shucha.get(3);
        device.soundsPlayed();
        // Cutting twig 3 plays a sound. The twig drops to y 80 within 0.6 s and leaves the stage
        // by 1.0 s.
        device.drag(640, 253, 481, 220).seconds(0.6f);
        assertTrue(device.soundsPlayed() > 0);
        assertEquals(80, twig.getY(), 0.5f);
        device.seconds(0.4f);
        assertSame(null, twig.getStage());

        // (43, 425) returns home within two frames, and the activity is asked for gamePause[1].
        device.tap(43, 425).frames(2);
        assertTrue(device.stage() instanceof StageHead2);
        assertTrue(calls.contains("gamePause[1]"));
    }
}
