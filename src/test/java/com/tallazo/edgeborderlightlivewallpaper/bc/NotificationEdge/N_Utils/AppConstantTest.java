/*
 * Checks that the notification-access check reports true only when the secure setting of enabled
 * notification listeners includes this app's own NotificationServices component. The setting is
 * written twice: first with another app's listener alone, then with that listener and this app's
 * listener joined by a colon.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.provider.Settings;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Service.NotificationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConstantTest {
    @Test
    public void notificationAccessOnlyWhenOwnListenerIsEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        String other = "com.other.app/com.other.app.Listener";
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", other);
        assertFalse(AppConstant.checkNotificationAccess(app));

        // flattenToString gives the same package/class form as the other entry, so the second
        // write differs from the first only by this app's component.
        String own = new ComponentName(app, NotificationServices.class).flattenToString();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", other + ":" + own);
        assertTrue(AppConstant.checkNotificationAccess(app));
    }
}
