/*
 * Renders the edge-light wallpaper engine into a 200x400 bitmap and samples pixels. finish stores
 * the edge settings in "MySharePreferences". start routes each lockCanvas to the bitmap, then runs
 * onCreate and onSurfaceChanged. The tests check the top and bottom edge colours and a black
 * interior, and that frames keep coming while running. They also check that a "stop" broadcast
 * halts drawing and "start" resumes it with the newly stored colours. Further cases are drawing
 * with no stored window size and drawing the name text.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Robolectric's Surface gives no pixels to a software lockCanvas and the engine is never attached
 * to a window, so its own holder gets a Surface drawing into a bitmap and is allowed to draw. With
 * speed 0 the sweep stays still: colours 2-3 fill the bottom edge and 5-6 the top edge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void finish(String top, String bottom) {
        // FINISH_BACKGROUND 3 with "#000000" gives the solid black interior the assertions read.
        // WIDTH and HEIGHT match the 200x400 bitmap.
        app.getSharedPreferences("MySharePreferences", 0).edit()
                .putString("FINISH_COLOR1", bottom).putString("FINISH_COLOR2", bottom).putString("FINISH_COLOR3", bottom)
                .putString("FINISH_COLOR4", top).putString("FINISH_COLOR5", top).putString("FINISH_COLOR6", top)
                .putString("FINISH_SHAPE", "line").putInt("FINISH_SIZE", 20)
                .putInt("FINISH_BACKGROUND", 3).putString("FINISH_BACKGROUNDCOLOR", "#000000")
                .putInt("WIDTH", 200).putInt("HEIGHT", 400).commit();
    }

    private static Bitmap start(WallpaperService.Engine engine) {
        Bitmap frame = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Each lockCanvas returns a new Canvas on the same frame bitmap, so every frame the engine
        // draws lands there. unlockCanvasAndPost does nothing because there is no real surface to
        // post to.
        ReflectionHelpers.setField(holder, "mSurface", new Surface() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(frame);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        });
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 200, 400);
        // Idling runs any draw posted by onSurfaceChanged before the frame is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return frame;
    }

    private void send(String value) {
        app.sendBroadcast(new Intent(Contants.Action_SetLiveWallpaper).putExtra(Contants.Action_StopLiveWallpaper, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts non-black pixels in the box x 25-174, y 150-209 (9000 pixels), well away from the
     * 20-pixel edge lines. On the black background, any count there comes from drawn text.
     */
    private static int textPixels(Bitmap frame) {
        int count = 0;
        for (int y = 150; y < 210; y++)
            for (int x = 25; x < 175; x++)
                if (frame.getPixel(x, y) != Color.BLACK) count++;
        return count;
    }

    @Test
    public void drawsTheEdgeInTheStoredColoursUntilStopped() {
        finish("#0000FF", "#FF0000");
        // The custom text colour is on but no name is shown, so the text box must stay empty.
        app.getSharedPreferences("edge-preferences", 0).edit().putBoolean("customTxtcolor", true).commit();
        Bitmap frame = start(Robolectric.setupService(MyWallpaperService.class).onCreateEngine());
        // y=8 lies inside the 20-pixel top line, y=392 inside the bottom line, and y=300 in the
        // black interior.
        assertEquals(Color.BLUE, frame.getPixel(100, 8));
        assertEquals(Color.RED, frame.getPixel(100, 392));
        assertEquals(Color.BLACK, frame.getPixel(100, 300));
        assertEquals(0, textPixels(frame));

        // The frame is erased and then 30 ms pass with no call from the test, so blue returning
        // proves the engine redraws on its own.
        frame.eraseColor(Color.TRANSPARENT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals(Color.BLUE, frame.getPixel(100, 8));

        send("stop");
        frame.eraseColor(Color.TRANSPARENT);
        // 300 ms after "stop", the erased frame is still transparent, so no draw ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Color.TRANSPARENT, frame.getPixel(100, 8));

        // The colours are changed before "start" is sent, so a green top edge shows that
        // restarting reads the preferences again.
        finish("#00FF00", "#FF0000");
        send("start");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals(Color.GREEN, frame.getPixel(100, 8));
    }

    @Test
    public void drawsTheEdgeBeforeAnyWindowSizeIsStored() {
        // the system wallpaper, or a stored image that is gone, before WIDTH and HEIGHT are known
        for (int type = 1; type <= 2; type++) {
            finish("#0000FF", "#FF0000");
            // Background type 1 (system wallpaper) or 2 (image file), with a link to a missing
            // file and no WIDTH or HEIGHT. The edge must still be drawn in both cases.
            app.getSharedPreferences("MySharePreferences", 0).edit().remove("WIDTH").remove("HEIGHT")
                    .putInt("FINISH_BACKGROUND", type).putString("FINISH_BACKGROUNDLINK", "/gone.png").commit();
            Bitmap frame = start(Robolectric.setupService(MyWallpaperService.class).onCreateEngine());
            assertEquals(Color.BLUE, frame.getPixel(100, 8));
        }
    }

    @Test
    public void drawsTheNameWhenShown() {
        finish("#0000FF", "#FF0000");
        // Shows the name "EDGE" at size 30 in the "Adore You.ttf" font, with the custom text
        // colour on.
        app.getSharedPreferences("edge-preferences", 0).edit().putBoolean("swName", true)
                .putString("addText", "EDGE").putInt("addTextSize", 30).putString("textStyle", "Adore You.ttf")
                .putBoolean("customTxtcolor", true).commit();
        Bitmap frame = start(Robolectric.setupService(MyWallpaperService.class).onCreateEngine());
        assertEquals(Color.BLUE, frame.getPixel(100, 8));
        // More than 200 of the 9000 box pixels must be non-black for the name to count as drawn.
        assertTrue(textPixels(frame) > 200);
    }
}
