package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a string of digits with glyphs cut from a strip that holds the digits 0..9 side by side,
 * each glyph one equal share of the strip's width.
 */
public class ImageFont extends Actor {

	TextureRegion[] digits;
	float scale = 1;
	String text = "";

	/**
	 * count is the number of equal glyphs in the strip.
	 */
	public ImageFont(TextureRegion strip, int count) {
		digits = strip.split(strip.getRegionWidth() / count, strip.getRegionHeight())[0];
	}

	/**
	 * A strip of ten glyphs, drawn at the given scale.
	 */
	public ImageFont(TextureRegion strip, float scale) {
		this(strip, 10);
		this.scale = scale;
	}

	public ImageFont color(Color color) {
		setColor(color);
		return this;
	}

	public ImageFont pos(float x, float y) {
		setPosition(x, y);
		return this;
	}

	/**
	 * text holds digits only. The actor's size becomes the drawn size, so setPosition with an
	 * alignment places the whole number.
	 */
	public void setText(String text) {
		this.text = text;
		setSize(text.length() * digits[0].getRegionWidth() * scale, digits[0].getRegionHeight() * scale);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float w = digits[0].getRegionWidth() * scale;
		float h = digits[0].getRegionHeight() * scale;
		for (int i = 0; i < text.length(); i++) {
			batch.draw(digits[text.charAt(i) - '0'], getX() + i * w, getY(), w, h);
		}
	}
}
