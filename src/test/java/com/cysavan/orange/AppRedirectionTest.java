/*
 * Robolectric tests of the landing activity. Each test reads its welcome text and ad banner, or
 * clicks one of its two buttons and checks the intent started, the toast shown and that the
 * activity finishes.
 */
package com.cysavan.orange;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRedirectionTest {
	/**
	 * JUnit makes a new test object per method, so every test gets its own set-up activity and a
	 * finished one never carries over.
	 */
	private final AppRedirection activity = Robolectric.setupActivity(AppRedirection.class);

	@Test
	public void showsThanksNamingTheAppAndLoadsTheBanner() {
		String text = ((TextView) activity.findViewById(R.id.simpletext)).getText().toString();
		assertTrue(text, text.startsWith("Thank you for installing '" + activity.getString(R.string.app_name) + "' live wallpaper!"));
		assertNotNull(((AdView) activity.findViewById(R.id.adView)).getRequest());
	}

	@Test
	public void setWallpaperOpensTheChooserTellsWhatToPickAndCloses() {
		activity.findViewById(R.id.button1).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started intent
		// can be read only once.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("Please select '" + activity.getString(R.string.app_name) + "'!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsOpensSettingsInANewTaskAndCloses() {
		activity.findViewById(R.id.button2).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(activity.isFinishing());
	}
}
