package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Shows a pixmap it owns, one pixel per unit of the actor, and lets it be erased and painted. The
 * texture is uploaded again on the next draw after the pixmap changes, so at most once a frame.
 * Coordinates are the actor's own, y up; a picture placed at (x, y) has its bottom-left corner
 * there, like an actor. The pixmap's own rows run down from the top.
 */
public class FreeDrawImage extends Actor {
    Pixmap pixmap;
    Texture texture;
    boolean dirty = false;

    /**
     * Takes p over: it is shown, changed and freed by dipose().
     */
    public FreeDrawImage(Pixmap p) {
        pixmap = p;
        texture = new Texture(p);
        setSize(p.getWidth(), p.getHeight());
    }

    /**
     * texture cut to shape's opaque pixels, or with a null texture an empty transparent layer of
     * shape's size. Neither argument is kept, so the caller may dispose both.
     */
    public FreeDrawImage(Pixmap shape, Pixmap texture) {
        this(texture == null ? new Pixmap(shape.getWidth(), shape.getHeight(), Pixmap.Format.RGBA8888)
                : tailoringPixmap(shape, texture).getPixmap());
    }

    /**
     * A new pixmap of shape's size holding texture, repeated if smaller, where shape is opaque;
     * shape's alpha scales the texture's, so soft edges stay soft.
     */
    public static MyPixmap tailoringPixmap(Pixmap shape, Pixmap texture) {
        MyPixmap result = new MyPixmap(shape.getWidth(), shape.getHeight(), Pixmap.Format.RGBA8888);
        result.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < shape.getHeight(); y++) {
            for (int x = 0; x < shape.getWidth(); x++) {
                int alpha = shape.getPixel(x, y) & 0xff;
                if (alpha != 0) {
                    int t = texture.getPixel(x % texture.getWidth(), y % texture.getHeight());
                    result.drawPixel(x, y, (t & 0xffffff00) | ((t & 0xff) * alpha / 255));
                }
            }
        }
        return result;
    }

    /**
     * A new pixmap of first's size: first copied as it is, then each of the others drawn over it
     * from its top-left corner.
     */
    public static Pixmap composePixmap(Pixmap first, Pixmap... others) {
        Pixmap result = new Pixmap(first.getWidth(), first.getHeight(), Pixmap.Format.RGBA8888);
        result.setBlending(Pixmap.Blending.None);
        result.drawPixmap(first, 0, 0);
        result.setBlending(Pixmap.Blending.SourceOver);
        for (Pixmap other : others) {
            result.drawPixmap(other, 0, 0);
        }
        return result;
    }

    /**
     * Erases to transparent the disc of radius r around (x, y).
     */
    public void clearPixmap(float x, float y, float r) {
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(0);
        pixmap.fillCircle(MathUtils.floor(x), top(y, 1), (int) r);
        dirty = true;
    }

    /**
     * Erases to transparent the w by h rectangle whose bottom-left corner is (x, y).
     */
    public void clearPixmap(float x, float y, float w, float h) {
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(0);
        pixmap.fillRectangle(MathUtils.floor(x), top(y, (int) h), (int) w, (int) h);
        dirty = true;
    }

    /**
     * Where brush (placed at (x, y)) is not transparent, replaces the layer's pixels with src's
     * pixels at the same place in the layer (src repeats if smaller). update uploads the texture
     * at once instead of on the next draw.
     */
    public void drawPixmapForPaint(Pixmap src, Pixmap brush, float x, float y, boolean update) {
        paint(src, 0, brush, x, y, false);
        if (update)
            update();
    }

    public Pixmap getPixmap() {
        return pixmap;
    }

    public void dipose() {
        pixmap.dispose();
        texture.dispose();
    }

    /**
     * Row of the pixmap holding the top of something h pixels high whose bottom is at y.
     */
    int top(float y, int h) {
        return pixmap.getHeight() - MathUtils.floor(y) - h;
    }

    /**
     * Brush loop shared with DrawImage. For each pixel under the brush's non-transparent pixels
     * the source is src's pixel at that place (repeated), or color when src is null. onCar keeps
     * to the pixels that are already opaque: it mixes the source in by its alpha and keeps the
     * pixel's alpha; otherwise the source replaces the pixel.
     */
    void paint(Pixmap src, int color, Pixmap brush, float x, float y, boolean onCar) {
        pixmap.setBlending(Pixmap.Blending.None);
        int left = MathUtils.floor(x);
        int top = top(y, brush.getHeight());
        for (int j = 0; j < brush.getHeight(); j++) {
            int py = top + j;
            if (py < 0 || py >= pixmap.getHeight())
                continue;
            for (int i = 0; i < brush.getWidth(); i++) {
                int px = left + i;
                if (px < 0 || px >= pixmap.getWidth() || (brush.getPixel(i, j) & 0xff) == 0)
                    continue;
                int s = src == null ? color : src.getPixel(px % src.getWidth(), py % src.getHeight());
                if (onCar) {
                    int d = pixmap.getPixel(px, py);
                    if ((d & 0xff) == 0)
                        continue;
                    s = mix(d, s);
                }
                pixmap.drawPixel(px, py, s);
            }
        }
        dirty = true;
    }

    /**
     * d's colour moved toward s's by s's alpha, with d's alpha.
     */
    static int mix(int d, int s) {
        int a = s & 0xff;
        int result = d & 0xff;
        for (int shift = 8; shift < 32; shift += 8) {
            int dc = (d >>> shift) & 0xff;
            int sc = (s >>> shift) & 0xff;
            result |= (dc + (sc - dc) * a / 255) << shift;
        }
        return result;
    }

    void update() {
        texture.draw(pixmap, 0, 0);
        dirty = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (dirty)
            update();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, texture.getWidth(), texture.getHeight(),
                false, false);
    }
}
