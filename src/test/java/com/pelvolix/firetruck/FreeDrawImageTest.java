/*
 * Checks the pixel rules of FreeDrawImage layers on small RGBA8888 pixmaps: erasing discs and
 * rectangles, painting a texture through a brush, cutting a texture to a shape, and composing
 * layers. Each test builds its pixmaps with filled and reads pixels back through getPixmap. Layer
 * y runs up while pixmap rows run down, so actor y 0 is pixmap row height − 1.
 */
package com.pelvolix.firetruck;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Pixmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pixel rules the wash and paint stages rest on. */
@RunWith(RobolectricTestRunner.class)
public class FreeDrawImageTest {
    /**
     * Colours are RGBA8888 ints with alpha in the low byte, so 0 is a transparent pixel. The
     * device is started only while this field is still null.
     */
    static final int RED = 0xff0000ff, GREEN = 0x00ff00ff, BLUE = 0x0000ffff;
    static Device device;

    @Before
    public void launch() throws Exception {
        // Pixmap needs the natives, a layer's texture the GL
        if (device == null)
            device = Device.start();
    }

    static Pixmap filled(int w, int h, int colour) {
        Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        p.setColor(colour);
        p.fill();
        return p;
    }

    @Test
    public void erasingAndPaintingAtAndPastTheEdgesChangeOnlyPixelsInside() {
        FreeDrawImage layer = new FreeDrawImage(filled(20, 10, RED));
        layer.clearPixmap(0, 0, 3);
        layer.clearPixmap(18, 8, 5, 5);
        layer.clearPixmap(-50, 40, 10);
        layer.clearPixmap(30, -20, 4, 4);
        Pixmap brush = filled(8, 8, BLUE);
        layer.drawPixmapForPaint(filled(2, 2, GREEN), brush, 16, -4, true);
        layer.drawPixmapForPaint(brush, brush, 100, 100, false);
        Pixmap p = layer.getPixmap();
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 20; x++) {
                int expected = RED;
                // The disc at actor (0,0) lands on row 9. Pixels within squared distance 4 must be
                // cleared, and those between 4 and 16 are skipped because the rim depends on how
                // the disc is drawn. The rectangle at (18,8) only reaches rows 0 to 1. The 8×8
                // brush at (16,−4) covers rows 6 to 13, cut to x 16–19 and rows 6–9. Calls that
                // lie wholly outside change nothing.
                if (x * x + (9 - y) * (9 - y) <= 4 || x >= 18 && y <= 1)
                    expected = 0;
                else if (x >= 16 && y >= 6)
                    expected = GREEN;
                else if (x * x + (9 - y) * (9 - y) <= 16)
                    continue; // the disc's rim
                assertEquals(x + "," + y, expected, p.getPixel(x, y));
            }
        }
    }

    @Test
    public void aNullTextureGivesAnEmptyLayerOfTheShapesSizeAndATextureIsCutToTheShape() {
        Pixmap shape = new Pixmap(6, 4, Pixmap.Format.RGBA8888);
        shape.setColor(RED);
        shape.fillRectangle(0, 0, 3, 4);
        Pixmap texture = filled(2, 2, GREEN);
        texture.drawPixel(1, 1, BLUE);
        FreeDrawImage empty = new FreeDrawImage(shape, null);
        FreeDrawImage dust = new FreeDrawImage(shape, texture);
        assertEquals(6, empty.getWidth(), 0);
        assertEquals(4, empty.getHeight(), 0);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 6; x++) {
                assertEquals(0, empty.getPixmap().getPixel(x, y));
                // Where the shape is opaque (x below 3), the 2×2 texture repeats from the origin,
                // so only pixels with odd x and odd y show its blue corner, for example (1,1) and
                // (1,3). Everywhere else the layer is transparent.
                assertEquals(x >= 3 ? 0 : x % 2 + y % 2 == 2 ? BLUE : GREEN, dust.getPixmap().getPixel(x, y));
            }
        }
    }

    @Test
    public void composingDrawsEachLaterLayerOverTheEarlierOnesOnTheFirstsSize() {
        Pixmap green = new Pixmap(6, 6, Pixmap.Format.RGBA8888);
        green.drawPixel(1, 1, GREEN);
        green.drawPixel(2, 2, GREEN);
        Pixmap blue = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
        blue.drawPixel(2, 2, BLUE);
        // The result takes the first pixmap's 4×4 size. Transparent pixels of later layers keep
        // the earlier colour, as (0,0) stays red.
        Pixmap result = FreeDrawImage.composePixmap(filled(4, 4, RED), green, blue);
        assertEquals(4, result.getWidth());
        assertEquals(RED, result.getPixel(0, 0));
        assertEquals(GREEN, result.getPixel(1, 1));
        assertEquals(BLUE, result.getPixel(2, 2));
    }

    @Test
    public void actorYRunsUpSoAPointNearTheBottomErasesTheLastRows() {
        FreeDrawImage layer = new FreeDrawImage(filled(10, 10, RED));
        layer.clearPixmap(5, 1, 1);
        layer.clearPixmap(0, 0, 2, 2);
        Pixmap p = layer.getPixmap();
        // Actor y 1 is row 8 of 10, and the 2×2 rectangle at the origin covers rows 8 and 9.
        assertEquals(0, p.getPixel(5, 8));
        assertEquals(0, p.getPixel(1, 9));
        assertEquals(RED, p.getPixel(1, 7));
        assertEquals(RED, p.getPixel(5, 1));
    }
}
