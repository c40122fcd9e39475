package com.pelvolix.firetruck;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class Utilities {

	/**
	 * Plays only while the "music_on" preference, which the sound button saves, is absent or
	 * true.
	 */
	public static void playSound(Sound sound) {
		if (Settings.prefs.getBoolean(Settings.MUSIC_ON, true))
			sound.play();
	}

	/**
	 * Same rule as playSound. The loop runs until the caller stops the sound.
	 */
	public static void loopSound(Sound sound) {
		if (Settings.prefs.getBoolean(Settings.MUSIC_ON, true))
			sound.loop();
	}

	/**
	 * Both bounds are inclusive.
	 */
	public static int RandomInt(int min, int max) {
		return MathUtils.random(min, max);
	}

	public static float RandomFloat(float min, float max) {
		return MathUtils.random(min, max);
	}

	/**
	 * Channels from 0 to 255, opaque.
	 */
	public static Color getColor(int r, int g, int b) {
		return new Color(r / 255f, g / 255f, b / 255f, 1);
	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		return Vector2.dst(x1, y1, x2, y2);
	}

	/**
	 * A new texture read from the internal path; the caller owns and disposes it.
	 */
	public static Texture getTexture(String path) {
		return new Texture(path);
	}

	/**
	 * name includes its extension and is read from the bg/ folder under Settings.atlapath.
	 */
	public static Texture getBgTexture(String name) {
		return getTexture(Settings.atlapath + "bg/" + name);
	}

	public static TextureRegion getTextureRegion(String path) {
		return new TextureRegion(getTexture(path));
	}

	/**
	 * name is a region of game.txt (Assets.getRegion).
	 */
	public static Image getImage(String name) {
		return new Image(Assets.getRegion(name));
	}

	/**
	 * Reads cars/NAME.png under Settings.atlapath at its own size, the size of the pixmap layers
	 * drawn over it; the wheels sit at wheel_position * SCALE in the picture.
	 */
	public static Image getCarImage(String name) {
		return new Image(getTexture(Settings.atlapath + Settings.CARS_PATH + name + ".png"));
	}

	public static ScrollPane getScrollPane(Actor content) {
		return new ScrollPane(content);
	}

	/**
	 * Blinks forever: fades in and out, 0.3 s each. A new Action on every call, since one Action
	 * cannot run on two actors.
	 */
	public static Action getHintAction() {
		return Actions.forever(Actions.sequence(Actions.alpha(1, 0.3f), Actions.alpha(0, 0.3f)));
	}

	/**
	 * Compares the unscaled bounds of the two actors, which must share one coordinate space.
	 */
	public static boolean isIntersection(Actor a, Actor b) {
		return new Rectangle(a.getX(), a.getY(), a.getWidth(), a.getHeight())
				.overlaps(new Rectangle(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
	}

	/**
	 * Centres horizontally on Settings.WIDTH, so it works before the actor is on a stage.
	 */
	public static void setCenterX(Actor actor) {
		actor.setX((Settings.WIDTH - actor.getWidth()) / 2);
	}

	/**
	 * Centres in the parent group when there is one, otherwise on Settings.WIDTH x
	 * Settings.HEIGHT.
	 */
	public static void setCenterXY(Actor actor) {
		Group parent = actor.getParent();
		if (parent != null)
			actor.setPosition((parent.getWidth() - actor.getWidth()) / 2,
					(parent.getHeight() - actor.getHeight()) / 2);
		else
			actor.setPosition((Settings.WIDTH - actor.getWidth()) / 2,
					(Settings.HEIGHT - actor.getHeight()) / 2);
	}

	/**
	 * Uses the current size, so scale and rotation then work about the middle.
	 */
	public static void setCenterOrigin(Actor actor) {
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
	}

	/**
	 * The actor stops taking touches, so they reach what lies beneath it (the car slot under its
	 * lock).
	 */
	public static void setTouchTrack(Actor actor) {
		actor.setTouchable(Touchable.disabled);
	}
}
