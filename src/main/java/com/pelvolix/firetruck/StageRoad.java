/*
 * Plays a short scene of the selected truck driving across a road background while the truck sound
 * loops, then moves on to StageTools. The whole scene is timed by the CarGroup's move action,
 * whose final step stops the sound before switching stages.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StageRoad extends MyStage {
	GameScreen gameScreen;

	public StageRoad(GameScreen gameScreen) {
		super(StageHead2.Width, StageHead2.Height, false);
		GameScreen.listener.showBanner();
		this.gameScreen = gameScreen;
		Assets.sound_truck.loop();

		Texture roadbg = Assets.assetManager.get(Settings.atlapath
				+ "bridge_road_bg.png", Texture.class);
		new TImage(roadbg).add(this);

		CarGroup carGroup = new CarGroup();
		carGroup.setPosition(-872, 240);
		addActor(carGroup);

		// The move is 1136 minus the start x, so the group ends at x 1136; from -872 that is 2008
		// pixels over 10 seconds.
		carGroup.addAction(Actions.sequence(
				Actions.moveBy(1136 - carGroup.getX(), 0, 10), new Action() {

					@Override
					public boolean act(float delta) {
						Assets.sound_truck.stop();
						gameScreen.setStage(new StageTools(gameScreen), 0);
						return true;
					}
				}));
	}

	@Override
	public void dispose() {
		super.clear();
		super.dispose();
	}

	/**
	 * The truck region picked by Settings.CarIndex bobs 5 pixels up and back every 0.6 s, while
	 * two tires at fixed offsets each turn a full circle every 3 s.
	 */
	class CarGroup extends Group {
		public CarGroup() {
			TImage che = new TImage(Assets.getRegion("truck" + Settings.CarIndex));
			che.add(this).addAction(
					Actions.forever(Actions.sequence(
							Actions.moveBy(0, 5, 0.3f),
							Actions.moveBy(0, -5, 0.3f))));

			TImage tire = new TImage(Assets.getRegion("tire"));
			tire.origonCenter().pos(187, -47).add(this)
					.addAction(Actions.forever(Actions.rotateBy(-360, 3)));

			tire = new TImage(Assets.getRegion("tire"));
			tire.origonCenter().pos(694, -45).add(this)
					.addAction(Actions.forever(Actions.rotateBy(-360, 3)));

		}
	}
}
