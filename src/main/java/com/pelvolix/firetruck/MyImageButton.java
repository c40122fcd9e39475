/*
 * Image that acts as a push button. A click listener swaps between the up and down drawables while
 * the button is pressed and dragged. On release over the button it plays the button sound and runs
 * the stored action. Disabling stops this without removing the listener.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends Image{

	Action action = null;
	Drawable touchdown;
	Drawable touchup;
	boolean enable = true;
	/**
	 * Kept because inside the anonymous listener, this refers to the listener and not the button.
	 */
	MyImageButton mybutton = this;
	
	/**
	 * up is shown at rest and after release. down is shown while pressed.
	 */
	public MyImageButton(final Drawable up , Drawable down)
	{
		super (up);
		touchup = up;
		touchdown = down;
		this.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if (enable)
				setDrawable(touchdown);
				// Returning true claims the touch, so touchDragged and touchUp reach this listener
				// even while the button is disabled.
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				if (!enable) return;
				// Shows the down image only while the pointer is over the button, so dragging off
				// drops the pressed look.
				if (mybutton.hit(x, y, true) != null) 
					setDrawable(touchdown);
				else
					setDrawable(touchup);
			}		
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (!enable) return;
				// The sound and action need both a release over the button and a set action; the
				// up image is restored either way.
				if (mybutton.hit(x, y, true) != null) 
					if (action != null) {
					    Utilities.playSound(Assets.main_button);
						mybutton.addAction(action);
					}
				setDrawable(touchup);
			}
		});
	}
	
	public MyImageButton(TextureRegion up)
	{
		// Uses the same region for both states, so pressing shows no change.
		this(new TextureRegionDrawable(up), new TextureRegionDrawable(up));
	}
	
	public MyImageButton(TextureAtlas.AtlasRegion... arr)
	{
		// Needs at least two regions: the first is the up image and the second the down image.
		this(new TextureRegionDrawable(arr[0]), new TextureRegionDrawable(arr[1]));
	}

	public MyImageButton(TextureAtlas.AtlasRegion up, TextureAtlas.AtlasRegion down)
	{
		this(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public void setDisabled() {
		enable = false;
	}

	public void setDisabled(TextureRegion up) {
		enable = false;
		// Shows the given region while disabled; setEnable restores the up image.
		setDrawable(new TextureRegionDrawable(up));
	}

	public void setEnable() {
		enable = true;
		setDrawable(touchup);
	}



}
