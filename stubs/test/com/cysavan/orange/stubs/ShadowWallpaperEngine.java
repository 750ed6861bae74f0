/*
 * Reports false until setPreview is called.
 */
package com.cysavan.orange.stubs;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the wallpaper system's preview flag: Android's isPreview() reads a field that only
 * the system sets. The host says whether the engine runs in the chooser's preview.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
	private boolean preview;

	@Implementation
	protected boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}
}
