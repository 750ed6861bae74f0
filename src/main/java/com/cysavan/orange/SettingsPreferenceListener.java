/*
 * Handles a preference click by calling Settings.shareApp and returning true to mark the click as
 * handled.
 */
package com.cysavan.orange;

import android.preference.Preference;

class SettingsPreferenceListener implements Preference.OnPreferenceClickListener {

	final Settings settings;
	
	SettingsPreferenceListener(Settings settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		settings.shareApp();
		return true;
	}

}
