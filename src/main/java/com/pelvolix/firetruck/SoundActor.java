/*
 * Plays its sound as soon as it is constructed and stops it once the actor is removed from its
 * stage, so the sound lasts only as long as the actor stays on a stage.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

class SoundActor extends Actor {

	Sound sound;

	public SoundActor(Sound sound) {
		this.sound = sound;
		Utilities.playSound(sound);
	}

	public SoundActor add(Stage stage) {
		stage.addActor(this);
		return this;
	}

	@Override
	public void setStage(Stage stage) {
		super.setStage(stage);
		if (stage == null) {
			sound.stop();
		}
	}
}
