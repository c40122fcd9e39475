/*
 * Drives the home, menu, garage and title stages by tapping stage coordinates and pressing BACK.
 * It checks the opened dialogs, stage changes, whether the activity finishes, the saved music
 * setting and the parent gate. Prefs are cleared after each test because music_on is saved and
 * later launches read it.
 */
package com.pelvolix.firetruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home's page buttons, BACK, the sound button, the title, the parent gate. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @After
    public void clearPrefs() {
        Settings.prefs.clear();
        Settings.prefs.flush();
    }

    @Test
    public void homesSmallButtonsOpenTheUserAgreementPrivacyPolicyAndFeedback() throws Exception {
        Device device = Device.start();
        device.untilStage(StageHead2.class);
        StringBuilder titles = new StringBuilder();
        // The three small buttons share y 618. Each tap appends the newest alert dialog's title,
        // so the order of the taps fixes the expected string.
        for (float x : new float[]{60, 170, 280}) {
            device.tap(x, 618);
            titles.append(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).append(';');
        }
        assertEquals("User agreement;Privacy policy;Feedback;", titles.toString());
    }

    @Test
    public void backOnTheMenuGoesHomeAndOnTheGarageAndHomeExits() throws Exception {
        Device device = Device.start();
        device.untilStage(StageHead2.class);
        device.tap(452, 348).untilStage(StageMenu.class);
        device.back().untilStage(StageHead2.class);
        assertFalse(device.activity.isFinishing());
        // BACK from the garage finishes the activity, unlike BACK from the menu. The second launch
        // checks BACK on the home stage on its own.
        device.tap(684, 348).untilStage(StageGarage.class);
        device.back();
        assertTrue(device.activity.isFinishing());

        device = Device.start();
        device.untilStage(StageHead2.class);
        device.back();
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void theSoundButtonOnHomeMenuAndTitleFlipsSavesAndRulesMusicAndSounds() throws Exception {
        Device device = Device.start();
        // Clearing right after start, before home shows, means this launch finds no saved
        // music_on.
        clearPrefs();
        device.untilStage(StageHead2.class);
        assertTrue(Assets.bgmusic.isPlaying());
        tapSound(device);
        // Because the fallback is true, this passes only if the key was written as false.
        assertFalse(Settings.prefs.getBoolean("music_on", true));
        assertFalse(Assets.bgmusic.isPlaying());

        device.tap(452, 348).untilStage(StageMenu.class);
        assertFalse(Assets.bgmusic.isPlaying());
        // Waiting two seconds and then reading the count drops the sounds of the menu's start, so
        // the next count covers only the tap.
        device.seconds(2).soundsPlayed();
        tapSound(device);
        assertTrue(Settings.prefs.getBoolean("music_on", false));
        assertTrue(Assets.bgmusic.isPlaying());
        // Turning sound back on here counts no sound. Turning it off on the title below counts
        // exactly one.
        assertEquals(0, device.soundsPlayed());

        GameScreen screen = (GameScreen) device.game().getScreen();
        screen.setStage(new StageManual(screen, 1), 14);
        device.frames(1).back().untilStage(StageHead.class);
        device.soundsPlayed();
        tapSound(device);
        assertFalse(Settings.prefs.getBoolean("music_on", true));
        assertFalse(Assets.bgmusic.isPlaying());
        assertEquals(1, device.soundsPlayed());

        // A fresh launch reads the saved off state: the home sound button starts unchecked and no
        // music plays.
        assertFalse(sound(Device.start().untilStage(StageHead2.class)).isChecked);
        assertFalse(Assets.bgmusic.isPlaying());
    }

    @Test
    public void theTitlesPlayButtonOpensTheMenu() throws Exception {
        Device device = Device.start();
        device.untilStage(StageHead2.class);
        GameScreen screen = (GameScreen) device.game().getScreen();
        screen.setStage(new StageManual(screen, 1), 14);
        device.frames(1).back().untilStage(StageHead.class);
        device.tap(400, 135).untilStage(StageMenu.class);
    }

    @Test
    public void aWrongAnswerClosesTheParentGateAndLeavesTheBanner() throws Exception {
        Device device = Device.start();
        StageHead2 home = device.untilStage(StageHead2.class);
        ParentGate gate = new ParentGate(home);
        // Two taps on the same spot followed by two seconds give the wrong answer. The gate is
        // then off the stage and the ad container is still visible.
        device.tap(766, 222).tap(766, 222).seconds(2);
        assertNull(gate.getStage());
        ViewGroup content = device.activity.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, ((ViewGroup) content.getChildAt(0)).getChildAt(1).getVisibility());
    }

    /**
     * Returns the first MyCheckButton among the stage's top-level actors, or null, in which case
     * tapSound fails.
     */
    private static MyCheckButton sound(MyStage stage) {
        for (Actor actor : stage.getActors()) {
            if (actor instanceof MyCheckButton) {
                return (MyCheckButton) actor;
            }
        }
        return null;
    }

    /** Taps the stage's sound button in its middle. */
    private static void tapSound(Device device) throws Exception {
        MyCheckButton button = sound(device.stage());
        boolean was = button.isChecked;
        // Asserting the flip shows that the centre tap reached this button and not some other
        // actor.
        device.tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
        assertEquals(!was, button.isChecked);
    }
}
