/*
 * Drives BorderlightWallpaperService's wallpaper engine by hand: it creates the service, hands the
 * engine's holder an ImageReader surface, sizes the engine and shows it, then reads drawn frames
 * back as bitmaps. Preferences stored under the package-name key set the border colours, the
 * locked and unlocked sizes, the notch and a background image. The tests check pixels at chosen
 * points for the grow-in, the unlock blend, the notch cutout, a single blur per loaded image and
 * the dimmed image. show must run before frame.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Frames are read back from an ImageReader whose Surface the engine's holder takes over; under
 * NATIVE graphics lockHardwareCanvas renders into it. Transparent pixels are ones left undrawn.
 * The grow-in and the unlock blend run on System.nanoTime, so the test sleeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderlightWallpaperServiceTest {
    /**
     * These match the size passed to onSurfaceChanged, so frame's buffer copy fills a bitmap of
     * the same shape.
     */
    private static final int W = 540, H = 960;
    private final Application app = RuntimeEnvironment.getApplication();
    private final String key = app.getPackageName();
    private final SharedPreferences prefs = app.getSharedPreferences(key, 0);
    /**
     * Holds at most two images; frame closes each image it acquires so the reader can hand out the
     * next one.
     */
    private final ImageReader reader = ImageReader.newInstance(W, H, PixelFormat.RGBA_8888, 2);

    /** Its blur paints the image blue, so a blurred frame tells itself apart. */
    public static class BlueBlur extends BorderlightWallpaperService {
        int blurs;

        @Override
        public Bitmap BlurImage(Bitmap input) {
            blurs++;
            Bitmap blurred = input.copy(Bitmap.Config.ARGB_8888, true);
            blurred.eraseColor(Color.BLUE);
            return blurred;
        }
    }

    private BorderlightWallpaperService show() {
        return show(BorderlightWallpaperService.class);
    }

    private <T extends BorderlightWallpaperService> T show(Class<T> type) {
        // Four opaque colours, none with any blue, so border() can tell a border pixel from
        // undrawn, black or blurred pixels.
        prefs.edit().putInt(key + ".color.1", Color.RED).putInt(key + ".color.2", Color.GREEN)
                .putInt(key + ".color.3", Color.YELLOW).putInt(key + ".color.4", 0xFF808000).commit();
        T service = Robolectric.setupService(type);
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Done before onCreate so that the engine's drawing lands in the reader's surface.
        holder.getSurface().transferFrom(reader.getSurface());
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
        // Runs any tasks that the create and resize callbacks posted to the main looper before the
        // engine is made visible.
        shadowOf(Looper.getMainLooper()).idle();
        engine.onVisibilityChanged(true);
        return service;
    }

    private Bitmap frame() {
        // Runs one queued main-looper task, which is expected to be the engine's next draw, before
        // the new image is taken.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Image image = reader.acquireNextImage();
        Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(image.getPlanes()[0].getBuffer());
        image.close();
        return frame;
    }

    /** Every blend of the stored colours is opaque, not black and without blue. */
    private static boolean border(int pixel) {
        // For example, red 0xFFFF0000 passes; black fails on its zero low 24 bits; blue fails on
        // its blue channel.
        return Color.alpha(pixel) == 255 && Color.blue(pixel) == 0 && (pixel & 0xFFFFFF) != 0;
    }

    private void setLocked(boolean locked) {
        // Toggles the keyguard shadow's restricted input mode, which is the state the engine is
        // expected to read as locked.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
    }

    @Test
    public void growsTheBorderInAndBlendsToTheUnlockedSize() throws Exception {
        prefs.edit().putInt(key + ".bordersizelockscreen", 6).putInt(key + ".bordersize", 30).commit();
        setLocked(true);
        show();
        Bitmap frame = frame();
        // In the first frame the corner is black while the left edge at mid-height is still
        // undrawn, because the grow-in has not reached it.
        assertEquals(Color.BLACK, frame.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, frame.getPixel(0, H / 2));

        Thread.sleep(1400);
        // After 1.4 s the 6-px lock-screen border covers both sides at mid-height, in different
        // colours, and x = 10 is still empty.
        frame = frame();
        assertTrue(border(frame.getPixel(0, H / 2)));
        assertTrue(border(frame.getPixel(W - 1, H / 2)));
        assertNotEquals(frame.getPixel(0, H / 2), frame.getPixel(W - 1, H / 2));
        assertEquals(Color.TRANSPARENT, frame.getPixel(10, H / 2));

        setLocked(false);
        frame(); // notices the unlock and starts the 500 ms blend
        Thread.sleep(600);
        // After the blend the border reaches x = 10 but not x = 20, which makes it wider than the
        // lock-screen border.
        frame = frame();
        assertTrue(border(frame.getPixel(10, H / 2)));
        assertEquals(Color.TRANSPARENT, frame.getPixel(20, H / 2));
        assertEquals(Color.TRANSPARENT, frame.getPixel(W / 2, 20));

        prefs.edit().putBoolean(key + ".enablenotch", true).commit();
        // The notch flag takes effect on the next frame without a restart. It blacks the top
        // middle, and the border then appears at y = 55 below it.
        frame = frame();
        assertEquals(Color.TRANSPARENT, frame.getPixel(W / 2, H / 2));
        assertEquals(Color.BLACK, frame.getPixel(W / 2, 20));
        assertTrue(border(frame.getPixel(W / 2, 55)));
        assertTrue(border(frame.getPixel(0, H / 2)));
    }

    /**
     * Writes a full-screen red PNG named bg.png to the app's files directory; the engine loads it
     * when enableimage is set.
     */
    private void storeRedImage() throws Exception {
        Bitmap image = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "bg.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void blursTheImageOnceWhenItLoads() throws Exception {
        storeRedImage();
        prefs.edit().putBoolean(key + ".enableimage", true).putInt(key + ".imagevisibilityunlocked", 100).commit();
        BlueBlur service = show(BlueBlur.class);
        // The centre shows the blue blurred image, and the two later frames must not blur it
        // again.
        assertEquals(Color.BLUE, frame().getPixel(W / 2, H / 2));
        frame();
        frame();
        assertEquals(1, service.blurs);
    }

    @Test
    public void drawsTheStoredImageDesaturatedAndDimmed() throws Exception {
        storeRedImage();
        prefs.edit().putBoolean(key + ".enableimage", true)
                .putInt(key + ".imagevisibilityunlocked", 50).putInt(key + ".imagedesaturationunlocked", 100).commit();
        show();
        Bitmap frame = frame();
        // Half visibility with full desaturation turns the red image into this dark grey, while
        // the corner stays black.
        assertEquals(0xFF1B1B1B, frame.getPixel(W / 2, H / 2));
        assertEquals(Color.BLACK, frame.getPixel(0, 0));
    }
}
