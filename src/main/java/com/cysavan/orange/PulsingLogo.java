package com.cysavan.orange;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

/**
 * Singleton that owns the settings-shortcut sprite. create() must run before update, render or
 * either layout method, because they all dereference sprite.
 */
public class PulsingLogo {
	
	private static PulsingLogo instance = null;
	public TouchableSprite sprite;
	static boolean tapped;
	private float scale = 1.0f;
	private int scaleDirection = 1;
	
	public static PulsingLogo getInstance() {
		if (instance == null) {
			instance = new PulsingLogo();
		}
		return instance;
	}
	
    private void pulse(float deltaTime)
    {
    	// Scale turns around only after leaving 0.9..1.1, and each step is deltaTime, so it can
    	// overshoot a little: 1.09 + 0.03 = 1.12, then it shrinks.
    	if (scale > 1.1f) scaleDirection = -1;
    	if (scale < 0.9f) scaleDirection = 1;
    	scale = scale + scaleDirection * deltaTime;
		sprite.setScale(scale);
    }
    
    public void update(float deltaTime) {
    	// Reset every frame so tapped is true only on the frame checkReleased() reports a
    	// release.
    	tapped = false;
    	if (Settings.curAppVersion != 100)
    		pulse(deltaTime);
    	if (sprite.checkReleased()) {
    		tapped = true;
    	}
    }
    
    public void render(SpriteBatch batch, PerspectiveCamera camera) {
	    // A copy is taken so camera.combined is not modified; setToOrtho2D then replaces it with a
	    // pixel-space projection.
	    Matrix4 m = camera.combined.cpy();
	    m.setToOrtho2D(0.0f, 0.0f, LiveWallpaper.screenWidth, LiveWallpaper.screenHeight);
	    batch.setProjectionMatrix(m);
	    batch.begin();
		sprite.draw(batch, 0.5f);
		batch.end();	    
    }
    
	public void create() {
		// shortcutRegions must hold at least one region.
		sprite = new TouchableSprite(LiveWallpaper.screenWidth * 0.010f, LiveWallpaper.screenHeight * 0.83f, LiveWallpaper.shortcutRegions.get(0));
	}
	
    public void layoutSprite() {
    	if (sprite.touchState.landscape == false) {
    		sprite.setHomePosition(LiveWallpaper.screenWidth * 0.010f, LiveWallpaper.screenHeight * 0.92f - LiveWallpaper.screenHeight * Settings.buttonPlacement);
    		sprite.setSize(LiveWallpaper.screenWidth * 0.125f, LiveWallpaper.screenWidth * 0.125f);
    	}
    	if (sprite.touchState.landscape == true) {
    		sprite.setHomePosition(LiveWallpaper.screenWidth * 0.010f, LiveWallpaper.screenHeight * 0.87f - LiveWallpaper.screenWidth * Settings.buttonPlacement);
    		sprite.setSize(LiveWallpaper.screenHeight * 0.125f, LiveWallpaper.screenHeight * 0.125f);
    	}    	    	
	}
	
    public void refreshLayout() {
    	// Only visibility and position are refreshed here; the size is set only in layoutSprite().
    	sprite.setVisible(Settings.settingsShortcut);
    	if (sprite.touchState.landscape == false)
    		sprite.setHomePosition(LiveWallpaper.screenWidth * 0.010f, LiveWallpaper.screenHeight * 0.92f - LiveWallpaper.screenHeight * Settings.buttonPlacement);
    	if (sprite.touchState.landscape == true)
    		sprite.setHomePosition(LiveWallpaper.screenWidth * 0.010f, LiveWallpaper.screenHeight * 0.87f - LiveWallpaper.screenWidth * Settings.buttonPlacement);    	
    }
    
}
