/*
 * Runs a tool-collecting scene in which the player pulls a hanging light down to reveal a case and
 * five tools, then drags each tool into the case. Each ToolActor follows the finger and slides
 * back to its start if released elsewhere. It locks into its slot from toolTargetPos when its
 * bounds touch the drop zone rect. The shared counter fix_num reaches 5 once every tool is placed,
 * and showFinish then replaces the stage with StageRepair after five seconds.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class StageTools extends MyStage{
    /**
     * Drop zone for tools, in toolGroup coordinates, which equal the stage's because the group
     * stays at the origin.
     */
    Rectangle rect = new Rectangle(70,0,240,150);
    /**
     * Start position of each tool, indexed by tool number 0 to 4; released tools return here.
     */
    final int[][] toolPos = {
            {387,24},
            {528,35},
            {648,21},
            {830,28},
            {930,22}
    };
    /**
     * Resting position of each tool inside the case, with the same indexing as toolPos.
     */
    final int[][] toolTargetPos = {
            {50,35},
            {71,27},
            {135,56},
            {218,41},
            {250,45}
    };
    /**
     * Count of placed tools; each ToolActor adds one only once, because isfixed keeps it from
     * matching again.
     */
    int fix_num = 0;
    GameScreen gameScreen;
    TImage cover;
    TImage arrow;
    public StageTools(GameScreen gameScreen) {
        super(StageHead2.Width, StageHead2.Height, false);
        GameScreen.listener.hideBanner();
        this.gameScreen = gameScreen;
        Utilities.playSound(Assets.sound_picktools);
        final Group toolGroup = new Group();
        addActor(toolGroup);
        // Case and tools stay hidden until the light is pulled.
        toolGroup.setVisible(false);
        TImage tool_bg = new TImage(Assets.getRegion("tool_bg")).pos(300,-13);
        tool_bg.add(toolGroup);
        new TImage(Assets.getRegion("case0")).pos(38, -4).add(toolGroup);
        // The case lid; it is brought to the front after each placement so placed tools draw
        // beneath it.
        cover = new TImage(Assets.getRegion("case1")).pos(38, -4).name("cover").add(toolGroup);
        
        
        TImage light = new TImage(Assets.getRegion("light")).pos(49,421);
        light.add(this).addListener(new InputListener(){
            float startY = 0;
            boolean isOn = false;
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // startY is only recorded before the light is switched on.
                if(!isOn)startY = y;
                return true;
            }

            // pulling the light down far enough reveals the tools
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // y grows upward in scene2d, so startY - y > 50 means a drag of more than 50
                // pixels downward; isOn makes this happen once.
                if(!isOn && startY-y >50){
                    Utilities.playSound(Assets.sound_pick);
                    isOn = true;
                    event.getTarget().addAction(
                            Actions.sequence(
                                    Actions.moveBy(0,-60,0.3f),
                                    Actions.moveBy(0,10,0.1f),
                                    Actions.moveBy(0,-10,0.1f)));
                    toolGroup.setVisible(true);
                    // arrow is assigned further down in the constructor, before any touch can
                    // arrive; here it moves 35 right and 250 down.
                    arrow.moveBy(35,-250);

                }
            }});

        arrow = new TImage(Assets.getRegion("arrow")).pos(120,433);
        arrow.add(this);
        arrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -30,0.3f),Actions.moveBy(0, 30,0.3f))));
        // Added after the case images, so tools draw above them until a placement calls
        // cover.toFront().
        for(int i = 0;i < 5;i++){
        	new ToolActor(i).add(toolGroup);
        }
    }

    public void showFinish(){
        Utilities.playSound(Assets.sound_well_done);
        // Five seconds after the sound starts, the stage is replaced by StageRepair.
        addAction(Actions.delay(5,new Action(){

            @Override
            public boolean act(float delta) {
                gameScreen.setStage(new StageRepair(gameScreen), 0);
                return true;
            }}));
    }



	@Override
	public void dispose() {
		super.clear();
		super.dispose();
	}



	class ToolActor extends TImage{
    	boolean isfixed = false;
    	/**
    	 * Hit box for the drop test; its size is fixed at construction and only its position is
    	 * updated.
    	 */
    	Rectangle rectangle = new Rectangle();
		boolean isTouched = false;
    	public ToolActor(final int index) {
			super(Assets.getRegion("tool"+index));
			// Pulses twice around the centre, then rests 2 seconds, forever, until placement
			// clears it.
			pos(toolPos[index][0], toolPos[index][1]).origonCenter().addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f,0.1f),Actions.scaleBy(-0.1f, -0.1f,0.1f)
					,Actions.scaleBy(0.1f, 0.1f,0.1f),Actions.scaleBy(-0.1f, -0.1f,0.1f),Actions.delay(2))));
			
			rectangle.set(getX(), getY(), getWidth(), getHeight());
			addListener(new InputListener(){
				float startX,startY;
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				    if(!isfixed){
                        Utilities.playSound(Assets.sound_pick);
                        startX = x;
                        startY = y;
                        isTouched = true;
                        ToolActor.this.toFront();
                    }
					// Returning false for a placed tool means it receives no drag or release
					// events.
					return !isfixed;
				}
				
				// a released tool that was not dropped on the case slides back home
				@Override
				public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
					if(!isfixed){
                        // x and y are local to the tool, which moves with the finger, so adding
                        // the offset from the grab point keeps that point under the finger.
                        moveBy(x - startX, y - startY);
                        isTouched = false;
                        rectangle.setPosition(getX(), getY());
                        float d = Utilities.getDistance(getX(), getY(), toolPos[index][0],
                                toolPos[index][1]);
                        // Return time is distance/1000, i.e. 1000 pixels per second; a tool 500
                        // pixels away takes 0.5 seconds.
                        addAction(Actions.moveTo(toolPos[index][0], toolPos[index][1], d/ 1000));
                    }
				}
				
				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer) {
					if(!isfixed){
                        rectangle.setPosition(getX(), getY());
                        moveBy(x - startX, y - startY);
                    }
				}
				
				
			});
			this.index = index;
		}
    	int index;
		@Override
		public void act(float delta) {
			super.act(delta);
			// Checked every frame but only while the tool is held, so a tool sliding home never
			// locks in.
			if(isTouched && rectangle.overlaps(rect)){
				isTouched = false;
                Utilities.playSound(Assets.getNiceSound());
                // clear() ends the pulsing loop and setScale(1) undoes any partial pulse before
                // the tool moves to its slot in 0.1 seconds.
                clear();
                setScale(1);
				isfixed = true;
				fix_num++;
				cover.toFront();
				this.addAction(Actions.moveTo(toolTargetPos[index][0], toolTargetPos[index][1], 0.1f));
				if(fix_num == 5){
                    showFinish();
                }
			}
		}
		
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			
		}
    }
}
