package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays the frames in a loop, each for frameDuration seconds, as the actor acts. The actor takes
 * the size of the first frame and draws with its colour, so alpha fades it.
 */
public class MyAnimation extends Actor {

	Animation<TextureRegion> animation;
	float stateTime = 0;

	public MyAnimation(float frameDuration, TextureRegion... frames) {
		animation = new Animation<TextureRegion>(frameDuration, frames);
		animation.setPlayMode(Animation.PlayMode.LOOP);
		setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
