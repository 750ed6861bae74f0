package com.cysavan.orange;

import static org.junit.Assert.*;

import com.cysavan.orange.stubs.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
	@Test
	public void startsAndDrawsFrames() {
		WallpaperHost host = new WallpaperHost(LiveWallpaper.class, false);
		host.surface(480, 800);
		host.frame(0.1f);
		host.frame(0.1f);
		assertEquals(480, LiveWallpaper.screenWidth);
	}
}
