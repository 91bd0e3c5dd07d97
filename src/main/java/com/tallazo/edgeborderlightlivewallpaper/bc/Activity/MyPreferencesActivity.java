/*
 * Shows the preference screen built from the prefs XML resource and puts a validator on the
 * "numberOfCircles" entry, so a new value for it is saved only when it is a non-empty string of
 * digits.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.Activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.tallazo.edgeborderlightlivewallpaper.bc.R;

public class MyPreferencesActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		Preference customPref = getPreferenceScreen().findPreference("numberOfCircles");
		customPref.setOnPreferenceChangeListener(numberCheckListener);
	}

	// Accepts only non-empty, digits-only values
	Preference.OnPreferenceChangeListener numberCheckListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Returning false rejects the change and keeps the stored value. For example, "12"
			// passes, while "", "1a" and "-3" fail. The length check is needed because \\d* alone
			// also matches the empty string.
			if ((newValue != null) && (newValue.toString().length() > 0)
					&& newValue.toString().matches("\\d*")) {
				return true;
			} else {
				return false;

			}
		}
	};
}
