/*
 * Robolectric tests of touch on a running wallpaper, reusing LiveWallpaperTest's static host and
 * helpers. Each test starts in portrait with random drops off, so every ripple comes from its own
 * touches, and disposes the listener afterwards. tap sends a touch and then runs a frame, since
 * the host's touches are handled at the next frame.
 */
package com.cysavan.orange;

import static com.cysavan.orange.LiveWallpaperTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.preference.ListPreference;

import com.badlogic.gdx.Gdx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import static android.view.MotionEvent.*;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {
	private LiveWallpaper wallpaper;

	@Before
	public void startWithoutRandomDrops() {
		saved().putBoolean("sWaterDrops", false).commit();
		wallpaper = start(false);
	}

	@After
	public void close() {
		Gdx.app.getApplicationListener().dispose();
	}

	private void tap(int action, float x, float y) {
		host.touch(action, x, y);
		host.frame(0.03f);
	}

	/**
	 * Reads the pool through the listener on each call, so it follows whatever pool the effects
	 * object holds.
	 */
	private ShadowSoundPool sounds() {
		SoundPool pool = ReflectionHelpers.getField(listenerField("effects"), "soundPool");
		return shadowOf(pool);
	}

	@Test
	public void touchDownRipplesWhereTheFingerMeetsTheWaterAndPlaysLock() {
		// 480x800 seen from z 30 with a 90 degree field: (120, 200) meets the water at (21, 45).
		tap(ACTION_DOWN, 120, 200);
		WaterSurface water = listenerField("water");
		assertEquals(21f, water.hitPoint.x, 0.1f);
		assertEquals(45f, water.hitPoint.y, 0.1f);
		assertTrue(waterNear(21, 45) > 0);
		assertEquals(0f, waterNear(40, 20), 0f);
		assertTrue(sounds().wasResourcePlayed(R.raw.lock));
	}

	@Test
	public void touchAndSoundSwitchesAndTheClipsLength() throws InterruptedException {
		Settings.touchEnabled = false;
		tap(ACTION_DOWN, 240, 400);
		assertEquals(0f, waterNear(30, 30), 0f);
		assertFalse(sounds().wasResourcePlayed(R.raw.lock));
		Settings.touchEnabled = true;
		Settings.sound = false;
		tap(ACTION_DOWN, 240, 400);
		assertTrue(waterNear(30, 30) > 0);
		assertFalse(sounds().wasResourcePlayed(R.raw.lock));
		Settings.sound = true;
		tap(ACTION_DOWN, 240, 400);
		assertTrue(sounds().wasResourcePlayed(R.raw.lock));
		// The clip lasts 300 ms. Right after one plays, a tap plays nothing; 320 ms later it plays
		// again.
		sounds().clearPlayed();
		tap(ACTION_DOWN, 240, 400);
		assertFalse("still playing", sounds().wasResourcePlayed(R.raw.lock));
		Thread.sleep(320); // the clip's length goes by on the wall clock that the player reads
		host.frame(0.03f);
		tap(ACTION_DOWN, 240, 400);
		assertTrue(sounds().wasResourcePlayed(R.raw.lock));
	}

	@Test
	public void touchNearALeafPushesItAwayOnlyWhileLeavesAreTouchable() {
		LeafData leaf = LeafManager.leaves[0];
		// The leaf sits at (100, 200) with y up; its centre is half a width further on each axis.
		float half = leaf.sprite.getWidth() / 2;
		leaf.x = 100;
		leaf.y = 200;
		// 10 px left of the leaf's centre, in screen pixels with y down.
		tap(ACTION_DOWN, 100 + half - 10, 800 - (200 + half));
		assertTrue(leaf.pushForce > 0);
		// Angles follow angleBetween, with 0 to the right, so a push away from a finger on the
		// left lies within 30 degrees of 0.
		assertTrue("pushed rightwards, away from the finger", leaf.pushAngle < 30 || leaf.pushAngle > 330);
		Settings.touchable = false;
		// Reset so the second tap's result shows only its own push.
		leaf.pushForce = 0;
		leaf.x = 100;
		leaf.y = 200;
		tap(ACTION_DOWN, 100 + half - 10, 800 - (200 + half));
		assertEquals(0f, leaf.pushForce, 0f);
	}

	@Test
	public void draggingRipplesAlongThePath() {
		// The down gets no frame of its own, yet its point, (30, 30) in the grid, ripples along
		// with the move's (21, 45).
		host.touch(ACTION_DOWN, 240, 400);
		tap(ACTION_MOVE, 120, 200);
		assertTrue(waterNear(30, 30) > 0);
		assertTrue(waterNear(21, 45) > 0);
		assertEquals(0f, waterNear(40, 20), 0f);
	}

	@Test
	public void liftingAfterASwipeMovesAlphaByItsShareClampedToOneAndZero() {
		wallpaper.touchState.swipeOffset = 0.5f;
		tap(ACTION_DOWN, 400, 400);
		tap(ACTION_UP, 160, 400);
		// A 240 px leftward swipe adds 240/1440: 0.5 + 0.1667 = 0.6667.
		assertEquals(0.5f + 240 / 1440f, wallpaper.touchState.swipeOffset, 0.0001f);
		// Two 479 px swipes add about 0.665, passing 1, so the offset stops at 1. Four swipes the
		// other way take about 1.33 off and stop at 0.
		for (int i = 0; i < 2; i++) {
			tap(ACTION_DOWN, 479, 400);
			tap(ACTION_UP, 0, 400);
		}
		assertEquals(1f, wallpaper.touchState.swipeOffset, 0f);
		for (int i = 0; i < 4; i++) {
			tap(ACTION_DOWN, 0, 400);
			tap(ACTION_UP, 479, 400);
		}
		assertEquals(0f, wallpaper.touchState.swipeOffset, 0f);
	}

	@Test
	public void tappingTheLogoOpensSettingsInANewTask() {
		TouchableSprite logo = PulsingLogo.getInstance().sprite;
		// The logo's centre in screen pixels: y is flipped against the 800 px height because the
		// sprite's y runs up.
		float x = logo.getX() + logo.getWidth() / 2, y = 800 - (logo.getY() + logo.getHeight() / 2);
		// 300 px right of the centre misses the logo and starts nothing.
		tap(ACTION_DOWN, x + 300, y);
		tap(ACTION_UP, x + 300, y);
		assertNull(shadowOf(wallpaper).getNextStartedActivity());
		tap(ACTION_DOWN, x, y);
		tap(ACTION_UP, x, y);
		Intent started = shadowOf(wallpaper).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Once hidden, the logo ignores taps even at its centre.
		logo.setVisible(false);
		tap(ACTION_DOWN, x, y);
		tap(ACTION_UP, x, y);
		assertNull(shadowOf(wallpaper).getNextStartedActivity());
	}

	@Test
	public void leavingSettingsWhileTheWallpaperRunsRelaysOutLogoAndLeaves() {
		// Pausing Settings while the wallpaper runs relays it out at once; no frame runs before
		// the checks.
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		((ListPreference) controller.get().findPreference("lp_buttons")).setValue("0.4");
		((ListPreference) controller.get().findPreference("list_leaves_quantity")).setValue("7");
		((ListPreference) controller.get().findPreference("list_leaves_size")).setValue("1");
		Settings.settingsShortcut = false;
		controller.pause();
		TouchableSprite logo = PulsingLogo.getInstance().sprite;
		assertFalse(logo.getVisible());
		assertEquals(800 * 0.92f - 800 * 0.4f, logo.getY(), 0.01f);
		assertEquals(7, visibleLeaves());
		for (LeafData leaf : LeafManager.leaves) assertTrue(leaf.size >= 200 && leaf.size <= 250);
	}

	@Test
	public void logoIsPressedByADownInsideAndReleasedOnceByTheNextUp() {
		TouchableSprite logo = PulsingLogo.getInstance().sprite;
		logo.setHomePosition(10, 10);
		logo.setSize(50, 50);
		// Drives the sprite directly through ScreenState: (100, 20) falls outside the 50 px square
		// at (10, 10), and (20, 20) falls inside.
		ScreenState touch = ScreenState.getInstance();
		touch.x = 100;
		touch.y = 20;
		touch.action = "down";
		assertFalse(logo.checkPressed());
		touch.x = 20;
		assertTrue(logo.checkPressed());
		// A press shifts the sprite from home (10, 10) to (12, 8). Release puts it back, and only
		// the first up after a press counts.
		assertEquals(12f, logo.getX(), 0f);
		assertEquals(8f, logo.getY(), 0f);
		touch.action = "up";
		assertTrue(logo.checkReleased());
		assertEquals(10f, logo.getX(), 0f);
		assertFalse(logo.checkReleased());
		logo.setVisible(false);
		assertFalse(logo.isTouched());
	}
}
