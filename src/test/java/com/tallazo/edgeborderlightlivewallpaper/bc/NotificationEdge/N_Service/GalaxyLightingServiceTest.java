/*
 * Runs GalaxyLightingService by sending it action intents and then inspecting the overlay views it
 * adds through the WindowManager shadow. The edge-lighting tests pause the choreographer and step
 * the main looper 16 ms at a time so the animator advances. They then draw a view into a bitmap
 * and compare its pixels with the values stored in EdgeLightingPrefrences. The corner tests check
 * that the RoundedCornerLayout window follows the radius, colour and opacity actions. The switch
 * tests check that views are removed and that the service stops itself once every switch is off.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_EdgeLightingEffect.EdgeLightingView;
import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_edgelightingroundedcornerandwallpaper.RoundedCornerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalaxyLightingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the service reads, so each test writes its settings here before
     * it sends the action that reads them.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("EdgeLightingPrefrences", 0);
    /**
     * create() runs once per test instance, so every intent from send reaches the same service
     * through onStartCommand.
     */
    private final ServiceController<GalaxyLightingService> service =
            Robolectric.buildService(GalaxyLightingService.class).create();

    private void send(String action) {
        service.withIntent(new Intent(action)).startCommand(0, 1);
    }

    private <T extends View> T window(Class<T> type) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Returns the first added view of the given type, or null once the service has removed it.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (type.isInstance(v)) return type.cast(v);
        }
        return null;
    }

    // the paused choreographer draws one frame per step, as a screen would every 16 ms
    private static void frames(long ms) {
        // Each step is 16 ms and the loop rounds up, so frames(160) runs 10 steps and frames(4600)
        // runs 288.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Draws the view in software at its laid-out size; a view with zero width or height would make
     * createBitmap throw.
     */
    private static Bitmap draw(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);
        return bmp;
    }

    private static void assertColor(int expected, int actual) {
        int[] shifts = {24, 16, 8, 0};
        for (int s : shifts) {
            // Compares alpha, red, green and blue separately with a tolerance of 2 to allow for
            // blend rounding, and prints the actual pixel in hex on failure.
            assertEquals(Integer.toHexString(actual), (expected >>> s) & 255, (actual >>> s) & 255, 2);
        }
    }

    @Test
    public void edgeLightingDrawsStoredLook() {
        ShadowChoreographer.setPaused(true);
        prefs.edit().putInt("key_current_edge_lighting_type", 2).putInt("key_current_edge_thick", 12)
                .putInt("key_current_edge_color", Color.GREEN).putInt("key_current_edge_alpha_color", 128).commit();
        send("ACTION_IN_COMING_NOTIFICATION");
        frames(160);
        Bitmap bmp = draw(window(EdgeLightingView.class));
        int mid = bmp.getHeight() / 2;
        // A thickness of 12 means the stroke covers x = 6 but ends before x = 14.
        int stroke = bmp.getPixel(6, mid); // green fading toward black, at the stored alpha
        assertEquals(128, Color.alpha(stroke));
        assertTrue(Color.green(stroke) > 0 && Color.red(stroke) == 0 && Color.blue(stroke) == 0);
        assertEquals(0, bmp.getPixel(14, mid));

        // 4.6 s outlasts the first animation, and its end removes the view, so the second
        // notification adds a new one.
        frames(4600);
        assertNull(window(EdgeLightingView.class));
        prefs.edit().putInt("key_current_edge_lighting_type", 1).putInt("key_current_edge_thick", 20)
                .putBoolean("key_edge_mix_color", true).putInt("key_current_edge_color_2", Color.GREEN)
                .putInt("key_current_edge_alpha_color", 160).commit();
        send("ACTION_IN_COMING_NOTIFICATION");
        frames(160);
        bmp = draw(window(EdgeLightingView.class));
        // Alpha 0xA0 is the stored 160 over pure green, and thickness 20 reaches x = 7 but not x =
        // 20.
        assertColor(0xA000FF00, bmp.getPixel(7, mid));
        assertEquals(0, bmp.getPixel(20, mid));
        assertColor(Color.BLACK, bmp.getPixel(3, 3)); // outside the rounded corner
    }

    @Test
    public void roundedCornersFollowTheirSettings() {
        prefs.edit().putBoolean("round_corner_switch_enable", true).putInt("key_radius_round", 10)
                .putInt("key_color_round", Color.RED).putInt("key_opacity_round", 255).commit();
        send("ACTION_SET_ROUNDED_VIEW");
        RoundedCornerLayout corners = window(RoundedCornerLayout.class);
        Bitmap bmp = draw(corners);
        // With radius 10 in red, the very corner is filled, (25,25) lies clear of it, and
        // (160,235) in the screen area stays transparent until a screen colour is set.
        assertColor(Color.RED, bmp.getPixel(0, 0));
        assertEquals(0, bmp.getPixel(25, 25));
        assertEquals(0, bmp.getPixel(160, 235));

        prefs.edit().putInt("key_radius_round", 20).putInt("key_color_round", Color.BLUE)
                .putInt("key_opacity_round", 128).commit();
        ShadowChoreographer.setPaused(true);
        send("ACTION_IN_COMING_NOTIFICATION");
        // The radius change is sent while an edge window is present, so it must resize the corner
        // window through its own layout params.
        send("ACTION_SET_ROUNDED_RADIOUS");
        // the corners keep a window of their own, not the edge light's
        assertNotSame(window(EdgeLightingView.class).getLayoutParams(), corners.getLayoutParams());
        send("ACTION_SET_ROUNDED_COLOR1");
        send("ACTION_SET_ROUNDED_OPECITY");
        // Radius 20 now covers (25,25), drawn in blue at opacity 128, which is 0x80.
        assertColor(0x800000FF, draw(corners).getPixel(25, 25));

        prefs.edit().putInt("key_color_screen_round", Color.GREEN).putInt("key_opacity_screen_round", 100).commit();
        send("ACTION_SET_ROUNDED_COLOR_OPECITY");
        // Green at screen opacity 100 (0x64) fills the inner area. COLOR2 then swaps only the
        // colour and keeps that opacity.
        assertColor(0x6400FF00, draw(corners).getPixel(160, 235));
        prefs.edit().putInt("key_color_screen_round", Color.YELLOW).commit();
        send("ACTION_SET_ROUNDED_COLOR2");
        assertColor(0x64FFFF00, draw(corners).getPixel(160, 235));
    }

    @Test
    public void roundedCornerSwitchOffRemovesThemAndStopsWithEdgeOff() {
        prefs.edit().putBoolean("round_corner_switch_enable", true).commit();
        send("ACTION_SET_ROUNDED_VIEW");
        // A repeated show action must still leave a corner window in place.
        send("ACTION_SET_ROUNDED_VIEW");
        assertNotNull(window(RoundedCornerLayout.class));

        prefs.edit().putBoolean("round_corner_switch_enable", false).putBoolean("edge_switch_enable", true).commit();
        send("ACTION_SET_ROUNDED_VIEW");
        assertNull(window(RoundedCornerLayout.class));
        // While the edge switch is on, removing the corners leaves the service running; once both
        // switches are off, it stops itself.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        prefs.edit().putBoolean("edge_switch_enable", false).commit();
        send("ACTION_SET_ROUNDED_VIEW");
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void edgeToolsSwitchShowsRetriggersAndRemovesEdge() {
        ShadowChoreographer.setPaused(true);
        prefs.edit().putBoolean("edge_switch_enable", true).commit();
        send("ACTION_CHANGE_EDGE_TOOLS");
        EdgeLightingView edge = window(EdgeLightingView.class);
        assertNotNull(edge);
        // Kept so the end of the test can check that removing the view detached every listener
        // from this animator.
        ValueAnimator animator = ReflectionHelpers.getField(edge, "valAnimator");
        // defaults: 1500 ms cycle, 3000 / 1500 = 2 repeats, 4.5 s in all; a retrigger at 3 s restarts it
        frames(3000);
        send("ACTION_CHANGE_EDGE_TOOLS");
        frames(3000);
        // The same instance is still shown, so the retrigger reused the window instead of adding
        // another.
        assertSame(edge, window(EdgeLightingView.class));

        prefs.edit().putBoolean("edge_switch_enable", false).commit();
        send("ACTION_CHANGE_EDGE_TOOLS");
        assertNull(window(EdgeLightingView.class));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // the removed view and its end listener have left the animator
        assertNull(animator.getListeners());
        assertNull(ReflectionHelpers.getField(animator, "mUpdateListeners"));
    }
}
