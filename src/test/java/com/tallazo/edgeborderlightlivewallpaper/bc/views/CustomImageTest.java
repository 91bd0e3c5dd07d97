/*
 * Exercises CustomImage.changeBitmap with a background type, colour and file path, reading each
 * result as the bitmap of its BitmapDrawable. Types 0 and 3 fill a display-sized bitmap with a
 * colour, with type 0 and no colour giving black. Type 2 with a missing file shows the colour, and
 * with no path it keeps the current drawable. Type 1 shows the system wallpaper supplied through a
 * custom shadow. Type 2 with a real PNG is applied asynchronously, so that test polls until the
 * drawable changes.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomImageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Bitmap shown(CustomImage view) {
        // The cast assumes each type leaves a BitmapDrawable on the view.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void colorTypesFillTheDisplaySizeAndAMissingFileFallsBackToTheColor() {
        CustomImage view = new CustomImage(app);
        view.changeBitmap(3, "#FF0000", null);
        Bitmap red = shown(view);
        // The colour fill must be exactly the display's pixel size.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, red.getWidth());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, red.getHeight());
        assertEquals(Color.RED, red.getPixel(5, 5));

        view.changeBitmap(0, null, null);
        assertEquals(Color.BLACK, shown(view).getPixel(5, 5));

        view.changeBitmap(2, "#00FF00", new File(app.getCacheDir(), "missing.png").getPath());
        assertEquals(Color.GREEN, shown(view).getPixel(5, 5));
        Drawable green = view.getDrawable();
        // With type 2 and a null path, the view must keep the very same drawable object, checked
        // by identity.
        view.changeBitmap(2, "#0000FF", null);
        assertSame(green, view.getDrawable());
    }

    /**
     * The system's wallpaper. Robolectric 4.18.1's own ShadowWallpaperManager cannot load on SDK 35
     * (it names the SDK 36 class WallpaperDescription) and serves no getDrawable.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowSystemWallpaper {
        /**
         * Static, so each test sets it before changeBitmap asks the wallpaper manager. Every test
         * that uses it assigns it first.
         */
        static Drawable drawable;

        @Implementation
        protected Drawable getDrawable() {
            return drawable;
        }
    }

    @Test
    @Config(shadows = ShadowSystemWallpaper.class)
    public void typeOneShowsTheSystemWallpaper() {
        Bitmap blue = solid(Color.BLUE);
        ShadowSystemWallpaper.drawable = new BitmapDrawable(app.getResources(), blue);
        CustomImage view = new CustomImage(app);
        view.changeBitmap(1, "#FF0000", null);
        // A BitmapDrawable wallpaper is shown using its own bitmap instance.
        assertSame(blue, shown(view));

        // A ColorDrawable has no intrinsic size (it reports -1), so the view is expected to render
        // it into a 1x1 bitmap of its colour.
        ShadowSystemWallpaper.drawable = new ColorDrawable(Color.YELLOW);
        view.changeBitmap(1, "#FF0000", null);
        assertEquals(1, shown(view).getWidth());
        assertEquals(1, shown(view).getHeight());
        assertEquals(Color.YELLOW, shown(view).getPixel(0, 0));
    }

    @Test
    public void typeTwoLoadsTheImageFile() throws Exception {
        File file = new File(app.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(Color.MAGENTA).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CustomImage view = new CustomImage(app);
        // Type 3 first gives a known drawable for the poll below to compare against.
        view.changeBitmap(3, "#000000", null);
        Drawable before = view.getDrawable();
        view.changeBitmap(2, "#000000", file.getPath());
        // Polls up to 100 times 20 ms apart (about 2 s), idling the main looper so a posted result
        // can land. It stops as soon as the drawable changes.
        for (int i = 0; i < 100 && view.getDrawable() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.MAGENTA, shown(view).getPixel(2, 2));
    }
}
