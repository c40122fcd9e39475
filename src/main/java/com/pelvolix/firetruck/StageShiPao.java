/*
 * Runs a driving scene in which a car slides in from the left with its wheels spinning. Once the
 * car arrives, two on-screen buttons appear, and act() turns their pressed state into a per-frame
 * speed. That speed spins the wheels, scrolls a strip of two background copies, swings a dashboard
 * needle and adds to runDistance. When runDistance reaches roadLength the car stops and
 * showPassDialog offers a retry, which resets speed-related run state, or a return home.
 * showCommentDialog separately keeps a countdown in preferences to decide when to ask for a
 * rating.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class StageShiPao extends MyStage{
	GameScreen game;
	DrawImage mCarImage;
	Texture bg,baikuangTexture;
	/**
	 * Per-frame speed; act() keeps it between 0 and just above 30, and each unit moves the road 2
	 * pixels per frame.
	 */
	float speed = 0;
	Image baikuang;
    Group ways,yuns,goods;
    Group bgs;
    Group groupCar;
    int carid;
    Image lz1,lz2;
    ClickListener speedupListener, speeddownListener;
    Image point;
    /**
     * Set when the road is completed; it blocks acceleration and braking and stops the finish from
     * firing again until the retry button clears it.
     */
    boolean isfinish = false;

    Image finish_line;
    /**
     * Distance, in background pixels, the car must cover; act() adds speed*2 to runDistance each
     * frame, the same amount the background scrolls.
     */
    float roadLength = 26800;
    float runDistance = 0;
	public StageShiPao(GameScreen game,int carid,DrawImage mCarImage,Image lz1,Image lz2) {
		super(Settings.WIDTH, Settings.HEIGHT, false);
		this.mCarImage = mCarImage;
		this.game = game;
		this.carid = carid;

        // Two copies of the road texture sit side by side, so shifting the group left by less than
        // one texture width still leaves a copy in view; act() wraps the shift back by that width.
        bgs = new Group();
		bg = Utilities.getBgTexture("bgroad.png");
		Image image = new Image(bg);
        bgs.addActor(image);
        image = new Image(bg);
        image.setX(image.getWidth());
        bgs.addActor(image);
        addActor(bgs);
		
		baikuangTexture = Utilities.getBgTexture("xiangkuang.png");
		baikuang = new Image(baikuangTexture);
		
		groupCar = new Group();
		// Starts the car off screen to the left; the moveTo below brings it to the horizontal
		// centre of an 800-wide view over 4 seconds.
		groupCar.setPosition(-400, 85);
        groupCar.addActor(mCarImage);
        addActor(groupCar);

        // Bobs the car 2 pixels up and down each second, forever, running in parallel with the
        // drive-in move.
        groupCar.addAction(Actions.forever(
                Actions.sequence(
                        Actions.moveBy(0,2,0.5f),
                        Actions.sequence(Actions.moveBy(0,-2,0.5f)))));

        // Any earlier actions on the wheels are dropped first; they then spin a full turn every 3
        // seconds during the drive-in.
        lz1.clearActions();lz2.clearActions();
        lz1.addAction(Actions.forever(
                Actions.sequence(
                        Actions.rotateBy(-360,3)
                       )));
        lz2.addAction(Actions.forever(
                Actions.sequence(
                        Actions.rotateBy(-360,3)
                )));
        final MyImageButton speedup = new MyImageButton(Assets.btn_speedup);
        final MyImageButton speeddown = new MyImageButton(Assets.btn_speeddown);
        // Runs once when the car reaches the centre: the timed wheel spin stops, since act() turns
        // the wheels from speed after that, and the speed buttons become usable.
        groupCar.addAction(Actions.sequence(Actions.moveTo((800-mCarImage.getWidth())/2, 85, 4), new Action(){
            @Override
            public boolean act(float delta) {
                lz1.clearActions();lz2.clearActions();
                speedup.setVisible(true);
                speeddown.setVisible(true);
                return true;
            }}));


        // The wheels become children of the car group, so they bob and slide with it.
        this.lz1 = lz1;
        groupCar.addActor(lz1);
        this.lz2 = lz2;
        groupCar.addActor(lz2);



		MyImageButton homeButton = new MyImageButton(Assets.btn_home);
		homeButton.setPosition(350, 400);
		homeButton.setAction(new Action(){

			@Override
			public boolean act(float delta) {
                game.setStage(new StageHead2(game), 0);
				return true;
			}
			
		});
		addActor(homeButton);

		MyImageButton cameraButton = new MyImageButton(Assets.btn_camera);
		MyImageButton mailButton = new MyImageButton(Assets.btn_mail);
		cameraButton.setPosition(440, 400);
		addActor(cameraButton);
		mailButton.setPosition(440, 400);

		cameraButton.setAction(new Action(){

			@Override
			public boolean act(float delta) {
				// Captures the whole stage root into the shared screenshot file through the
				// GameScreen helper.
				GameScreen.getScreenShot(Settings.SHARED_FILE_NAME,1, null,getRoot());
				return true;
			}
			
		});

        // Only the pressed state of these listeners is used, polled every frame in act(), so
        // holding a button keeps changing speed.
        speedup.addListener(speedupListener = new ClickListener());
        speedup.setPosition(700, 210);

        speeddown.addListener(speeddownListener = new ClickListener());
        speeddown.setPosition(10, 210);
        addActor(speeddown);
        addActor(speedup);
        // Hidden until the car finishes its drive-in.
        speeddown.setVisible(false);speedup.setVisible(false);

        Image dashboard = new Image(Assets.dashboard);
        dashboard.setPosition(700, 400);
        addActor(dashboard);

        point = new Image(Assets.point);
        point.setPosition(dashboard.getX() + 11,dashboard.getY() + 27);
        // Pivot point for the needle, so the rotation set in act() turns it around that point
        // rather than its corner.
        point.setOrigin(27,12);
        addActor(point);

        initBgMusic();

        finish_line = new Image(Assets.finish_line);
        finish_line.setPosition(1030,65);
        finish_line.setVisible(false);
        // Placed in the scrolling group so it moves with the road; act() shows it only near the
        // end of the run.
        bgs.addActor(finish_line);
	}




    @Override
	public void act(float delta) {
		super.act(delta);
		// Holding accelerate adds 0.3 per frame only while speed is below 30, so the peak is just
		// above 30; braking takes 0.6 per frame.
		if(speedupListener.isPressed()){
		    if(speed < 30 && !isfinish)
		    speed += 0.3f;
		}
		if(speeddownListener.isPressed()){
            if(speed > 0 && !isfinish)
            speed -= 0.6f;
		}
		// Friction of 0.02 per frame; the else branch also clamps a negative result from braking
		// in the same frame, e.g. 0.5 - 0.6 = -0.1 becomes 0.
		if(speed > 0)speed += -0.02f;
		else speed = 0;


        // Wheel spin and distance change per call to act(), not scaled by delta.
        lz1.rotateBy(-speed*10);
        lz2.rotateBy(-speed*10);
        runDistance += speed*2;

        // scroll the background and wrap it once a full texture width has passed
        if(bgs.getX()- speed*2 <=- bg.getWidth()){
            // Example with a 1000-pixel texture: at x = -995 and speed 5 the next x would be
            // -1005, so it becomes -5 instead, which looks the same because the second copy now
            // stands where the first was.
            bgs.setX(bgs.getX() - speed*2 + bg.getWidth() );
        }else{
            bgs.setX(bgs.getX() - speed*2);
        }
        // Maps speed 0..30 to 0..-180 degrees; speed 15 gives -90.
        point.setRotation(-speed*180/30f);

        // With roadLength 26800 the line appears once runDistance passes 26700.
        if(roadLength - runDistance < 100){
            finish_line.setVisible(true);
        }
        // The isfinish check makes this fire once per run; speed is zeroed so the road stands
        // still under the dialog.
        if(runDistance >= roadLength && !isfinish){
            isfinish = true;
            speed = 0;
            showPassDialog();

        }

	}

    public void showPassDialog(){
    	// Pauses through the platform listener with code 0 before building the dialog.
    	GameScreen.listener.gamePause(0);
        final Group dialog = new Group();
        dialog.addActor(new Image(Assets.zhezhao));
        Image image = new Image(Assets.complete_bg);
        dialog.addActor(image);
        // Resets the state act() uses to detect the finish; speed is already 0 and the car stays
        // centred, so the next run starts from the first road frame.
        final SingleButton retryButton = new SingleButton(Assets.btn_retry[0],new Action(){

            @Override
            public boolean act(float delta) {
                finish_line.setVisible(false);
                runDistance = 0;
                isfinish = false;
                bgs.setX(0);
                dialog.remove();
                return true;
            }
            
        });
        SingleButton homeButton = new SingleButton(Assets.btn_home[0],new Action(){

            @Override
            public boolean act(float delta) {
                game.setStage(new StageHead2(game), 0);
                return true;
            }
        });
        dialog.addActor(retryButton);
        dialog.addActor(homeButton);
        image.setPosition(200, 500);
        retryButton.setPosition(image.getX()+90, 90);
        homeButton.setPosition(image.getX()+210, 90);

        // The panel drops from y 500 to 70, then rises to 140, giving a small bounce.
        image.addAction(Actions.sequence(Actions.moveBy(0, -430, 0.5f,Interpolation.sine),
                Actions.moveBy(0, 70, 0.2f,Interpolation.sine),
                new Action(){
                    @Override
                    public boolean act(float delta) {
                        return true;
                    }
                }));
       
       
        addActor(dialog);
    }

    public void showCommentDialog(){
        // Shows the request only if the comment flag is not stored and the countdown is 0; showing
        // resets it to 2 and other calls count it down, so without a comment the dialog appears on
        // every third call.
        if(!Settings.prefs.getBoolean(GameScreen.listener.getCommentKey(),false)&&Settings.prefs.getInteger(Settings.LEFT_COUNT, 2) == 0){
            Settings.prefs.putInteger(Settings.LEFT_COUNT, 2);
            Settings.prefs.flush();
            final Group dialog = new Group();
            dialog.addActor(new Image(Assets.zhezhao));
            Image bg = new Image(Assets.comment_bg);
            dialog.addActor(bg);
            bg.setPosition(400-bg.getWidth()/2, 240-bg.getHeight()/2);
            MyImageButton btn_comment = new MyImageButton(Assets.btn_comment);
            btn_comment.setPosition(435, 128);
            btn_comment.setAction(new Action(){

                @Override
                public boolean act(float delta) {
                    GameScreen.listener.commentNow();
                    GameScreen.listener.rate();
                    // Storing the flag stops this dialog from appearing again.
                    Settings.prefs.putBoolean(GameScreen.listener.getCommentKey(),true);
                    Settings.prefs.flush();
                    dialog.remove();
                    return true;
                }

            });
            MyImageButton btn_later = new MyImageButton(Assets.btn_later);
            btn_later.setPosition(242, 128);
            btn_later.setAction(new Action(){

                @Override
                public boolean act(float delta) {
                    dialog.remove();
                    GameScreen.listener.commentLater();
                    return true;
                }
            });
            dialog.addActor(btn_comment);
            dialog.addActor(btn_later);
            addActor(dialog);
        }else {
            // This read defaults to 0 while the check above defaults to 2, so on a first call with
            // nothing stored, 0 is written and the next call shows the dialog.
            int left_count = Settings.prefs.getInteger(Settings.LEFT_COUNT, 0);
            if(left_count >0)left_count--;
            Settings.prefs.putInteger(Settings.LEFT_COUNT, left_count);
            Settings.prefs.flush();
        }
    }
    
    @Override
	public boolean keyDown(int keycode) {
		// Back leaves for StageHead; no key is passed on to actors here, and false is returned for
		// every key.
		if(keycode == Keys.BACK)game.setStage(new StageHead(game), 13);
		return false;
	}
    /**
     * Frees the textures loaded in the constructor and the car image handed in, so none of them
     * may be used once this stage is disposed.
     */
    public void dispose(){
        super.dispose();
        super.clear();
        groupCar.clear();
        bg.dispose();
        mCarImage.dispose();
        baikuangTexture.dispose();
        lz1.clear();lz2.clear();
        bgs.clear();
    }
}
