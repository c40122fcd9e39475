/*
 * Adds PaoMoLizi, PenShuiLizi and PenWuLizi to the home stage and, after five frames, counts their
 * children that are visible and strictly between y 0 and 480. foam emits at once, water only after
 * start(), and spray only after play().
 */
package com.pelvolix.firetruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The effect groups no stage uses yet: built on a stage, they emit once started. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    static int moving(Group group) {
        int n = 0;
        for (Actor actor : group.getChildren()) {
            // An actor at exactly y 0 or y 480 is not counted.
            n += actor.isVisible() && actor.getY() > 0 && actor.getY() < 480 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void foamWaterAndSprayEmitFromTheirPointOnceStarted() throws Exception {
        Device device = Device.start();
        StageHead2 home = device.untilStage(StageHead2.class);
        PaoMoLizi foam = new PaoMoLizi();
        PenShuiLizi water = new PenShuiLizi();
        PenWuLizi spray = new PenWuLizi((GameScreen) device.game().getScreen());
        foam.setPosition(400, 300);
        water.setPosition(400, 300);
        home.addActor(foam);
        home.addActor(water);
        home.addActor(spray);
        // stop() runs before the first frame, so water has nothing moving until start().
        water.stop();
        device.frames(5);
        assertEquals(10, moving(foam));
        assertEquals(0, moving(water));
        assertEquals(0, moving(spray));

        water.start();
        spray.play(400, 300);
        device.frames(5);
        assertEquals(20, moving(water));
        // Spray is checked for at least 9 moving children rather than an exact count.
        assertTrue(spray.isVisible() && moving(spray) >= 9);
    }
}
