/*
 * Runs the game on Robolectric through Device and checks MainActivity's static ad counters and the
 * visibility of the banner view as stages change. The counters are static fields that outlive a
 * test, so resetCounters zeroes all three after each test. The first test also calls it at its
 * start, because it reads absolute counts.
 */
package com.garronex.game;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.perfectgames.mysdk.SDK;
import com.pelvolix.firetruck.Device;
import com.pelvolix.firetruck.GameScreen;
import com.pelvolix.firetruck.StageGarage;
import com.pelvolix.firetruck.StageHead2;
import com.pelvolix.firetruck.StageMenu;
import com.pelvolix.firetruck.StageRoad;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ad pacing and the banner, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void resetCounters() {
        MainActivity.pause_count = MainActivity.pass_count = MainActivity.fail_count = 0;
    }

    @Test
    public void everyThirdMenuOpeningShowsAnInterstitialAndResetsTheCount() throws Exception {
        resetCounters();
        Device device = Device.start();
        device.untilStage(StageHead2.class);
        int[] counts = new int[3];
        // Each pass opens the menu with the tap at (452, 348), records pause_count, then goes
        // back. The expected [1, 2, 0] means the third opening shows an interstitial and leaves
        // pause_count at 0.
        for (int i = 0; i < 3; i++) {
            device.tap(452, 348).untilStage(StageMenu.class);
            counts[i] = MainActivity.pause_count;
            device.back().untilStage(StageHead2.class);
        }
        assertEquals("[1, 2, 0]", Arrays.toString(counts));
    }

    @Test
    public void passesTryAnAdEveryTimeFailuresFromTheThirdOnEachOnItsOwnCounter() throws Exception {
        MainActivity activity = Device.start().activity;
        // pause_count starts at 2, one short of that reset, so finding it still 2 at the end shows
        // that passes and failures leave it alone.
        MainActivity.pause_count = 2;
        MainActivity.pass_count = 1;
        // A pass (type 1) brings pass_count from 1 to 0.
        activity.gamePause(1);
        assertEquals(0, MainActivity.pass_count);
        int[] fails = new int[3];
        for (int i = 0; i < 3; i++) {
            // Failures (type 2) count 1, then 2, then 0 on the third, and only fail_count changes.
            activity.gamePause(2);
            fails[i] = MainActivity.fail_count;
        }
        assertEquals("[1, 2, 0]", Arrays.toString(fails));
        assertEquals(2, MainActivity.pause_count);
    }

    @Test
    public void theGarageHidesTheBannerAndTheRoadShowsItAgain() throws Exception {
        Device device = Device.start();
        device.untilStage(StageHead2.class);
        device.tap(684, 348).untilStage(StageGarage.class);
        assertEquals(View.GONE, ads(device).getVisibility());
        GameScreen screen = (GameScreen) device.game().getScreen();
        // setStage switches at once; one frame runs before the check so that the road's banner
        // state has been applied.
        screen.setStage(new StageRoad(screen), 10);
        device.frames(1);
        assertEquals(View.VISIBLE, ads(device).getVisibility());
    }

    @Test
    public void withAdsClosedHomeOffersPlayAndNoStageShowsTheBanner() throws Exception {
        Device device = Device.start();
        // The ad config is set to null before home is built, and the tap is written as (933, 221)
        // plus 75 each way.
        SDK.getInstance().setAdConfig(null, null);
        device.untilStage(StageHead2.class);
        device.tap(933 + 75, 221 + 75).untilStage(StageGarage.class);
        GameScreen screen = (GameScreen) device.game().getScreen();
        screen.setStage(new StageRoad(screen), 10);
        device.frames(1);
        assertEquals(View.GONE, ads(device).getVisibility());
    }

    private static View ads(Device device) {
        ViewGroup content = device.activity.findViewById(android.R.id.content);
        // Relies on the banner being the second child of the content view's first child.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }
}
