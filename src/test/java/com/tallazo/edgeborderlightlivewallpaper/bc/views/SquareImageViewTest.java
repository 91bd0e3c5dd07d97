/*
 * Measures both SquareImageView classes, one from each package, and checks that each makes its
 * height equal to its width. The first case is an exact width of 120 with height at most 500. The
 * second leaves both specs unspecified with a 48x30 bitmap, so the drawable's width decides the
 * size.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareImageViewTest {

    @Test
    public void bothSquareImageViewsMeasureAsTallAsWide() {
        ImageView[] views = {new SquareImageView(RuntimeEnvironment.getApplication()),
                new com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.views.SquareImageView(RuntimeEnvironment.getApplication())};
        for (ImageView view : views) {
            view.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
            assertEquals(120, view.getMeasuredWidth());
            assertEquals(120, view.getMeasuredHeight());
            // The too-small bit must stay clear because 120 fits within the AT_MOST bound of 500.
            assertEquals(0, view.getMeasuredState() & View.MEASURED_STATE_TOO_SMALL);

            // in a scrolling row the width is unspecified, and the drawable decides it
            view.setImageBitmap(Bitmap.createBitmap(48, 30, Bitmap.Config.ARGB_8888));
            // ImageView's own measuring would give 48x30 from the bitmap, and the square view is
            // expected to turn that into 48x48.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            assertEquals(48, view.getMeasuredWidth());
            assertEquals(48, view.getMeasuredHeight());
        }
    }
}
