package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The automatic wash whose car drives in level from the left, rather than rising from below as in
 * StageAuto. Everything after the entry is StageAuto's.
 */
public class StageAutoFlat extends StageAuto {

	public StageAutoFlat(GameScreen game, int carid, Pixmap wuzi_pixmap) {
		super(game, carid, wuzi_pixmap);
		// The car and its ring start where StageAuto's entry ends, one screen to the left, and
		// take the same 7 seconds to come in.
		for (Actor actor : new Actor[]{groupCar, quan}) {
			actor.clearActions();
			actor.moveBy(-800, 210);
			actor.addAction(Actions.moveBy(800, 0, 7));
		}
	}
}
