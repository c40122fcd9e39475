package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The one screen of the game: it shows one stage at a time and hands it the input.
 */
public class GameScreen implements Screen {
    /**
     * The activity, reachable from every stage.
     */
    public static IActivityRequestHandler listener;
    MyStage stage;

    public GameScreen(IActivityRequestHandler handler) {
        listener = handler;
    }

    /**
     * Disposes the stage on show and shows the new one. The int is the caller's transition; the
     * switch happens at once.
     */
    public void setStage(MyStage newStage, int transition) {
        if (stage != null) {
            stage.dispose();
        }
        stage = newStage;
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * show() runs before the assets are loaded, so home is built on the first render.
     */
    @Override
    public void show() {
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void render(float delta) {
        if (stage == null) {
            setStage(new StageHead2(this), 0);
        }
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        if (stage != null) {
            stage.getViewport().update(width, height, true);
        }
    }

    @Override
    public void pause() {
        if (stage != null) {
            stage.pause();
        }
    }

    @Override
    public void resume() {
        if (stage != null) {
            stage.resume();
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
    }

    /**
     * Draws root's stage, reads the picture back (area, or the whole screen when null) and saves
     * it as a PNG named fileName under Settings.CIM_DIR on external storage, with the camera
     * sound. type is the caller's share type.
     */
    public static void getScreenShot(String fileName, int type, Rectangle area, Group root) {
        root.getStage().draw();
        if (area == null) {
            area = new Rectangle(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        }
        Pixmap pixmap = Pixmap.createFromFrameBuffer((int) area.x, (int) area.y, (int) area.width, (int) area.height);
        PixmapIO.writePNG(Gdx.files.external(Settings.CIM_DIR + fileName), pixmap);
        pixmap.dispose();
        Utilities.playSound(Assets.camera);
    }
}
