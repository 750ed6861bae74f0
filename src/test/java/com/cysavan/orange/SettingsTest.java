/*
 * Robolectric tests of the Settings preference screen. check and choose change preferences through
 * their Preference objects, which persist them, and click calls a preference's click listener. The
 * tests then read Settings' static fields, the stored file after pause, and the intents and dialog
 * those actions produce.
 */
package com.cysavan.orange;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.CheckBox;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * setup runs create, start, postCreate, resume and visible, so the preferences and the banner
	 * exist before a test reads them. pause is left to the test that stores values.
	 */
	private final ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
	private final Settings settings = controller.get();

	private void check(String key, boolean checked) {
		((CheckBoxPreference) settings.findPreference(key)).setChecked(checked);
	}

	private void choose(String key, String value) {
		((ListPreference) settings.findPreference(key)).setValue(value);
	}

	/**
	 * Calls the listener directly rather than simulating a tap; a preference without one would
	 * throw a NullPointerException.
	 */
	private void click(String key) {
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void showsEveryPreferenceOnTheWallpapersFileAndTheBanner() {
		// The wallpaper reads this same file, which LiveWallpaperTest.saved also writes.
		assertEquals("applingorange", settings.getPreferenceManager().getSharedPreferencesName());
		for (String key : new String[] { "cbp_leaves", "list_leaves_quantity", "list_leaves_speed", "list_leaves_size", "cbp_multicolor",
				"cbp_touchable", "cb_touch", "cb_sound", "cb_waterdrops", "lp_buttons", "lp_fps", "cbp_share", "checkBoxSettingsInfo" })
			assertNotNull(key, settings.findPreference(key));
		assertNotNull(((AdView) settings.findViewById(R.id.adView)).getRequest());
		// Opening Settings sets curAppVersion to 100, the value that stops the wallpaper forcing
		// its shortcut on.
		assertEquals(100, Settings.curAppVersion);
	}

	@Test
	public void eachChangeGoesAtOnceIntoTheFieldTheWallpaperReads() {
		check("cbp_leaves", false);
		choose("list_leaves_quantity", "15");
		choose("list_leaves_speed", "400");
		choose("list_leaves_size", "3");
		check("cbp_multicolor", true);
		check("cbp_touchable", false);
		check("cb_touch", false);
		check("cb_sound", false);
		check("cb_waterdrops", false);
		choose("lp_buttons", "0.4");
		choose("lp_fps", "16");
		assertFalse(Settings.leavesEnabled);
		assertEquals(15, Settings.leavesQuantity);
		assertEquals(400, Settings.leavesSpeed);
		assertEquals(3, Settings.leavesSize);
		assertTrue(Settings.multicolor);
		assertFalse(Settings.touchable || Settings.touchEnabled || Settings.sound || Settings.waterDrops);
		assertEquals(0.4f, Settings.buttonPlacement, 0f);
		// "16" lands unchanged as frameDelay.
		assertEquals(16, Settings.frameDelay);
	}

	@Test
	public void leavingStoresEveryValueUnderItsSKeyWithoutAWallpaper() {
		choose("list_leaves_quantity", "10");
		choose("lp_buttons", "0.75");
		check("cb_sound", false);
		// settingsShortcut is a plain field, not a preference. pause stores it from there, along
		// with the s-prefixed keys the wallpaper reads at start.
		Settings.settingsShortcut = false;
		controller.pause();
		SharedPreferences stored = settings.getSharedPreferences("applingorange", 0);
		assertEquals(10, stored.getInt("sLeavesQuantity", 0));
		assertEquals(0.75f, stored.getFloat("sButtonPlacement", 0), 0f);
		assertFalse(stored.getBoolean("sSound", true));
		assertFalse(stored.getBoolean("sSettingsShortcut", true));
		assertEquals(100, stored.getInt("sCurAppVersion", 0));
		// Untouched choices are stored too, whatever their values.
		for (String key : new String[] { "sLeaves", "sLeavesSpeed", "sLeavesSize", "sMulticolor", "sTouchable", "sTouch", "sWaterDrops", "sFps" })
			assertTrue(key, stored.contains(key));
	}

	@Test
	public void shareOpensAChooserWithTheAppsTextAndSubject() {
		click("cbp_share");
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the link's scheme is checked, not its address.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));
		assertEquals("Check out my new live wallpaper <3", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void shortcutInfoDialogsCheckboxStartsFromTheFlagAndFlipsIt() {
		// Set first because the box takes its starting state from the field. Each click then flips
		// the field itself, not only the box.
		Settings.settingsShortcut = true;
		click("checkBoxSettingsInfo");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		CheckBox box = dialog.findViewById(R.id.checkbox012);
		assertTrue(box.isChecked());
		box.performClick();
		assertFalse(Settings.settingsShortcut);
		box.performClick();
		assertTrue(Settings.settingsShortcut);
	}
}
