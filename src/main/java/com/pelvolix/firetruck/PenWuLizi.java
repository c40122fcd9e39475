/*
 * Runs a looping spray effect from a fixed pool of 200 small images: play() sets the emission
 * point and shows the group, each act() frame relaunches three pooled images from that point to
 * drift left while shrinking and fading, and stop() hides it and sets the counter so the next play
 * starts with the sound.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class PenWuLizi extends Group {

	boolean isPlaying = false;
	float startX, startY;
	Array<Image> images = new Array<Image>();
	int time;
	GameScreen game;

	public PenWuLizi(GameScreen game) {
		this.game = game;
		for (int i = 0; i < 200; i++) {
			Image image = Utilities.getImage("penwu");
			image.setPosition(-10, -10);
			image.setSize(15, 15);
			images.add(image);
			addActor(image);
		}
		super.setVisible(false);
	}

	public void play(float x, float y) {
		this.startX = x;
		this.startY = y;
		isPlaying = true;
		super.setVisible(true);
	}

	public void stop() {
		isPlaying = false;
		time = 1;
		super.setVisible(false);
	}

	public void act(float delta) {
		super.act(delta);
		if (isPlaying) {
			// time is both a frame counter and the next pool index: from 0 it launches images
			// 0–197 three per frame, then wraps to 1 to replay the sound and runs 2, 5, …, 194, so
			// later cycles reuse images 2–196.
			if (time == 1)
				Utilities.playSound(Assets.ranfa);
			else if (time < 197) {
				initLizi(time++);
				initLizi(time++);
				initLizi(time);
			} else
				time = 0;
			time++;
		}
	}

	public void initLizi(int index) {
		Image image = images.get(index);
		int left = Utilities.RandomInt(-5, 5);
		int top = Utilities.RandomInt(-5, 5);
		image.setPosition(startX + left, startY + top);
		image.setScale(1);
		image.setColor(1, 1, 1, 1);

		float moveX = Utilities.RandomInt(-250, -150);
		float moveY = Utilities.RandomInt(-50, 30);
		float time = Utilities.RandomFloat(0.3f, 1f);
		image.addAction(Actions.parallel(Actions.moveBy(moveX, moveY, time),
				Actions.scaleTo(0.1f, 0.1f, time), Actions.alpha(0, time)));
	}

	public void clear() {
		super.clear();
		images.clear();
	}

}
