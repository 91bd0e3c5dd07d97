/*
 * Runs MyServices' polling on the main looper with Robolectric's clock. Two string toggles in the
 * default preferences and the music state decide the outcome of each poll. While both toggles are
 * on and music plays, a poll starts the window service: the first after one second, then every
 * five seconds. When music stops or a toggle is off, a poll stops the window service and clears
 * ControlWindowManager. A foreground notification appears only when the edge switch is on, and
 * destroying the service ends the polling.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.liveEdgeBorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final SharedPreferences window = app.getSharedPreferences("MySharePreferences", 0);

    /**
     * The toggles are stored as the strings "true" and "false", not booleans. The flag is set true
     * so a test can see the service clear it.
     */
    private void toggles(String edge, String allow) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("swEdgeLighting", edge).putString("cbAllowEdge", allow).commit();
        window.edit().putBoolean("ControlWindowManager", true).commit();
    }

    private void music(boolean on) {
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(on);
    }

    /**
     * idleFor moves the looper clock forward and runs every callback due within that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startsWindowWhileMusicPlaysEveryFiveSecondsAndStopsItWhenMusicEnds() {
        toggles("true", "true");
        music(true);
        MyServices service = Robolectric.buildService(MyServices.class).create().get();

        idle(999);
        // getNextStartedService consumes what it returns, so each check sees only the starts since
        // the previous one.
        assertNull(shadowApp.getNextStartedService());
        // The first poll falls at exactly 1000 ms: nothing at 999, a start at 1000.
        idle(1);
        assertEquals(MyEdgeWindowMService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("default", notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("default"));
        assertNull(shadowApp.getNextStoppedService());

        idle(4999);
        assertNull(shadowApp.getNextStartedService());
        idle(1);
        // The second poll comes 5000 ms later, at 6000 ms in total.
        assertNotNull(shadowApp.getNextStartedService());

        music(false);
        idle(5000);
        assertNull(shadowApp.getNextStartedService());
        assertEquals(MyEdgeWindowMService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // The stop path writes false, so reading with a default of true proves the write happened.
        assertFalse(window.getBoolean("ControlWindowManager", true));
    }

    @Test
    public void destroyedServiceStopsPolling() {
        toggles("true", "true");
        music(true);
        // Destroyed right after create, the service should have removed its pending poll, so 6000
        // ms later nothing has started.
        Robolectric.buildService(MyServices.class).create().destroy();
        idle(6000);
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void eitherToggleOffStopsWindowDespiteMusicAndOnlyEdgeSwitchShowsNotification() {
        music(true);
        // Edge on but allow off: the window service is stopped even though music plays.
        toggles("true", "false");
        MyServices service = Robolectric.buildService(MyServices.class).create().get();
        idle(1000);
        assertNull(shadowApp.getNextStartedService());
        assertNotNull(shadowApp.getNextStoppedService());
        assertFalse(window.getBoolean("ControlWindowManager", true));
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // With the edge switch off, the window service is still stopped, but no foreground
        // notification is posted.
        toggles("false", "true");
        MyServices off = Robolectric.buildService(MyServices.class).create().get();
        idle(1000);
        assertNull(shadowApp.getNextStartedService());
        assertNotNull(shadowApp.getNextStoppedService());
        assertFalse(window.getBoolean("ControlWindowManager", true));
        assertNull(shadowOf(off).getLastForegroundNotification());
    }
}
