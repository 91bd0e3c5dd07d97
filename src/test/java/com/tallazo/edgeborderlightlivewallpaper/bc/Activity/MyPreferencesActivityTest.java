/*
 * Checks that the change listener on the numberOfCircles preference accepts a string of digits and
 * rejects an empty string, a string mixing digits and letters, and null.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {
    @SuppressWarnings("deprecation")
    @Test
    public void numberOfCirclesAcceptsOnlyDigits() {
        // setup() takes the activity through create, start and resume, so the preference screen
        // and its listeners exist before the lookup.
        MyPreferencesActivity a = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
        Preference circles = a.getPreferenceScreen().findPreference("numberOfCircles");
        Preference.OnPreferenceChangeListener check = circles.getOnPreferenceChangeListener();

        assertTrue(check.onPreferenceChange(circles, "12"));
        assertFalse(check.onPreferenceChange(circles, ""));
        assertFalse(check.onPreferenceChange(circles, "1a"));
        assertFalse(check.onPreferenceChange(circles, null));
    }
}
