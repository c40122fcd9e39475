/*
 * Stand-in for the phone: its GL driver (a GL that compiles every shader, hands out ids and draws
 * nothing), its GL thread (frames on a simulated clock of 1/60 s) and its touchscreen and BACK key.
 * It launches MainActivity under Robolectric and drives the game as the phone would.
 */
package com.pelvolix.firetruck;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.garronex.game.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

public class Device {
    public static final int WIDTH = 1136, HEIGHT = 640;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private final AndroidGraphics graphics;
    private final Field lastFrameTime;
    private int nextId = 1;

    private Device() throws Exception {
        // An hour: at each end of a looping track Robolectric schedules its next event twice (work doubled every loop).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        lastFrameTime.setAccessible(true);
        Object gl = Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class},
                (proxy, method, args) -> answer(method.getName(), method.getReturnType(), args));
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceCreated((GL10) gl, null);
        graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
    }

    /** Launches MainActivity from scratch: MyGame.create runs as the GL thread would run it. */
    public static Device start() throws Exception {
        return new Device();
    }

    private Object answer(String name, Class<?> type, Object[] args) {
        if (name.equals("glGetString")) {
            return "OpenGL ES 2.0 Device";
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int what = (Integer) args[1];
            ((IntBuffer) args[2]).put(0, what == GL20.GL_COMPILE_STATUS || what == GL20.GL_LINK_STATUS ? 1 : 0);
        } else if (name.equals("glGetIntegerv")) {
            ((IntBuffer) args[1]).put(0, 4096);
        } else if (name.equals("glCheckFramebufferStatus")) {
            return GL20.GL_FRAMEBUFFER_COMPLETE;
        }
        if (type == int.class && name.matches("gl(Gen|Create|GetUniformLocation|GetAttribLocation).*")) {
            return nextId++;
        }
        if (type == String.class) {
            return "";
        }
        if (type == boolean.class) {
            return false;
        }
        return type == int.class ? (Object) 0 : null;
    }

    /** n frames of 1/60 s each; the main looper runs what was posted to it after each. */
    public Device frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            lastFrameTime.setLong(graphics, System.nanoTime() - 1_000_000_000L / 60);
            graphics.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return this;
    }

    public Device seconds(float s) throws Exception {
        return frames(Math.round(s * 60));
    }

    public MyGame game() {
        return (MyGame) activity.getApplicationListener();
    }

    /** The stage on show. */
    public MyStage stage() {
        return ((GameScreen) game().getScreen()).stage;
    }

    /**
     * Frames until loading ends (the loader works on its own thread, in real time) and then until
     * the stage on show is of the given class, for 100 s of game time at most.
     */
    public <T extends MyStage> T untilStage(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 120_000;
        while (!game().isLoaded() && System.currentTimeMillis() < end) {
            frames(1);
            Thread.sleep(5);
        }
        for (int i = 0; i < 6000 && !type.isInstance(stage()); i++) {
            frames(1);
        }
        if (!type.isInstance(stage())) {
            throw new AssertionError("on show: " + stage() + ", not " + type.getSimpleName());
        }
        return type.cast(stage());
    }

    public Device tap(float x, float y) throws Exception {
        return drag(x, y);
    }

    /** Touches the first point, moves through the others a frame a step, and lets go. */
    public Device drag(float... points) throws Exception {
        touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) {
            for (int step = 1; step <= 10; step++) {
                float f = step / 10f;
                touch(MotionEvent.ACTION_MOVE, points[i - 2] + (points[i] - points[i - 2]) * f,
                        points[i - 1] + (points[i + 1] - points[i - 1]) * f);
            }
        }
        return touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
    }

    /** Holds a touch at one point for the given frames. */
    public Device hold(float x, float y, int n) throws Exception {
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < n; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        return touch(MotionEvent.ACTION_UP, x, y);
    }

    /** One touch event at a point of the shown stage, delivered by the next frame. */
    public Device touch(int action, float x, float y) throws Exception {
        Vector2 screen = stage().stageToScreenCoordinates(new Vector2(x, y));
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, screen.x, screen.y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
        return frames(1);
    }

    public Device back() throws Exception {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return frames(1);
    }

    /** How many sounds the speaker played since the last call. */
    public int soundsPlayed() throws Exception {
        Field pool = Assets.sub_button.getClass().getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool speaker = shadowOf((SoundPool) pool.get(Assets.sub_button));
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        played.setAccessible(true);
        int n = ((List<?>) played.get(speaker)).size();
        speaker.clearPlayed();
        return n;
    }

    public View view() {
        return graphics.getView();
    }
}
