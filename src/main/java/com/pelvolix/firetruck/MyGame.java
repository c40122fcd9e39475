/*
 * Runs a loading phase before any screen is shown. create queues the assets and builds a stage,
 * then each render polls the shared asset manager until it reports done. Once the loading
 * background texture is available, that background and a centred progress bar are added to the
 * stage and drawn with the manager's progress. After loading, rendering passes to the screen given
 * to the constructor. hasLoaded is static, so the loaded state is shared by every instance, and
 * resume clears it so loading is polled again.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyGame extends Game {

	public static  boolean MENU_HORIZONTAL;

	public static  boolean WASH_CAR_INTER;

	public static  boolean WASH_CAR_DOWN_UP;

	ProgressBar progressBar;
	MyStage stage;
    final int HIGH                          = 0;
    final int LOW                           = 1;
    static boolean hasLoaded                = false; // 如果已经加载过了，就不用一直load
    boolean progressReady                   = false;        // 是否已经画出了进度条
    boolean loadingReady                    = false; // 是否获得了loading_bg
    private Screen sc;

    public MyGame(GameScreen screen) {
        sc = screen;
    }

    public boolean isLoaded() {
        return hasLoaded;

    }

	@Override
	public void create() {



        // Set first because render and ProgressBar build file paths from Settings.atlapath.
        Settings.atlapath = Settings.ATLAS_PATHS;
        init();
        setScreen(sc);

	}

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // While loading, this branch always returns before super.render, so the active screen is
        // not rendered.
        if (!hasLoaded) {
            stage.act();
            // Drawing waits for both flags, so nothing is drawn until the background and bar
            // exist.
            if (progressReady && loadingReady) {
                stage.draw();
                progressBar.setProgress(Assets.assetManager.getProgress());
            }
            // update() advances the queued loads and returns true once all are done; Assets.getAll
            // then runs once per loading pass, because hasLoaded stops this branch.
            if (Assets.assetManager.update()) {
                // 加载资源完毕后，设置hasLoaded为true
                hasLoaded = true;
                Assets.getAll();

            } else if (Assets.assetManager.isLoaded(Settings.atlapath + "loading_bg.png", Texture.class) && !loadingReady) {
                loadingReady = true;

                // progressReady is never cleared, so the background and bar are built only once.
                if (!progressReady) {
                    progressReady = true;
                    Texture texture = Assets.assetManager.get(Settings.atlapath + "loading_bg.png", Texture.class);
                    TImage im = new TImage(texture);
                    im.add(stage);
                    progressBar = new ProgressBar();
                    progressBar.setPos(
                            (StageHead2.Width -progressBar.getWidth() )/2, 200);
                    stage.addActor(progressBar);

                }
            }
            return;
        }//not loaded
        super.render();
    }

    public void init() {
            Assets.loadAll();
            stage = new MyStage(StageHead2.Width, StageHead2.Height, false);
    }

    @Override
    public void resume() {

        // Clearing these flags sends render back through the loading branch; progressReady stays
        // set, so nothing is rebuilt.
        hasLoaded = false;
        loadingReady = false;
        super.resume();

    }

    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
        Assets.dispose();
        hasLoaded = false;
        if (progressBar != null) {
            // ProgressBar creates its own textures with new Texture, so they are freed here.
            progressBar.kuang.getTexture().dispose();
            progressBar.jindutiao.getTexture().dispose();
        }
    }

	class ProgressBar extends Actor
	{
		TextureRegion kuang, jindutiao;
		float width, height;
		float mProgress = 0f;
		float x, y;

		public ProgressBar()
		{
            kuang = new TextureRegion(new Texture(Settings.atlapath + "progress0.png"));
            jindutiao = new TextureRegion(new Texture(Settings.atlapath + "progress1.png"));
            setSize(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
            // This is the two-argument overload below, which stores the fill width used for
            // cropping in act.
            setBounds(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
            jindutiao.setRegionWidth((int) (width * mProgress));
		}

		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			batch.draw(kuang, x, y, kuang.getRegionWidth(), kuang.getRegionHeight());
			batch.draw(jindutiao, x + 10, y + 15, jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
		}

		@Override
		public void act(float delta)
		{
			super.act(delta);
			// Crops the fill from the right: a 400-pixel fill at progress 0.5 shows 200 pixels,
			// and at construction progress 0 shows none.
			jindutiao.setRegionWidth((int) (width * mProgress));
		}

		public void setProgress(float value)
		{
			mProgress = value;
		}

		public void setPos(float x, float y)
		{
			this.x = x;
			this.y = y;
		}

		public void setBounds(float w, float h)
		{
			width = w;
			height = h;
		}
	}

}
