/*
 * Draws a RoundedCornerLayout into a 200x300 white bitmap through a FrameLayout parent, then
 * samples pixels. The checks expect the corner areas to be tinted red at half opacity while the
 * centre and the middles of the edges stay white.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_edgelightingroundedcornerandwallpaper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornerLayoutTest {

    @Test
    public void tintsOnlyTheCornersAtTheOpacity() {
        // Drawn as its parent draws it.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(new RoundedCornerLayout(RuntimeEnvironment.getApplication(), 5, Color.RED, 128));
        parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 300);
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        parent.draw(new Canvas(bitmap));

        // Red at alpha 128 over white keeps red at 255 and brings green to about 255 * (1 -
        // 128/255) = 127. The tolerance of 2 covers rounding in the blend.
        int corner = bitmap.getPixel(1, 1);
        assertEquals(255, Color.red(corner));
        assertEquals(127, Color.green(corner), 2);
        // Radius 5 clears a rounded rectangle with 30-pixel corners.
        assertEquals(corner, bitmap.getPixel(6, 6));
        // The centre (100,150), the top-edge middle (100,1) and the left-edge middle (1,150) all
        // lie outside any 30-pixel corner, so each must stay untouched white.
        assertEquals(Color.WHITE, bitmap.getPixel(100, 150));
        assertEquals(Color.WHITE, bitmap.getPixel(100, 1));
        assertEquals(Color.WHITE, bitmap.getPixel(1, 150));
    }
}
