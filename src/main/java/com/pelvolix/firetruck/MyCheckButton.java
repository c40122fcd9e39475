package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Shows one image while unchecked and the other while checked. A click does not flip the state
 * by itself: it runs the action, and the action decides through setChecked.
 */
public class MyCheckButton extends Image {

	public boolean isChecked = false;
	Action action = null;
	Drawable unchecked;
	Drawable checked;

	public MyCheckButton(TextureRegion unchecked, TextureRegion checked) {
		super(unchecked);
		this.unchecked = getDrawable();
		this.checked = new TextureRegionDrawable(checked);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The same Action instance is added again on every click, as in MyImageButton.
				if (action != null) {
					Utilities.playSound(Assets.main_button);
					addAction(action);
				}
			}
		});
	}

	/**
	 * arr[0] is the unchecked image and arr[1] the checked one.
	 */
	public MyCheckButton(TextureAtlas.AtlasRegion[] arr) {
		this(arr[0], arr[1]);
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
		setDrawable(checked ? this.checked : unchecked);
	}

	public void setAction(Action action) {
		this.action = action;
	}
}
