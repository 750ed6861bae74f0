/*
 * Preference screen that also owns the static tuning values the wallpaper reads. onCreate binds
 * the preference XML to the shared preferences file, sets curAppVersion to 100, and wires the
 * share and info entries. Each preference change updates its matching static field at once.
 * onPause writes every static under the keys that LiveWallpaperListener.create reads back, then
 * re-lays out the shared logo and leaves.
 */
package com.cysavan.orange;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private PulsingLogo logo;
	private LeafManager leafManager;

	/**
	 * Static, so LeafManager, the listener and this screen share one copy. Values change on
	 * preference edits and are saved only in onPause.
	 */
	static boolean leavesEnabled = true, multicolor = false, touchable = true, touchEnabled = true, sound = true, waterDrops = true, settingsShortcut = true;
	/**
	 * curAppVersion stays 0 until this activity is created; 100 marks that settings have been
	 * opened.
	 */
	static int leavesSpeed = 200, leavesSize = 2, leavesQuantity = 7, curAppVersion, frameDelay = 0;
	static float buttonPlacement = 0.075f;

	/**
	 * onCreate replaces both of these with the shared instances.
	 */
	public Settings() {
		logo = new PulsingLogo();
		leafManager = new LeafManager();

	}

	/**
	 * Opens the system share chooser with a plain-text store link and a subject line.
	 */
	final void shareApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.livewallpaper");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out my new live wallpaper <3");

		startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate for it to apply.
		setTheme(android.R.style.Theme_Black);
		super.onCreate(savedInstanceState);

		// Points the preference framework at the same file that create reads, before the XML is
		// inflated, so the preferences load their values from it.
		getPreferenceManager().setSharedPreferencesName("applingorange");

		addPreferencesFromResource(R.xml.wallpaper_settings);
		setContentView(R.layout.main);

		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		logo = PulsingLogo.getInstance();
		leafManager = LeafManager.getInstance();

		// Once this is saved, create stops forcing the shortcut on and render hides the cursor.
		curAppVersion = 100;

		((AdView) this.findViewById(R.id.adView)).loadAd(new AdRequest());

		findPreference("cbp_share").setOnPreferenceClickListener(new SettingsPreferenceListener(this));
	
		findPreference("checkBoxSettingsInfo").setOnPreferenceClickListener(new ShortcutInfoListener(this));
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.i(">>>>>>>>>>>>>>", "Settings.onPause");
		super.onPause();

		// commit() writes synchronously, so the wallpaper's next create()
		// sees these values.
		SharedPreferences prefs = getSharedPreferences("applingorange", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("sLeaves", leavesEnabled);
		editor.putInt("sLeavesQuantity", leavesQuantity);
		editor.putInt("sLeavesSpeed", leavesSpeed);
		editor.putInt("sLeavesSize", leavesSize);

		editor.putBoolean("sMulticolor", multicolor);
		editor.putBoolean("sTouchable", touchable);

		editor.putBoolean("sTouch", touchEnabled);
		editor.putBoolean("sSound", sound);
		editor.putBoolean("sWaterDrops", waterDrops);
		editor.putBoolean("sSettingsShortcut", settingsShortcut);

		editor.putInt("sCurAppVersion", curAppVersion);

		editor.putFloat("sButtonPlacement", buttonPlacement);
		editor.putInt("sFps", frameDelay);

		editor.commit();
		
		// Skips the layout refresh while the shared logo has no sprite yet.
		if (logo.sprite != null){
			logo.refreshLayout();
			leafManager.resize();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("cbp_leaves"))
			leavesEnabled = sharedPreferences.getBoolean("cbp_leaves", true);
		if (key.equals("list_leaves_quantity"))
			leavesQuantity = Integer.parseInt(sharedPreferences.getString("list_leaves_quantity", "8"));
		if (key.equals("list_leaves_speed"))
			leavesSpeed = Integer.parseInt(sharedPreferences.getString("list_leaves_speed", "200"));
		if (key.equals("list_leaves_size"))
			leavesSize = Integer.parseInt(sharedPreferences.getString("list_leaves_size", "1"));
		if (key.equals("cbp_multicolor"))
			multicolor = sharedPreferences.getBoolean("cbp_multicolor", true);
		if (key.equals("cbp_touchable"))
			touchable = sharedPreferences.getBoolean("cbp_touchable", true);
		if (key.equals("cb_touch"))
			touchEnabled = sharedPreferences.getBoolean("cb_touch", true);
		if (key.equals("cb_sound"))
			sound = sharedPreferences.getBoolean("cb_sound", true);
		if (key.equals("cb_waterdrops"))
			waterDrops = sharedPreferences.getBoolean("cb_waterdrops", true);
		if (key.equals("lp_buttons"))
			buttonPlacement = Float.parseFloat(sharedPreferences.getString("lp_buttons", "0.125"));
		// frameDelay is later passed to Thread.sleep, so "29" adds a 29 ms pause per frame.
		if (key.equals("lp_fps"))
			frameDelay = Integer.parseInt(sharedPreferences.getString("lp_fps", "29"));
	}
}
