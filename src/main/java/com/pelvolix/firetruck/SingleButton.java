/*
 * An image used as a button: pressing grows it by 0.1 about its centre and plays a click sound,
 * and releasing shrinks it back and only then runs the supplied action.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SingleButton extends Image {

	public SingleButton(TextureRegion region, final Action futureAction) {
		super(region);
		setOrigin(getWidth() / 2, getHeight() / 2);
		addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				SingleButton.this.addAction(Actions.scaleBy(0.1f, 0.1f, 0.2f));
				Utilities.playSound(Assets.sub_button);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// sequence makes futureAction wait for the 0.2 s shrink; it is added on every
				// release, including one that ends outside the button.
				SingleButton.this.addAction(Actions.sequence(
						Actions.scaleBy(-0.1f, -0.1f, 0.2f), futureAction));
			}
		});
	}

}
