/*
 * Holds shared touch position, swipe values and orientation flags in one lazily created instance.
 * flipY converts y between top and bottom origins.
 */
package com.cysavan.orange;

public class ScreenState {
	private static ScreenState instance = null;
	
	int x, y;
	float swipeDelta, swipeStartX, swipeEndX;
	boolean landscape;
	boolean preview;
	String action = "";
	float swipeOffset = 0.5f;
	
	public static ScreenState getInstance() {
		if (instance == null) {
			instance = new ScreenState();
		}
		return instance;
	}	
	
	public void flipY()
	{
		y = LiveWallpaper.screenHeight - y;
	}
}
