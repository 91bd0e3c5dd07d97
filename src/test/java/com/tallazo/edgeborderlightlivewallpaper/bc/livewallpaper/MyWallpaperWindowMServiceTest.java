/*
 * Starts the overlay service with an intent carrying width 300 and height 500, then checks the
 * window it adds and the edge it draws. It also checks how the service reacts to a later start
 * command, change broadcasts and rotation. store writes the edge settings. frame lays out and
 * draws the view's animate object straight into a bitmap, so pixels can be read without a real
 * window.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.MySharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperWindowMServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void store(String color, boolean notch) {
        SharedPreferences.Editor e = app.getSharedPreferences("MySharePreferences", 0).edit();
        // All six COLOR keys get one colour. The notch sizes are written on every call; only
        // CHECKNOTCH differs between calls.
        for (int i = 1; i <= 6; i++) e.putString("COLOR" + i, color);
        e.putString(MySharePreferences.SHAPE, "line").putInt(MySharePreferences.SIZE, 20)
                .putBoolean(MySharePreferences.CHECKNOTCH, notch).putInt(MySharePreferences.NOTCHTOP, 80)
                .putInt(MySharePreferences.NOTCHBOTTOM, 40).putInt(MySharePreferences.NOTCHHEIGHT, 60)
                .putInt(MySharePreferences.NOTCHRADIUSTOP, 10).putInt(MySharePreferences.NOTCHRADIUSBOTTOM, 10).commit();
    }

    private ServiceController<MyWallpaperWindowMService> start() {
        Intent intent = new Intent("test.action.start").putExtra("width", 300).putExtra("height", 500);
        // Creates the service, then delivers the intent as start id 1, the way the system would on
        // a first start.
        return Robolectric.buildService(MyWallpaperWindowMService.class, intent).create().startCommand(0, 1);
    }

    private static Bitmap frame(MyWallpaperWindowMService service) {
        Bitmap bitmap = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        service.edgeLightView.animate.onLayout(300, 500);
        service.edgeLightView.animate.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertWindow(MyWallpaperWindowMService service, int width, int height) {
        shadowOf(Looper.getMainLooper()).idle();
        // The root view stands for the overlay window, which must be attached and sized to the
        // intent's width and height.
        View window = service.edgeLightView.getRootView();
        assertTrue(window.isAttachedToWindow());
        assertEquals(width, window.getWidth());
        assertEquals(height, window.getHeight());
    }

    @Test
    public void startShowsSizedOverlayWithPreviewSettingsAndStopActionStops() {
        store("#00FF00", false);
        ServiceController<MyWallpaperWindowMService> controller = start();

        assertWindow(controller.get(), 300, 500);
        Bitmap frame = frame(controller.get());
        // x=15 at mid-height is inside the 20-pixel left line, and (150,15) is inside the top
        // line. x=25 is just past the line and must be fully transparent, so the overlay paints no
        // background.
        assertEquals(Color.GREEN, frame.getPixel(15, 250));
        assertEquals(Color.GREEN, frame.getPixel(150, 15));
        assertEquals(0, Color.alpha(frame.getPixel(25, 250)));

        // A second start command, id 2, with a stop action is expected to make the service stop
        // itself.
        controller.withIntent(new Intent("test.action.stop")).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void changeBroadcastReloadsOnlyTheNamedPart() {
        store("#00FF00", false);
        MyWallpaperWindowMService service = start().get();
        // The new colour and the notch are stored without a broadcast, so the service still holds
        // green until it is told to reload.
        store("#0000FF", true);

        // "Color" reloads only the colours. The edge turns blue, and (150,10) is still drawn
        // because the notch is not yet applied.
        app.sendBroadcast(new Intent(Contants.Action_ChangeWindownManager).putExtra("ControlWindow", "Color"));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap frame = frame(service);
        assertEquals(Color.BLUE, frame.getPixel(15, 250));
        assertEquals(Color.BLUE, frame.getPixel(150, 10));

        // "Notch" then applies the stored notch. The top centre at (150,10) clears, while
        // (150,70), below the 60-pixel notch height, is drawn blue.
        app.sendBroadcast(new Intent(Contants.Action_ChangeWindownManager).putExtra("ControlWindow", "Notch"));
        shadowOf(Looper.getMainLooper()).idle();
        frame = frame(service);
        assertEquals(0, Color.alpha(frame.getPixel(150, 10)));
        assertEquals(Color.BLUE, frame.getPixel(150, 70));
    }

    @Test
    public void rotationSwapsWindowWidthAndHeight() {
        store("#00FF00", false);
        MyWallpaperWindowMService service = start().get();
        // The current configuration is copied so that only the orientation changes between calls.
        Configuration config = new Configuration(app.getResources().getConfiguration());

        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(config);
        // Landscape swaps the window to 500x300, and portrait restores 300x500 with no Y rotation
        // left on the view.
        assertWindow(service, 500, 300);

        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        service.onConfigurationChanged(config);
        assertWindow(service, 300, 500);
        assertEquals(0f, service.edgeLightView.getRotationY(), 0f);
    }
}
