/*
 * Drives MyEdgeWindowMService under Robolectric. Each test seeds the preview settings and the
 * music state, starts the service, and then draws frames from its view's animate object to see
 * which settings reached it. A broadcast on the change action makes the service reload its
 * colours, and destroying the service unregisters that receiver. With no music playing, the
 * service stops itself.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.liveEdgeBorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;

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
public class MyEdgeWindowMServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void store(String... colors) {
        SharedPreferences.Editor e = app.getSharedPreferences("MySharePreferences", 0).edit();
        // Cycles through the given colours. With one colour all six slots match. With two, COLOR1
        // gets the second and COLOR2 the first, alternating, so COLOR6 gets the first.
        for (int i = 1; i <= 6; i++) e.putString("COLOR" + i, colors[i % colors.length]);
        // commit writes synchronously, so the service reads these values when it starts.
        e.commit();
    }

    private void music(boolean on) {
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(on);
    }

    private static Bitmap frame(MyEdgeWindowMService service) {
        Bitmap bitmap = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        // Laying out at the frame's size centres the gradient and rebuilds the outline for 300 by
        // 500 before drawing.
        service.edgeLightView.animate.onLayout(300, 500);
        service.edgeLightView.animate.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void musicShowsPreviewSizeSpeedAndColorsAndColorBroadcastReloadsThem() {
        store("#00FF00");
        app.getSharedPreferences("MySharePreferences", 0).edit().putString(MySharePreferences.SHAPE, "line")
                .putInt(MySharePreferences.SIZE, 20).putInt(MySharePreferences.SPEED, 60)
                .putInt(MySharePreferences.RADIUSTOP, 40).putInt(MySharePreferences.RADIUSBOTTOM, 0).commit();
        music(true);
        ServiceController<MyEdgeWindowMService> controller =
                Robolectric.buildService(MyEdgeWindowMService.class).create().startCommand(0, 1);
        MyEdgeWindowMService service = controller.get();

        Bitmap frame = frame(service);
        // Size 20 fills x 0 to 19 inside the left edge, and with every colour green any turn of
        // the gradient gives pure green.
        assertEquals(Color.GREEN, frame.getPixel(15, 250));
        assertEquals(0, Color.alpha(frame.getPixel(25, 250)));
        // The top radius of 40 rounds the corner away, while bottom radius 0 leaves the corner at
        // 3, 497 lit.
        assertEquals(0, Color.alpha(frame.getPixel(3, 3)));
        assertEquals(Color.GREEN, frame.getPixel(3, 497));
        assertFalse(shadowOf(service).isStoppedBySelf());

        store("#FF0000", "#0000FF");
        app.sendBroadcast(new Intent(Contants.Action_ChangeWindownManager).putExtra("ControlWindow", "Color"));
        // Delivers the queued broadcast, so the reload has happened before the next frame.
        shadowOf(Looper.getMainLooper()).idle();
        frame = frame(service);
        int pixel = frame.getPixel(15, 250);
        assertEquals(255, Color.alpha(pixel));
        // Only red and blue are stored now, so a lit pixel has no green.
        assertEquals(0, Color.green(pixel));
        // Speed 60 turns the gradient 60 degrees between two frames, so they differ.
        assertFalse(frame.sameAs(frame(service)));

        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Contants.Action_ChangeWindownManager)));
    }

    @Test
    public void withoutMusicItStopsItself() {
        music(false);
        MyEdgeWindowMService service = Robolectric.buildService(MyEdgeWindowMService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
