/*
 * Checks three rules directly, without running the wallpaper: how ConfigLoader splits atlas text
 * into entries, how WaterSurface.disturb clips and clamps its window, and which way
 * LeafManager.angleBetween turns.
 */
package com.cysavan.orange;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void atlasValuesRunOnAcrossLinesSkipLinesWithoutEqualsAndRestartAfterClear() throws Exception {
		// Both texts go into a temporary APK under assets/ so a real AssetManager opens them by
		// plain name.
		File apk = File.createTempFile("atlas", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/test.txt"));
			zip.write("orange0.png\nfirst = 1 2 3 4 5 6\n9 9 9\nsecond = 7 8\n".getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("assets/odd.txt"));
			zip.write("odd = 1 2\n".getBytes("UTF-8"));
		}
		AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
		Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
		ConfigLoader loader = new ConfigLoader();
		loader.loadFromAssets(context, "odd.txt");
		// clear drops odd.txt's entry, so only test.txt's two remain.
		loader.clear();
		loader.loadFromAssets(context, "test.txt");
		assertEquals(2, loader.getSize());
		ConfigEntry second = loader.getPoint(1);
		// Values fill entries four at a time across lines. first's six values give 1 2 3 4, and 5
		// 6 carry into second. The file-name line and '9 9 9' have no '=' and add nothing, so 7 8
		// complete second.
		assertArrayEquals(new int[] { 5, 6, 7, 8 }, new int[] { second.firstValue, second.secondValue, second.thirdValue, second.fourthValue });
		assertEquals(4, loader.getPoint(0).fourthValue);
	}

	@Test
	public void disturbanceCoversAWindowClippedToTheGridAndClampsDepth() {
		WaterSurface water = new WaterSurface();
		water.heightsCurr = new float[61][61];
		water.disturb(new Vector3(30.5f, 30.5f, 0));
		assertTrue(water.heightsCurr[32][30] < 0);
		// The window reaches 2 cells past cell 30 on x, so 32 changes and 33 does not. A second
		// hit on the same spot would pass -10 and is held there.
		assertEquals(0f, water.heightsCurr[33][30], 0f);
		water.disturb(new Vector3(30.5f, 30.5f, 0));
		assertEquals(-10f, water.heightsCurr[30][30], 0f);
		water.disturb(new Vector3(59.5f, 0.5f, 0));
		assertTrue(water.heightsCurr[59][0] < 0);
		assertEquals(0f, water.heightsCurr[60][0], 0f);
	}

	@Test
	public void angleFromTouchToLeafRunsClockwiseFromTheRight() {
		assertEquals(0f, LeafManager.angleBetween(0, 0, 10, 0), 0.001f);
		assertEquals(90f, LeafManager.angleBetween(0, 0, 0, -10), 0.001f);
		assertEquals(180f, LeafManager.angleBetween(0, 0, -10, 0), 0.001f);
		// The result is 270 rather than -90: with y up, the angle grows clockwise and stays
		// non-negative.
		assertEquals(270f, LeafManager.angleBetween(0, 0, 0, 10), 0.001f);
	}
}
