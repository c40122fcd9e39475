/*
 * Stage with a stretch viewport that forwards the back key and starts or stops looping background
 * music from preferences.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class MyStage extends Stage {

	public MyStage(float w , float h, boolean isWeb) {
		// StretchViewport scales the fixed w by h world to fill the window, ignoring aspect ratio.
		super(new StretchViewport(w, h));


	}

    public void initBgMusic()
    {
        // Music plays only when the MUSIC_ON preference (default true) is on and bgmusic exists;
        // otherwise it is stopped if playing.
        if (Settings.prefs.getBoolean(Settings.MUSIC_ON, true) == false || (Assets.bgmusic == null)) {
            if (Assets.bgmusic != null
                    && Assets.bgmusic.isPlaying()) {
                Assets.bgmusic.pause();
                Assets.bgmusic.stop();
            }
        } else {
            if (Assets.bgmusic.isPlaying() == false) {
                Assets.bgmusic.setLooping(true);
                Assets.bgmusic.play();
            }
        }
    }

	/**
	 * Since super is not called, key presses do not reach the stage's keyboard-focus actor, and
	 * false reports the key as unhandled.
	 */
	public boolean keyDown (int keycode) {
		  if (keycode == Input.Keys.BACK) {
              GameScreen.listener.esc();

		  }

		  return false;
		}

    public void pause()
    {

    }

    public void resume()
    {

    }

}
