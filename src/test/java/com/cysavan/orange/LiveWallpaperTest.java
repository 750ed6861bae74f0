/*
 * Robolectric tests that run LiveWallpaper through WallpaperHost. saved() writes preferences
 * first; start() builds the host, gives it a 480x800 portrait surface and runs one frame. The
 * other helpers read the libGDX listener's private fields by reflection. host and the helpers are
 * static so TouchTest can import them and drive the same wallpaper.
 */
package com.cysavan.orange;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.cysavan.orange.stubs.WallpaperHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
	static WallpaperHost host;

	/** What Settings saved before the wallpaper starts. */
	static SharedPreferences.Editor saved() {
		// Mode 0 is MODE_PRIVATE. The file must be the one Settings writes, or start would not see
		// these values.
		return RuntimeEnvironment.getApplication().getSharedPreferences("applingorange", 0).edit();
	}

	/** Starts the wallpaper on a 480x800 surface and runs its first frame. */
	static LiveWallpaper start(boolean preview) {
		host = new WallpaperHost(LiveWallpaper.class, preview);
		host.surface(480, 800);
		host.frame(0.03f);
		return (LiveWallpaper) host.service;
	}

	static <T> T listenerField(String name) {
		return ReflectionHelpers.getField(Gdx.app.getApplicationListener(), name);
	}

	/**
	 * Sums absolute heights of both buffers over the 5x5 cells around (x, y), so a ripple counts
	 * in whichever buffer holds it; (30, 30) covers cells 28 to 32 on each axis. Points must lie
	 * at least 2 cells inside the grid.
	 */
	static float waterNear(float x, float y) {
		WaterSurface water = listenerField("water");
		float sum = 0;
		for (int i = (int) x - 2; i <= (int) x + 2; i++)
			for (int j = (int) y - 2; j <= (int) y + 2; j++)
				sum += Math.abs(water.heightsPrev[i][j]) + Math.abs(water.heightsCurr[i][j]);
		return sum;
	}

	static int visibleLeaves() {
		int n = 0;
		for (LeafData leaf : LeafManager.leaves) if (leaf.sprite.getVisible()) n++;
		return n;
	}

	@After
	public void close() {
		// The dispose test empties shortcutRegions, so this skips a listener that test already
		// disposed.
		if (Gdx.app != null && LiveWallpaper.shortcutRegions.size > 0) Gdx.app.getApplicationListener().dispose();
	}

	@Test
	public void startLoadsArtMeshLeavesLogoCursorSoundAndDefaults() {
		saved().putBoolean("sSettingsShortcut", false).commit();
		LiveWallpaper wallpaper = start(false);
		assertEquals(256, wallpaper.texture1.getWidth());
		assertEquals(128, wallpaper.texture1.getHeight());
		assertEquals(128, wallpaper.texture2.getWidth());
		assertEquals(256, wallpaper.backgroundTexture.getHeight());
		assertEquals(2, LiveWallpaper.shortcutRegions.size);
		assertEquals(128, LiveWallpaper.shortcutRegions.get(1).getRegionX());
		assertEquals(1, LiveWallpaper.leafRegions.size);
		assertEquals(61 * 61, ((WaterSurface) listenerField("water")).mesh.getNumVertices());
		assertEquals(3, Settings.leavesQuantity);
		assertEquals(3, visibleLeaves());
		// Never saved as version 100, so the shortcut is forced on.
		TouchableSprite logo = PulsingLogo.getInstance().sprite;
		assertTrue(logo.getVisible());
		// sButtonPlacement defaults to 0.075, a share of the height below the 0.92 line: 736 - 60
		// = 676 here, and x is 4.8.
		assertEquals(480 * 0.010f, logo.getX(), 0.01f);
		assertEquals(800 * 0.92f - 800 * 0.075f, logo.getY(), 0.01f);
		ToggleSprite cursor = listenerField("cursor");
		assertTrue(cursor.getVisible());
		// 300 ms is the lock clip's length as WallpaperHost computes it from the WAV header.
		assertEquals(300, ((int[]) ReflectionHelpers.getField(listenerField("effects"), "mSoundsDuration"))[0]);
		assertFalse(wallpaper.touchState.preview);
	}

	@Test
	public void startReadsSavedSettings() {
		// A saved version of 100 keeps sSettingsShortcut false, unlike the first test, where its
		// absence forces the shortcut on.
		saved().putInt("sLeavesQuantity", 7).putInt("sLeavesSize", 1).putBoolean("sSettingsShortcut", false)
				.putInt("sCurAppVersion", 100).putFloat("sButtonPlacement", 0.4f).commit();
		start(false);
		assertEquals(7, visibleLeaves());
		// Size 1 draws sizes from 200 to 250; the default gives 400 to 500, as the recycling test
		// shows.
		for (LeafData leaf : LeafManager.leaves) assertTrue(leaf.size >= 200 && leaf.size <= 250);
		assertFalse(PulsingLogo.getInstance().sprite.getVisible());
		assertEquals(800 * 0.92f - 800 * 0.4f, PulsingLogo.getInstance().sprite.getY(), 0.01f);
		assertFalse(((ToggleSprite) listenerField("cursor")).getVisible());
	}

	@Test
	public void framesMoveWaterLeavesAndLogoUntilSettingsIsOpened() {
		start(false);
		LeafData leaf = LeafManager.leaves[0];
		leaf.x = 100;
		leaf.y = 400;
		float rotation = leaf.rotation;
		WaterSurface water = listenerField("water");
		float[][] before = water.heightsPrev;
		host.frame(0.1f);
		assertTrue(leaf.x > 100 && leaf.y < 400 && leaf.rotation != rotation);
		assertNotSame(before, water.heightsPrev);
		// Drops are on by default and no touch was sent, so any height here came from a random
		// drop.
		float sum = 0;
		for (float[] column : water.heightsCurr) for (float h : column) sum += Math.abs(h);
		assertTrue("a drop fell", sum > 0);
		TouchableSprite logo = PulsingLogo.getInstance().sprite;
		assertNotEquals(1f, logo.getScaleX(), 0.001f);
		// Version 100 stops the pulse and hides the cursor. The first frame applies it, so the
		// next frame must leave the scale as it is.
		Settings.curAppVersion = 100;
		host.frame(0.1f);
		float scale = logo.getScaleX();
		host.frame(0.1f);
		assertEquals(scale, logo.getScaleX(), 0f);
		assertFalse(((ToggleSprite) listenerField("cursor")).getVisible());
	}

	@Test
	public void logoPulseTurnsAroundJustOutside0point9To1point1() {
		start(false);
		// min and max start at 1, so only swings past it move them. 40 frames of 0.03 s must pass
		// both turning points, each at most 0.031 beyond 0.9 or 1.1.
		float min = 1, max = 1;
		for (int i = 0; i < 40; i++) {
			host.frame(0.03f);
			min = Math.min(min, PulsingLogo.getInstance().sprite.getScaleX());
			max = Math.max(max, PulsingLogo.getInstance().sprite.getScaleX());
		}
		assertTrue(max > 1.1f && max <= 1.131f);
		assertTrue(min < 0.9f && min >= 0.869f);
	}

	@Test
	public void noDropsFallWhileWaterDropsAreOff() {
		saved().putBoolean("sWaterDrops", false).commit();
		start(false);
		for (int i = 0; i < 10; i++) host.frame(0.1f);
		assertEquals(0f, waterNear(30, 30) + waterNear(10, 50) + waterNear(50, 10), 0f);
	}

	@Test
	public void leafLeavingTheScreenComesBackAtTheLeftEdge() {
		start(false);
		LeafData leaf = LeafManager.leaves[0];
		leaf.x = 481;
		host.frame(0.03f);
		// Past the right edge (481 > 480) the leaf re-enters one sprite width left of the screen,
		// so it slides in whole, with y, size, drift and push drawn anew.
		assertEquals(-leaf.sprite.getWidth(), leaf.x, 0f);
		assertTrue(leaf.y >= 400 && leaf.y <= 900);
		assertTrue(leaf.size >= 400 && leaf.size <= 500 && leaf.sprite.getWidth() == leaf.size);
		assertTrue(leaf.drift >= 0.3f && leaf.drift <= 1.35f && leaf.pushForce == 0);
	}

	@Test
	public void turningToLandscapeAndBackMovesCameraLogoAndLeafDrift() {
		saved().putInt("sLeavesQuantity", 15).commit();
		LiveWallpaper wallpaper = start(false);
		TouchableSprite logo = PulsingLogo.getInstance().sprite;
		// The surface change alone, with no frame, flips to landscape and moves the camera and
		// logo. The camera's z is 18 in landscape and 30 in portrait.
		host.surface(800, 480);
		assertTrue(wallpaper.touchState.landscape);
		assertEquals(18f, wallpaper.camera.position.z, 0.001f);
		// In landscape the line is 0.87 of the height, 417.6, and the placement is a share of the
		// new width: 417.6 - 60 = 357.6.
		assertEquals(480 * 0.87f - 800 * 0.075f, logo.getY(), 0.01f);
		assertEquals(480 * 0.125f, logo.getWidth(), 0.01f);
		for (LeafData leaf : LeafManager.leaves) leaf.x = 801;
		host.frame(0.03f);
		for (LeafData leaf : LeafManager.leaves) assertTrue(leaf.drift >= 0.8f);
		host.surface(480, 800);
		assertFalse(wallpaper.touchState.landscape);
		assertEquals(30f, wallpaper.camera.position.z, 0.001f);
		assertEquals(800 * 0.92f - 800 * 0.075f, logo.getY(), 0.01f);
	}

	@Test
	public void previewInTheChooserReachesTouchState() {
		assertTrue(start(true).touchState.preview);
	}

	@Test
	public void disposeReleasesTexturesRegionsAndSound() {
		LiveWallpaper wallpaper = start(false);
		Gdx.app.getApplicationListener().dispose();
		assertEquals(0, Texture.getNumManagedTextures());
		assertTrue(LiveWallpaper.shortcutRegions.size + LiveWallpaper.leafRegions.size == 0);
		assertEquals(0, wallpaper.atlas1.getSize() + wallpaper.atlas2.getSize());
		assertNull(ReflectionHelpers.getField(listenerField("effects"), "soundPool"));
	}
}
