/*
 * Launches the game under Robolectric and checks loading, the home stage, music, relaunches and
 * pause/resume. Static state in Assets, Settings and MyGame outlives a single Device, so each test
 * either resets it or builds on it.
 */
package com.pelvolix.firetruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.badlogic.gdx.audio.Music;
import com.garronex.game.MyApplication;
import com.perfectgames.mysdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchLoadsBehindTheBarThenShowsHomeWithWelcomeAndMusic() throws Exception {
        // Emptying the asset manager and clearing hasLoaded makes this launch load everything
        // afresh instead of finding assets left by an earlier test.
        Assets.assetManager.clear();
        MyGame.hasLoaded = false;
        Device device = Device.start();
        assertSame(MyApplication.mSdk, SDK.getInstance());
        assertEquals("com.garronex.game.MainActivity", SDK.TARGET_ACTIVITY);
        // The content's first child holds the game view at index 0 and, at index 1, a container
        // with exactly one view.
        ViewGroup root = (ViewGroup) ((ViewGroup) device.activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(device.view(), root.getChildAt(0));
        assertEquals(1, ((ViewGroup) root.getChildAt(1)).getChildCount());

        device.frames(1);
        assertNull(device.stage());
        // Frames are stepped with short sleeps until the progress bar is ready. The loop has no
        // bound, so a load that never becomes ready hangs the test.
        while (!device.game().progressReady) {
            device.frames(1);
            Thread.sleep(5);
        }
        assertTrue(device.game().stage.getActors().contains(device.game().progressBar, true));
        device.untilStage(StageHead2.class);
        assertTrue(device.soundsPlayed() > 0);
        assertTrue(Assets.bgmusic.isPlaying());
        assertTrue(Assets.bgmusic.isLooping());
    }

    @Test
    public void aLaunchWithMusicOffPlaysNoMusicNorSound() throws Exception {
        Device.start().untilStage(StageHead2.class);
        Settings.prefs.putBoolean("music_on", false).flush();
        // bgmusic is static and is still playing from the first launch, so it is stopped before
        // the second launch reads the saved setting.
        Assets.bgmusic.stop();
        Device device = Device.start();
        device.soundsPlayed();
        device.untilStage(StageHead2.class);
        // Prefs are cleared before the asserts, so a failing assert cannot leave music off for
        // later tests.
        Settings.prefs.clear();
        Settings.prefs.flush();
        assertFalse(Assets.bgmusic.isPlaying());
        assertEquals(0, device.soundsPlayed());
    }

    @Test
    public void aRelaunchAfterTheGameWasDisposedLoadsTheAssetsAgain() throws Exception {
        Device closed = Device.start();
        closed.untilStage(StageHead2.class);
        closed.game().dispose(); // as the GL thread does when the activity finishes
        Device.start().untilStage(StageHead2.class);
        assertTrue(Assets.assetManager.isLoaded("allimages/menu_bg.png"));
    }

    @Test
    public void pauseAndResumeReloadTheAssetsAndKeepTheStage() throws Exception {
        Device device = Device.start();
        StageHead2 home = device.untilStage(StageHead2.class);
        Music music = Assets.bgmusic;
        device.controller.pause();
        // Nulling the static reference shows that resume sets it again, and assertSame confirms
        // the very same Music object comes back.
        Assets.bgmusic = null;
        device.controller.resume();
        device.frames(1);
        assertSame(music, Assets.bgmusic);
        assertSame(home, device.stage());
    }
}
