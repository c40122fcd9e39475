package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;

/**
 * The paintable car: a FreeDrawImage whose brushes only colour pixels that are already opaque, so
 * paint never spills off the car. It owns the pixmap it is given; dispose() frees it.
 */
public class DrawImage extends FreeDrawImage {

    public DrawImage(Pixmap pixmap, String name) {
        super(pixmap);
        setName(name);
    }

    /**
     * Paints color where brush, placed at (x, y), is not transparent.
     */
    public void drawColorForPaint(Color color, Pixmap brush, float x, float y) {
        paint(null, Color.rgba8888(color), brush, x, y, true);
    }

    /**
     * Paints pattern's pixels at the same place in the car (pattern repeats if smaller), mixed in
     * by their alpha, where brush, placed at (x, y), is not transparent.
     */
    public void drawPixmapForPaint(Pixmap pattern, Pixmap brush, float x, float y) {
        paint(pattern, 0, brush, x, y, true);
    }

    /**
     * Stamps p over the car with its bottom-left corner at (x, y). update uploads the texture at
     * once instead of on the next draw.
     */
    public void drawPixmap(Pixmap p, float x, float y, boolean update) {
        pixmap.setBlending(Pixmap.Blending.SourceOver);
        pixmap.drawPixmap(p, MathUtils.floor(x), top(y, p.getHeight()));
        dirty = true;
        if (update)
            update();
    }

    public void dispose() {
        dipose();
    }
}
