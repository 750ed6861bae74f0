/*
 * Asserts nothing; every figure it prints comes from the app's own state, read through the
 * listener's fields by reflection. The touch is followed by a frame because the host only queues
 * it. The ripple is looked for in both height buffers near the hit point.
 */
package com.cysavan.orange;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.cysavan.orange.stubs.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start command: opens the landing screen, then plays the wallpaper system and the GL
 * thread for LiveWallpaper and prints what the app computed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		AppRedirection landing = Robolectric.setupActivity(AppRedirection.class);
		System.out.println("Landing screen: " + ((TextView) landing.findViewById(R.id.simpletext)).getText());

		WallpaperHost host = new WallpaperHost(LiveWallpaper.class, false);
		host.surface(480, 800);
		for (int i = 0; i < 30; i++) host.frame(1 / 30f);
		System.out.println("Screen seen: " + LiveWallpaper.screenWidth + "x" + LiveWallpaper.screenHeight);
		// Counted from the settings, not from the visible sprites that LiveWallpaperTest counts.
		System.out.println("Leaves drawn: " + (Settings.leavesEnabled ? Settings.leavesQuantity : 0));

		host.touch(MotionEvent.ACTION_DOWN, 120, 200);
		host.frame(1 / 30f);
		Object listener = Gdx.app.getApplicationListener();
		WaterSurface water = ReflectionHelpers.getField(listener, "water");
		float depth = 0;
		// Takes the largest absolute height in either buffer over the 7x7 cells around the hit
		// point, or 0 if all are flat. The printed bound of 10 is the clamp RulesTest checks.
		for (int x = (int) water.hitPoint.x - 3; x <= water.hitPoint.x + 3; x++)
			for (int y = (int) water.hitPoint.y - 3; y <= water.hitPoint.y + 3; y++)
				depth = Math.max(depth, Math.max(Math.abs(water.heightsPrev[x][y]), Math.abs(water.heightsCurr[x][y])));
		System.out.println("Touch at (120, 200) met the water at (" + water.hitPoint.x + ", " + water.hitPoint.y + "), ripple depth " + depth + " of at most 10");
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(listener, "effects"), "soundPool");
		System.out.println("Lock sound played: " + shadowOf(pool).wasResourcePlayed(R.raw.lock));
	}
}
