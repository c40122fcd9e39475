package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * An Image whose setters return this, so it can be built, placed and added in one chain.
 */
public class TImage extends Image {

	public interface TClickListener {
		void onClicked(TImage image);
	}

	public TImage(TextureRegion region) {
		super(region);
	}

	public TImage(Texture texture) {
		super(texture);
	}

	public TImage add(Group group) {
		group.addActor(this);
		return this;
	}

	public TImage add(Stage stage) {
		stage.addActor(this);
		return this;
	}

	public TImage pos(float x, float y) {
		setPosition(x, y);
		return this;
	}

	public TImage size(float width, float height) {
		setSize(width, height);
		return this;
	}

	public TImage scale(float scale) {
		setScale(scale);
		return this;
	}

	public TImage rotation(float degrees) {
		setRotation(degrees);
		return this;
	}

	public TImage name(String name) {
		setName(name);
		return this;
	}

	public TImage color(Color color) {
		setColor(color);
		return this;
	}

	/**
	 * Uses the current size, so call it after any size() that should count.
	 */
	public TImage origonCenter() {
		Utilities.setCenterOrigin(this);
		return this;
	}

	public TImage visiable() {
		setVisible(true);
		return this;
	}

	public TImage visiable(boolean visible) {
		setVisible(visible);
		return this;
	}

	/**
	 * The image follows the finger by the offset from the touch-down point, so the grab point
	 * stays under it.
	 */
	public TImage drag() {
		addListener(new InputListener() {
			float sx, sy;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				sx = x;
				sy = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				moveBy(x - sx, y - sy);
			}
		});
		return this;
	}

	/**
	 * The listener runs when a press is released over the image. Style 0 gives no feedback; style
	 * 1 shrinks the image by 0.1 while it is pressed. The shrink is relative, so a pulsing scale
	 * action on the same image keeps its size. No sound is played here; listeners play their own.
	 */
	public TImage isButton(final TClickListener listener, final int style) {
		addListener(new ClickListener() {
			boolean shrunk = false;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean handled = super.touchDown(event, x, y, pointer, button);
				if (handled && style == 1 && !shrunk) {
					shrunk = true;
					scaleBy(-0.1f);
				}
				return handled;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (shrunk && !isPressed()) {
					shrunk = false;
					scaleBy(0.1f);
				}
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.onClicked(TImage.this);
			}
		});
		return this;
	}
}
