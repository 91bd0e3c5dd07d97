/*
 * Posts a notification to NotificationServices and checks which service intent it starts,
 * depending on the enablen and enable flags. The first test then runs GalaxyLightingService with
 * that intent and counts the visible edge views while the animation runs on stepped frames, until
 * the view goes away.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_EdgeLightingEffect.EdgeLightingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void post() {
        // Each call uses a fresh listener; the posting package com.other is not this app.
        NotificationServices listener = Robolectric.buildService(NotificationServices.class).create().get();
        Notification n = new Notification.Builder(app, "c").setContentTitle("hi").build();
        listener.onNotificationPosted(new StatusBarNotification("com.other", "com.other", 1, null,
                1000, 0, n, Process.myUserHandle(), null, 0L));
    }

    private long edgeViews() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Counts only visible edge views, so a view that stays in the window manager but is hidden
        // counts as gone.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
                .filter(v -> v instanceof EdgeLightingView && v.getVisibility() == View.VISIBLE).count();
    }

    // the paused choreographer draws one frame per step, as a screen would every 16 ms
    private static void frames(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void postedNotificationLightsEdgeUntilAnimationEnds() {
        app.getSharedPreferences("enablen", 0).edit().putBoolean("enablen", true).commit();
        app.getSharedPreferences("EdgeLightingPrefrences", 0).edit()
                .putInt("key_current_edge_speed", 1200).putInt("key_current_edge_duration", 2000).commit();
        post();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(GalaxyLightingService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_IN_COMING_NOTIFICATION", started.getAction());

        ShadowChoreographer.setPaused(true);
        Robolectric.buildService(GalaxyLightingService.class, started).create().startCommand(0, 1);
        // One visible edge view exists right after the start command, before any frame has run.
        assertEquals(1, edgeViews());
        // type 1: cycle |2000 - 1200| = 800 ms, 2000 / 800 = 2 repeats, so 2.4 s in all
        frames(2300);
        // frames(2300) runs 144 steps, 2304 ms, which is just under 2.4 s. The next 13 steps reach
        // 2512 ms, past the end, so the view must be gone.
        assertEquals(1, edgeViews());
        frames(200);
        assertEquals(0, edgeViews());
    }

    @Test
    public void withEnablenOffOnlyTheEdgeSwitchSendsACall() {
        post();
        // With no flags stored, a post starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences("enable", 0).edit().putBoolean("enable", true).commit();
        // enable alone makes a post send the call action, with its extra set to true, instead of
        // the notification action.
        post();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_IN_COMING_CALL", started.getAction());
        assertEquals(true, started.getBooleanExtra("ACTION_IN_COMING_CALL", false));
    }
}
