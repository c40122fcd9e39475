/*
 * Drives three car stages through the simulated Device and checks what they leave in the pixels of
 * their Pixmaps, not just in actor state. Each test starts the app, waits in home until StageHead2
 * shows, then installs the stage under test with GameScreen.setStage. Touches are given in stage
 * coordinates (y up), so the helpers at and brush turn a point on a layer or on the car into drag
 * end points for a held tool. The opaque helper counts pixels whose low byte, the alpha of
 * libGDX's RGBA8888 getPixel value, is nonzero, so assertions read as dust, foam or paint being
 * present or gone.
 */
package com.pelvolix.firetruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 18, 19 and 22: the wash and paint stages change the car's pixels. */
@RunWith(RobolectricTestRunner.class)
public class WashPixelsTest {

    /** Opaque pixels of p within r of (cx, cy), in the pixmap's own coordinates (y down). */
    static int opaque(Pixmap p, int cx, int cy, int r) {
        int n = 0;
        // Scans the bounding square and keeps only points inside the disc; for r = 1 that is the
        // centre and its four neighbours, since each corner has squared distance 2 > 1.
        for (int y = cy - r; y <= cy + r; y++)
            for (int x = cx - r; x <= cx + r; x++)
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r && (p.getPixel(x, y) & 0xff) != 0)
                    n++;
        return n;
    }

    /**
     * Gives the stage point of a point in the layer's local coordinates (y up), which is the form
     * Device touches take.
     */
    static Vector2 at(Actor layer, float x, float y) {
        return layer.localToStageCoordinates(new Vector2(x, y));
    }

    static void tapCentre(Device device, Actor a) throws Exception {
        // tap ends with one frame of its own; the two extra frames let the tap's effect run before
        // the next step.
        Vector2 c = at(a, a.getWidth() / 2, a.getHeight() / 2);
        device.tap(c.x, c.y).frames(2);
    }

    /** Drags a beauty brush (80x120) from its rest (650, 300) until its patch (top-left + (20, -20)) is at car (x, y). */
    static void brush(Device device, StageBeauty stage, float x, float y) throws Exception {
        // The finger grabs the brush 40 px right of and 40 px above its rest corner, and the brush
        // moves by the finger's offset, so the end is the start plus (target corner − rest
        // corner). For car x 470 the end x is 690 + 470 + groupCar.x − 20 − 650 = 490 +
        // groupCar.x.
        device.drag(690, 340, 690 + x + stage.groupCar.getX() - 20 - 650,
                340 + y + stage.groupCar.getY() + 20 - 120 - 300);
    }

    static GameScreen home(Device device) throws Exception {
        // untilStage throws if StageHead2 is not on show within its frame limit, so the screen
        // returned is never one still loading.
        device.untilStage(StageHead2.class);
        return (GameScreen) device.game().getScreen();
    }

    @Test
    public void manualWashSpraysRinsesWipesBrushesAndHandsOnTheCleanedCar() throws Exception {
        Device device = Device.start();
        GameScreen screen = home(device);
        screen.setStage(new StageManual(screen, 1), 14);
        StageManual stage = (StageManual) device.stage();
        // 4.2 s is 252 frames of 1/60 s before any touch.
        device.seconds(4.2f);
        // The three Pixmaps are read once, so the assertions below see only changes the stage
        // makes to these same objects.
        Pixmap car = stage.carModel.getPixmap(), dust = stage.freewuzi1.getPixmap(), foam = stage.freewuzi2.getPixmap();
        // pixmap (200, 130) = layer (200, 150): dust there on all four huichen
        assertTrue(opaque(dust, 200, 130, 20) > 0);

        // The tool buttons lie on row 425, 100 px apart: 255, 355, 455 and 555, one per step.
        device.tap(255, 425).seconds(0.4f);
        Vector2 nozzle = at(stage.freewuzi1, 200, 150);
        // Moves the finger by (nozzle + (15, −62)) − (firstX, firstY), so a tool dragged at that
        // grab point ends with it offset (15, −62) from the nozzle target.
        device.drag(700, 340, 700 + nozzle.x + 15 - stage.firstX, 340 + nozzle.y - 62 - stage.firstY);
        // Radius 25 is wider than the 20 of the precondition, so a margin around the spot must be
        // cleared too.
        assertEquals(0, opaque(dust, 200, 130, 25));
        assertTrue(opaque(foam, 195, 139, 10) > 0);
        // Every foam pixel in the 588 by 280 area must lie on an opaque car pixel.
        for (int y = 0; y < 280; y++)
            for (int x = 0; x < 588; x++)
                assertTrue((foam.getPixel(x, y) & 0xff) == 0 || (car.getPixel(x, y) & 0xff) != 0);

        device.seconds(0.4f).tap(355, 425).seconds(0.4f);
        Vector2 hose = at(stage.freewuzi2, 195, 141);
        // The y end uses the fixed 370 and +5 in place of firstY.
        device.drag(700, 100, 700 + hose.x + 30 - stage.firstX, 100 + hose.y - 370 + 5).seconds(0.6f);
        assertEquals(0, opaque(foam, 195, 139, 36));
        for (Image drop : stage.shuidis)
            assertTrue(drop.getColor().a == 1 && drop.getX() > 200);

        device.seconds(0.4f).tap(455, 425).seconds(0.4f);
        // Dust still at (120, 130) shows the spray cleared only near (200, 130).
        assertTrue(opaque(dust, 120, 130, 25) > 0);
        Vector2 wipe = at(stage.freewuzi1, 120, 150);
        Image drop = stage.shuidis.get(0);
        // Two legs in one drag: to the wipe point, offset (−30, −40), then to the first drop,
        // offset (−40, −30).
        device.drag(700, 340, 700 + wipe.x - 30 - stage.firstX, 340 + wipe.y - 40 - stage.firstY,
                700 + drop.getX() - 40 - stage.firstX, 340 + drop.getY() - 30 - stage.firstY).seconds(0.6f);
        assertEquals(0, opaque(dust, 120, 130, 25));
        assertEquals(0, drop.getColor().a, 0);

        device.seconds(0.4f).tap(555, 425).seconds(0.4f);
        // the upper-left quarter of each wheel is dirty whichever textures were drawn
        assertTrue(opaque(stage.freelun1.getPixmap(), 25, 25, 15) > 0);
        assertTrue(opaque(stage.freelun2.getPixmap(), 25, 25, 15) > 0);
        Vector2 w1 = at(stage.freelun1, 25, 59), w2 = at(stage.freelun2, 25, 59);
        // Both wheels are brushed in one two-leg drag, each end offset (−15, −45) from its wheel
        // point.
        device.drag(690, 340, 690 + w1.x - 15 - stage.firstX, 340 + w1.y - 45 - stage.firstY,
                690 + w2.x - 15 - stage.firstX, 340 + w2.y - 45 - stage.firstY);
        assertEquals(0, opaque(stage.freelun1.getPixmap(), 25, 25, 17));
        assertEquals(0, opaque(stage.freelun2.getPixmap(), 25, 25, 17));

        // Neither (500, 150) nor any point near it was wiped in this test, so the next stage's
        // picture must keep the cleaned colour at (120, 130) and differ at (500, 150).
        int carColour = car.getPixel(120, 130), dusty = car.getPixel(500, 150);
        device.tap(760, 440);
        Pixmap picture = ((StageAutoFlat) device.stage()).freewuzi.getPixmap();
        assertEquals(carColour, picture.getPixel(120, 130));
        assertNotEquals(dusty, picture.getPixel(500, 150));
    }

    @Test
    public void cleanTrashTowelWipesUnderItselfAndTheHeldVacuumSwallowsTrash() throws Exception {
        Device device = Device.start();
        GameScreen screen = home(device);
        // The flag is static and outlives this test, so the finally block clears it for the tests
        // that follow.
        MyGame.WASH_CAR_INTER = true;
        try {
            screen.setStage(new StageManual(screen, 1), 14);
            // With the flag set, (760, 440) must lead to StageCleanTrash; the cast fails
            // otherwise.
            device.tap(760, 440);
            StageCleanTrash stage = (StageCleanTrash) device.stage();
            Pixmap dust = stage.dirty.getPixmap();
            assertTrue(opaque(dust, 200, 130, 25) > 0);
            // the towel's wipe point (+64, +150) onto the dust's pixel (200, 130)
            Vector2 spot = at(stage.dirty, 200, 70);
            // the towel, scaled 1.4, trails the finger: rest there a moment
            float x = 700 + spot.x - 64 - 662, y = 250 + spot.y - 150 - 201;
            // Repeating the end point adds ten move frames at the same spot, the rest the towel
            // needs to catch up.
            device.drag(700, 250, x, y, x, y);
            assertEquals(0, opaque(dust, 200, 130, 30));

            // Copied before the vacuum runs, so removed items and their start positions can still
            // be checked.
            List<Actor> trash = new ArrayList<>(stage.trashs);
            List<Vector2> from = new ArrayList<>();
            for (Actor t : trash)
                from.add(new Vector2(t.getX(), t.getY()));
            // grab the vacuum and hold its nozzle over the lower left corner
            device.touch(MotionEvent.ACTION_DOWN, 380, 100);
            // Ten moves of (−25, −10) carry the finger from (380, 100) to (130, 0).
            for (int i = 1; i <= 10; i++)
                device.touch(MotionEvent.ACTION_MOVE, 380 - 25 * i, 100 - 10 * i);
            device.seconds(1).touch(MotionEvent.ACTION_UP, 130, 0);
            assertTrue(stage.trashs.size() < trash.size());
            for (int i = 0; i < trash.size(); i++) {
                Actor t = trash.get(i);
                // An item stays listed exactly when it is still on a stage: list and stage removal
                // go together.
                assertEquals(stage.trashs.contains(t), t.getStage() != null);
                // Items that began at x 483 or beyond must not have moved at all.
                if (from.get(i).x >= 483)
                    assertEquals(from.get(i), new Vector2(t.getX(), t.getY()));
            }
        } finally {
            MyGame.WASH_CAR_INTER = false;
        }
    }

    @Test
    public void beautyPaintsTheCarOnlyAndNextStampsStickerOutlineAndWheelsIntoTheDrive() throws Exception {
        Device device = Device.start();
        GameScreen screen = home(device);
        screen.setStage(new StageBeauty(screen, 1), 14);
        StageBeauty stage = (StageBeauty) device.stage();
        device.seconds(4.2f);
        Pixmap car = stage.colorCar.getPixmap();
        // The unpainted car image: its alpha bytes are the shape the paint must keep.
        Pixmap plain = new Pixmap(Gdx.files.internal("allimages/cars/caryanse1.png"));

        device.tap(255, 425).frames(2);
        Group swatch = stage.yanselist.get(75);
        Color colour = swatch.getChild(1).getColor();
        tapCentre(device, swatch);
        device.seconds(0.4f);
        brush(device, stage, 470, 152); // across the body's upper edge at row 108
        // >>> 8 drops the alpha byte so only RGB is compared; 0x11223344 becomes 0x112233.
        assertEquals(Color.rgba8888(colour) >>> 8, car.getPixel(490, 118) >>> 8);

        device.seconds(0.4f).tap(355, 425).frames(2);
        tapCentre(device, stage.wenshenlist.get(19));
        device.seconds(0.4f);
        brush(device, stage, 300, 60);
        Pixmap tuya = new Pixmap(Gdx.files.internal("allimages/doodle/tuya20.png"));
        assertEquals(tuya.getPixel(0, 40) >>> 8, car.getPixel(320, 200) >>> 8);
        // Every alpha byte must equal the plain car's, so neither paint nor sticker reaches
        // outside the car's shape.
        for (int y = 0; y < 280; y++)
            for (int x = 0; x < 588; x++)
                assertEquals(plain.getPixel(x, y) & 0xff, car.getPixel(x, y) & 0xff);

        device.seconds(0.4f).tap(455, 425).frames(2);
        tapCentre(device, stage.yinzhanglist.get(15));
        Image sticker = stage.yzlist.get(0);
        device.drag(400, 240, 300, 200);
        device.tap(555, 425).frames(2);
        tapCentre(device, stage.luntailist.get(17));
        // Stage to pixmap coordinates: x relative to the car group; y flipped within the 280 rows
        // and raised 64 to the sticker's top row. A sticker 100 above the car's bottom gives top
        // 280 − 100 − 64 = 116.
        int left = (int) Math.floor(sticker.getX() - stage.groupCar.getX());
        int top = 280 - (int) Math.floor(sticker.getY() - stage.groupCar.getY()) - 64;

        device.tap(760, 440);
        StageShiPao drive = (StageShiPao) device.stage();
        assertSame(drive, drive.mCarImage.getStage());
        Pixmap picture = drive.mCarImage.getPixmap();
        Pixmap wujian = new Pixmap(Gdx.files.internal("allimages/doodle/wujian16.png"));
        Pixmap outline = new Pixmap(Gdx.files.internal("allimages/cars/carmoxing1.png"));
        // The centre (32, 32) of wujian16 must sit at the sticker's centre in the drive picture.
        assertEquals(wujian.getPixel(32, 32), picture.getPixel(left + 32, top + 32));
        assertEquals(outline.getPixel(272, 175), picture.getPixel(272, 175));
        // Both wheel images must hold the very region Assets.lz[17], not a copy.
        assertSame(Assets.lz[17], ((TextureRegionDrawable) drive.lz1.getDrawable()).getRegion());
        assertSame(Assets.lz[17], ((TextureRegionDrawable) drive.lz2.getDrawable()).getRegion());
        // Only the Pixmaps this test loaded are disposed; the stages' own are left to them.
        plain.dispose();
        tuya.dispose();
        wujian.dispose();
        outline.dispose();
    }
}
