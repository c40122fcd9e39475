/*
 * Water jet emitter with a pool of 250 droplets. While playing, each act reveals up to four hidden
 * droplets at the spawn point, with up to 5 pixels of vertical jitter, and sends them left and
 * slightly up. Droplets hide once they fall below y -10.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class PenShuiLizi extends Group {
	float startX, startY;
	boolean isPlaying = true;
	
	Array<Lizi> images = new Array<Lizi>();
	int max_count = 250;
	
	public PenShuiLizi() {
		Lizi lizi;
		for (int i = 0; i < max_count; i++) {
			lizi = new Lizi();
			images.add(lizi);
			this.addActor(lizi);
		}

	}
	
	public void stop() {
		isPlaying = false;
	}
	
	public void start() {
		isPlaying = true;

	}
	
	public void reStart()
	{
		float vx;
		Lizi image;
		int times = 4;
		float tmpy = 0;
		for (int i = 0; i < max_count; i++) {
			image = images.get(i);
			if (image.isVisible()) continue;
			
			times--;
			// Speeds are per frame: vx lies between -16 and -12, and vy starts at 3 and loses 0.3
			// each frame, so a droplet rises 13.5 pixels over ten frames before falling.
			vx = Utilities.RandomFloat(-16, -12);
			tmpy = Utilities.RandomFloat(-5, 5);
			image.setPosition(startX, startY + tmpy);
			image.play(vx, 3);
			if (times <= 0) 
				break;
		}
	}
	
	
	@Override
	public void setPosition(float x, float y)
	{
		// Sets the spawn point instead of moving the group.
		startX = x;
		startY = y;
	}

	@Override
	public void moveBy(float x, float y)
	{
		startX += x;
		startY += y;
	}
	

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (isPlaying)
			reStart();
	}
	
	@Override
	public void clear() {
		// Stops spawning and empties both the children and the pool.
		this.isPlaying = false;
		super.clear();
		images.clear();
	}


	public class Lizi extends Image
	{
		float vx, vy;
		public Lizi() {
			super(Utilities.getTextureRegion("water.png"));
			this.setVisible(false);
			this.setSize(25, 15);
		}
		
		public void play(float vx, float vy)
		{
			this.vx = vx;
			this.vy = vy;
			
			this.setVisible(true);
		}
		
		@Override
		public void act(float delta) {
			vy -= 0.3f;
			this.moveBy(vx, vy);
			if (getY() < -10)
				this.setVisible(false);
		}
	}


}
