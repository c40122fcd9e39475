package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A group drawn over a background image, and sized to it, so children can be centred on it. The
 * background shows the pressed image while touched and the disabled image while disabled.
 */
public class LabelImage extends Group {

	Image bg;
	Drawable up;
	Drawable down;
	Drawable disabled;
	boolean disable = false;
	Action action = null;

	public LabelImage(TextureRegion region) {
		this(region, region, region);
	}

	public LabelImage(TextureRegion up, TextureRegion down, TextureRegion disabled) {
		bg = new Image(up);
		addActor(bg);
		setSize(bg.getWidth(), bg.getHeight());
		this.up = bg.getDrawable();
		this.down = new TextureRegionDrawable(down);
		this.disabled = new TextureRegionDrawable(disabled);
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				boolean handled = super.touchDown(event, x, y, pointer, button);
				if (handled && !disable)
					bg.setDrawable(LabelImage.this.down);
				return handled;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				bg.setDrawable(disable ? LabelImage.this.disabled : LabelImage.this.up);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A disabled label still runs its action: it only looks selected, and a tap on it
				// may still mean something (the chosen car moves on).
				if (action != null) {
					Utilities.playSound(Assets.main_button);
					addAction(action);
				}
			}
		});
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
		bg.setDrawable(disable ? disabled : up);
	}
}
