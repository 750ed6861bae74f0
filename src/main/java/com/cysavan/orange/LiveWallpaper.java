/*
 * Live wallpaper service that hands rendering and input to a LiveWallpaperListener, with GL2.0,
 * accelerometer and compass turned off and wallpaper touch events turned on. It also holds state
 * that the listener fills in and other classes read. The screen size and the two region lists are
 * static; the camera, batch, textures and atlas loaders belong to each instance.
 */
package com.cysavan.orange;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class LiveWallpaper extends AndroidLiveWallpaperService {
	/**
	 * Written by the listener's create and resize; LeafManager reads them for its bounds and spawn
	 * positions.
	 */
	public static int screenWidth, screenHeight;
	static Array<TextureRegion> shortcutRegions = new Array<TextureRegion>();
	static Array<TextureRegion> leafRegions = new Array<TextureRegion>();
	PerspectiveCamera camera;
	SpriteBatch batch;
	Texture backgroundTexture, texture1, texture2;
	final String texture1Name = "orange0";
	final String texture2Name = "orange1";
	float aspectRatio;
	public ConfigLoader atlas1 = new ConfigLoader();
	public ConfigLoader atlas2 = new ConfigLoader();
	ScreenState touchState = new ScreenState();

	public void openSettings(Class settingsClass) {
		Intent intent = new Intent(getBaseContext(), Settings.class);
		// NEW_TASK is needed because a service context has no activity task for the new screen to
		// join.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = false;
		config.useAccelerometer = false;
		config.useCompass = false;
		config.getTouchEventsForLiveWallpaper = true;
		initialize(new LiveWallpaperListener(this), config);
	}

}
