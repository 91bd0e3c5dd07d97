package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.edgelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Frames are drawn into bitmaps through the calls the views and listeners make. Unless a test
 * sets a background, a pixel left transparent is one the edge did not reach. With size 20 the
 * stroke fills the 20 pixels inside each edge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeLightAnimateTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.RED};

    private static EdgeLightAnimate edge(int width, int height, int speed) {
        EdgeLightAnimate animate = new EdgeLightAnimate(RuntimeEnvironment.getApplication());
        animate.onLayout(width, height);
        animate.changeSpeed(speed);
        animate.changeSize(20);
        animate.changeRadius(30, 30);
        animate.changeColor(COLORS);
        return animate;
    }

    private static Bitmap frame(EdgeLightAnimate animate, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        animate.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean lit(Bitmap frame, int x, int y) {
        return Color.alpha(frame.getPixel(x, y)) == 255;
    }

    @Test
    public void drawsTheColoredEdgeOverTheBackground() {
        EdgeLightAnimate animate = edge(200, 400, 10);
        Bitmap background = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.GRAY);
        animate.setBitmap(background);

        Bitmap frame = frame(animate, 200, 400);

        assertEquals(Color.GRAY, frame.getPixel(100, 200));
        int right = frame.getPixel(190, 200), left = frame.getPixel(10, 200);
        assertNotEquals(Color.GRAY, right);
        assertNotEquals(Color.GRAY, left);
        assertNotEquals(right, left);
    }

    @Test
    public void speedTurnsTheColorsEachFrameAndZeroHoldsThem() {
        EdgeLightAnimate moving = edge(200, 400, 30);
        assertNotEquals(frame(moving, 200, 400).getPixel(190, 200), frame(moving, 200, 400).getPixel(190, 200));

        EdgeLightAnimate still = edge(200, 400, 0);
        assertTrue(frame(still, 200, 400).sameAs(frame(still, 200, 400)));
    }

    @Test
    public void notchBendsTheTopEdgeOnlyWhenOnAndMovesRightWhenRotated() {
        EdgeLightAnimate animate = edge(200, 400, 0);
        Bitmap plain = frame(animate, 200, 400);
        animate.changeNotch(false, 80, 40, 60, 10, 10);
        assertTrue(plain.sameAs(frame(animate, 200, 400)));

        // 80 wide at the edge, 40 at its lower side, 60 deep: the top edge dips to y 70.
        animate.changeNotch(true, 80, 40, 60, 10, 10);
        Bitmap notched = frame(animate, 200, 400);
        assertTrue(lit(plain, 100, 10));
        assertFalse(lit(plain, 100, 70));
        assertFalse(lit(notched, 100, 10));
        assertTrue(lit(notched, 100, 70));
        assertTrue(lit(notched, 30, 10));
        // Below the notch the outline stays where it was.
        assertTrue(Bitmap.createBitmap(plain, 0, 100, 200, 300).sameAs(Bitmap.createBitmap(notched, 0, 100, 200, 300)));

        // Landscape: the caller lays out the swapped size.
        animate.onLayout(400, 200);
        animate.changeRotate(true);
        Bitmap rotated = frame(animate, 400, 200);
        assertFalse(lit(rotated, 390, 100));
        assertTrue(lit(rotated, 330, 100));
        assertTrue(lit(rotated, 200, 10));
    }

    @Test
    public void bitmapShapeDrawsTintedCopiesAlongTheOutlineInsteadOfTheLine() {
        // Left half white, right half clear: copies in a row leave gaps where a line has none.
        Bitmap half = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 20; y++) {
                half.setPixel(x, y, Color.WHITE);
            }
        }
        EdgeLightAnimate animate = edge(200, 400, 0);
        animate.changeShape("line", null);
        Bitmap line = frame(animate, 200, 400);
        animate.changeShape("imgbg1", half);
        Bitmap copies = frame(animate, 200, 400);

        int gaps = 0;
        for (int x = 40; x < 160; x++) {
            assertTrue(lit(line, x, 10));
            if (Color.alpha(copies.getPixel(x, 10)) == 0) gaps++;
        }
        assertTrue("gaps " + gaps, gaps > 30);
        // Each copy takes the colors the line has at the spot where it sits, not its own white.
        assertEquals(line.getPixel(5, 200), copies.getPixel(5, 200));
        assertEquals(line.getPixel(185, 200), copies.getPixel(185, 200));
    }
}
