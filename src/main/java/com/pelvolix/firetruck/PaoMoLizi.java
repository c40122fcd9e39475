/*
 * Foam emitter built from a fixed pool of 70 hidden droplet images. Each act while playing reveals
 * up to two hidden droplets at the emitter point. Each droplet then falls under its own gravity
 * until it drops below y -10, when it hides and can be reused.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class PaoMoLizi extends Group {
    float startX, startY;
    boolean isPlaying = true;

    Array<Lizi> images = new Array<Lizi>();
    int max_count = 70;

    public PaoMoLizi() {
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

    public void reStart() {
        float vx;
        Lizi image;
        // Caps spawning at two droplets per frame; if fewer are hidden, only those are reused.
        int times = 2;
        for (int i = 0; i < max_count; i++) {
            image = images.get(i);
            if (image.isVisible()) continue;

            times--;
            // Horizontal speed is random between -8 and 8, size is random between 30 and 50
            // pixels, and there is no starting vertical speed.
            vx = Utilities.RandomFloat(-8, 8);
            image.setPosition(startX, startY);
            float w = Utilities.RandomFloat(30, 50);
            image.setSize(w, w);
            image.play(vx, 0);
            if (times <= 0)
                break;
        }
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if (isPlaying)
            reStart();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setPosition(float x, float y) {
        // Moves only the spawn point and not the group, so live droplets keep their course.
        startX = x;
        startY = y;
    }

    @Override
    public void moveBy(float x, float y) {
        startX += x;
        startY += y;
    }

    @Override
    public void clear() {
        // Stops spawning and empties both the children and the pool.
        stop();
        super.clear();
        images.clear();
    }


    public class Lizi extends Image {
        float vx, vy;

        public Lizi() {
            super(Utilities.getTextureRegion("water.png"));
            this.setVisible(false);
        }

        public void play(float vx, float vy) {
            this.vx = vx;
            this.vy = vy;

            this.setVisible(true);
        }

        @Override
        public void act(float delta) {
            // Speed is per frame: vy goes -0.6, -1.2, -1.8, so after three frames a droplet has
            // fallen 3.6 pixels.
            vy -= 0.6f;
            this.moveBy(vx, vy);
            if (getY() < -10)
                this.setVisible(false);
        }
    }
}
