/*
 * Builds a 200x400 EdgeLightView whose EdgeLightAnimate subclass records every bitmap passed to
 * changeShape, sets edge size 20 and border 30,30, and draws it into bitmaps. The tests check that
 * the "line" type paints an unbroken top edge, while "imgbg3" passes the bg3 drawable and leaves
 * gaps. They check that "emojiN" loads an asset asynchronously while malformed or out-of-range
 * names add nothing, and that a solid background fills the interior.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.edgelight.EdgeLightAnimate;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeLightViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bitmaps are appended in call order before super runs, so the list counts every changeShape
     * call.
     */
    private final List<Bitmap> shapes = new ArrayList<>();

    private EdgeLightView view() {
        EdgeLightView view = new EdgeLightView(app);
        // The animate object is replaced before the layout, size and border calls, so those reach
        // the recording subclass.
        view.animate = new EdgeLightAnimate(app) {
            @Override
            public void changeShape(String type, Bitmap bitmap) {
                shapes.add(bitmap);
                super.changeShape(type, bitmap);
            }
        };
        view.layout(0, 0, 200, 400);
        view.changeSize(20);
        view.changeBorder(30, 30);
        return view;
    }

    private static Bitmap frame(EdgeLightView view) {
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts fully transparent pixels at y=2 across x 40-159 (120 pixels), inside the top edge and
     * clear of the corners.
     */
    private static int gapsNearTopEdge(Bitmap frame) {
        int gaps = 0;
        for (int x = 40; x < 160; x++) {
            if (Color.alpha(frame.getPixel(x, 2)) == 0) gaps++;
        }
        return gaps;
    }

    @Test
    public void imageTypeDrawsItsDrawableAlongTheEdgeInsteadOfTheLine() {
        EdgeLightView view = view();
        view.changeType("line");
        assertEquals(0, gapsNearTopEdge(frame(view)));

        view.changeType("imgbg3");
        Bitmap bg3 = BitmapFactory.decodeResource(app.getResources(), R.drawable.bg3);
        // "line" also passes a bitmap (index 0), so the bg3 image is the second entry.
        assertEquals(2, shapes.size());
        assertTrue(bg3.sameAs(shapes.get(1)));
        // More than 30 of the 120 pixels must be gaps, so the image pattern replaces the solid
        // line.
        assertTrue(gapsNearTopEdge(frame(view)) > 30);
    }

    @Test
    public void emojiTypeLoadsTheIndexedAssetAndIgnoresBadIndexes() throws Exception {
        EdgeLightView view = view();
        view.changeType("emoji1");
        // The asset loads off the calling path, so the test polls up to about 2 s while idling the
        // main looper.
        for (int i = 0; i < 100 && shapes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shapes.size());
        // emoji0..2 are red, green and blue circles.
        assertEquals(Color.rgb(28, 242, 24), shapes.get(0).getPixel(24, 24));

        // "emoji9" has an index past the available assets and "emoj" has none. After waiting and
        // idling, neither may add a shape.
        view.changeType("emoji9");
        view.changeType("emoj");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shapes.size());
    }

    @Test
    public void solidBackgroundFillsBehindTheEdge() {
        EdgeLightView view = view();
        // Type 3 with green fills a 200x400 background.
        view.changeBackground(3, "#00FF00", null, 200, 400);
        Bitmap frame = frame(view);
        // The centre shows the green fill, while x=10 lies inside the 20-pixel edge, which is
        // drawn over the background.
        assertEquals(Color.GREEN, frame.getPixel(100, 200));
        assertTrue(frame.getPixel(10, 200) != Color.GREEN);
    }
}
