/*
 * Checks that EdgeLightView's action-string methods read the preview keys from MySharePreferences
 * and apply them to what it draws: size and speed, then colours, then shape. Each frame is the
 * view drawn into a 200 by 400 bitmap. Also checks that LisenerChange.drawableToBitmap reuses a
 * bitmap drawable's own bitmap and renders a colour drawable into one pixel.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.lisener.LisenerChange;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.MySharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeLightViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Bitmap frame(EdgeLightView view) {
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        // draw runs the view's own drawing into the bitmap, so the frame is exactly what the view
        // shows.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void stringCallsApplyTheStoredPreviewSettings() {
        app.getSharedPreferences("MySharePreferences", 0).edit()
                .putInt(MySharePreferences.SIZE, 20).putInt(MySharePreferences.SPEED, 30)
                .putInt(MySharePreferences.RADIUSTOP, 30).putInt(MySharePreferences.RADIUSBOTTOM, 30)
                .putString(MySharePreferences.SHAPE, "imgbg3")
                .putString(MySharePreferences.COLOR1, "#00FF00").putString(MySharePreferences.COLOR2, "#00FF00")
                .putString(MySharePreferences.COLOR3, "#00FF00").putString(MySharePreferences.COLOR4, "#00FF00")
                .putString(MySharePreferences.COLOR5, "#00FF00").putString(MySharePreferences.COLOR6, "#00FF00")
                .commit();
        String action = Contants.Action_DemoLiveEDGE;
        EdgeLightView view = new EdgeLightView(app);
        // Gives the view the frame's 200 by 400 size before any setting is applied or drawn.
        view.layout(0, 0, 200, 400);
        view.changeSize(action);
        // Size 20 lights the edge, and speed 30 turns the colors from one frame to the next.
        Bitmap first = frame(view);
        // x 190 lies in the 20-pixel stroke inside the right edge.
        assertEquals(255, Color.alpha(first.getPixel(190, 200)));
        assertFalse(first.sameAs(frame(view)));

        view.changeColor(action);
        // All six colours are green, so any turn of the gradient gives pure green there.
        assertEquals(Color.GREEN, frame(view).getPixel(190, 200));

        view.setShape(action);
        int gaps = 0;
        Bitmap copies = frame(view);
        for (int x = 40; x < 160; x++) {
            // y 2 runs through the band of copies along the top edge. More than 30 transparent
            // pixels there means copies were drawn instead of a stroked line, which leaves none.
            if (Color.alpha(copies.getPixel(x, 2)) == 0) gaps++;
        }
        assertTrue("gaps " + gaps, gaps > 30);
    }

    @Test
    public void lisenerChangeDrawableToBitmap() {
        Bitmap own = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // assertSame proves the drawable's bitmap is returned as is, not copied.
        assertSame(own, LisenerChange.drawableToBitmap(new BitmapDrawable(app.getResources(), own)));

        // A ColorDrawable has no size of its own, so it becomes a 1 by 1 bitmap filled with its
        // colour.
        Bitmap dot = LisenerChange.drawableToBitmap(new ColorDrawable(Color.CYAN));
        assertEquals(1, dot.getWidth());
        assertEquals(1, dot.getHeight());
        assertEquals(Color.CYAN, dot.getPixel(0, 0));
    }
}
