/*
 * Drives the wallpaper through the libGDX lifecycle and input callbacks. create loads the textures
 * and cuts their atlas regions into the shared lists, builds the logo, water, leaves and cursor,
 * and then reads saved preferences into Settings. resize rebuilds the camera and lays out the
 * logo. render draws the water, leaves, logo and cursor, then advances each subsystem by the frame
 * time. The touch callbacks write position and action into the shared ScreenState and ripple the
 * water, and render clears the action at the end of each frame, so a touch action is seen for one
 * frame.
 */
package com.cysavan.orange;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.backends.android.InputProcessorLW;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;

class LiveWallpaperListener implements ApplicationListener, AndroidWallpaperListener, InputProcessorLW {

	final LiveWallpaper wallpaper;

	/**
	 * These placeholder objects are used until create, which replaces logo and leafManager with
	 * the shared instances.
	 */
	LiveWallpaperListener(LiveWallpaper wallpaper) {
		this.wallpaper = wallpaper;
		logo = new PulsingLogo();
		water = new WaterSurface();
		dropSpawner = new DropSpawner();
		effects = new SoundEffectPlayer();
		leafManager = new LeafManager();
	}

	private PulsingLogo logo;
	private WaterSurface water;
	private DropSpawner dropSpawner;

	/**
	 * Set only in create; both render and resize dereference it.
	 */
	private ToggleSprite cursor;

	private SoundEffectPlayer effects;
	private LeafManager leafManager;

	public void pause() {

	}

	public void resume() {

	}

	/**
	 * Also empties the static region lists, so a later create appends to empty lists rather than
	 * to stale ones.
	 */
	public void dispose() {
		wallpaper.batch.dispose();
		wallpaper.texture1.dispose();
		wallpaper.texture2.dispose();
		wallpaper.backgroundTexture.dispose();
		LiveWallpaper.shortcutRegions.clear();
		wallpaper.atlas1.clear();
		LiveWallpaper.leafRegions.clear();
		wallpaper.atlas2.clear();
		effects.release();
	}

	/**
	 * Each frame clears the screen, loads the camera's combined matrix as the fixed-function
	 * projection, and draws the water mesh with the background texture. Leaves and logo are drawn
	 * through the batch next, and the cursor last. Updates run only after drawing, so each frame
	 * shows the state from the previous update.
	 */
	public void render() {
		GL10 gl = Gdx.graphics.getGL10();
		gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		wallpaper.camera.update();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(wallpaper.camera.combined.val, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		water.update();

		wallpaper.backgroundTexture.bind();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		water.mesh.render(GL10.GL_TRIANGLES);
		gl.glDisable(GL10.GL_DEPTH_TEST);

		leafManager.draw(wallpaper.batch);
		logo.render(wallpaper.batch, wallpaper.camera);

		wallpaper.batch.begin();
		cursor.draw(wallpaper.batch);

		wallpaper.batch.end();
		dropSpawner.update(Gdx.graphics.getDeltaTime(), water, wallpaper.camera);
		logo.update(Gdx.graphics.getDeltaTime());
		effects.updatePlaying();
		leafManager.update(Gdx.graphics.getDeltaTime());

		// curAppVersion becomes 100 once Settings has been opened, and from then on the cursor is
		// hidden.
		if (Settings.curAppVersion == 100) cursor.setVisible(false);
		if (PulsingLogo.tapped) wallpaper.openSettings(Settings.class);
		// Clears the one-frame touch action after LeafManager.update has read it.
		wallpaper.touchState.action = "none";

		// Sleeps frameDelay milliseconds per frame; 0 means no pause.
		if (Settings.frameDelay != 0) {
			try {
				Thread.sleep(Settings.frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The camera is rebuilt on every size change with a 90-degree field of view. In landscape its
	 * z is 60 / (2 / aspect) = 30 * aspect; for 800x480 the aspect is 0.6, giving z 18, against z
	 * 30 in portrait.
	 */
	public void resize(int width, int height) {
		wallpaper.camera = new PerspectiveCamera(90, width, height);
		wallpaper.camera.near = 0.1f;
		wallpaper.camera.far = 1000;

		wallpaper.aspectRatio = (float) height / (float) width;
		LiveWallpaper.screenWidth = Gdx.graphics.getWidth();
		LiveWallpaper.screenHeight = Gdx.graphics.getHeight();

		if (width > height) {
			wallpaper.touchState.landscape = true;
			wallpaper.camera.position.set(30.0f, 30.0f, 60.0f / (2.0f / wallpaper.aspectRatio));
		} else {
			wallpaper.touchState.landscape = false;
			wallpaper.camera.position.set(30.0f, 30.0f, 30.0f);
		}
		// Must run before the logo position is read for the cursor.
		logo.layoutSprite();
		cursor.setPosition(logo.sprite.getX() + 18, logo.sprite.getY() - 30);

	}

	/**
	 * Order matters: screen size before createLeaves, which calls nextInt on it. Textures come
	 * before the regions cut from them, and regions before createLeaves (leafRegions.get(0)) and
	 * the cursor (shortcutRegions.get(1)).
	 */
	public void create() {
		LiveWallpaper.screenWidth = Gdx.graphics.getWidth();
		LiveWallpaper.screenHeight = Gdx.graphics.getHeight();

		wallpaper.texture1 = new Texture(new WallpaperTextureData(wallpaper.texture1Name + ".png", wallpaper));
		wallpaper.texture1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		wallpaper.texture2 = new Texture(new WallpaperTextureData(wallpaper.texture2Name + ".png", wallpaper));
		wallpaper.texture2.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		wallpaper.backgroundTexture = new Texture(new WallpaperTextureData("bg.jpg", wallpaper));
		wallpaper.backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		wallpaper.batch = new SpriteBatch();

		// The TextureRegion constructor takes each entry's four values in order as x, y, width and
		// height within its texture, following file order. The cursor uses index 1 of
		// shortcutRegions and the leaves use index 0 of leafRegions.
		wallpaper.atlas1.loadFromAssets(wallpaper, wallpaper.texture1Name + ".txt");
		for (int i = 0; i < wallpaper.atlas1.getSize(); i++) {
			ConfigEntry point = wallpaper.atlas1.getPoint(i);
			LiveWallpaper.shortcutRegions.add(new TextureRegion(wallpaper.texture1, point.firstValue, point.secondValue, point.thirdValue, point.fourthValue));
		}

		wallpaper.atlas2.loadFromAssets(wallpaper, wallpaper.texture2Name + ".txt");
		for (int i = 0; i < wallpaper.atlas2.getSize(); i++) {
			ConfigEntry point = wallpaper.atlas2.getPoint(i);
			LiveWallpaper.leafRegions.add(new TextureRegion(wallpaper.texture2, point.firstValue, point.secondValue, point.thirdValue, point.fourthValue));
		}

		logo = PulsingLogo.getInstance();
		logo.create();
		water.initialize();

		leafManager = LeafManager.getInstance();
		leafManager.createLeaves();
		cursor = new ToggleSprite(LiveWallpaper.shortcutRegions.get(1));
		cursor.setPosition(5,644);
		effects.load(wallpaper);
		Gdx.input.setInputProcessor(this);
		wallpaper.touchState = ScreenState.getInstance();

		// The defaults here apply on first run. The keys are the ones Settings.onPause writes.
		SharedPreferences prefs = wallpaper.getSharedPreferences("applingorange", Context.MODE_PRIVATE);
		Settings.leavesEnabled = prefs.getBoolean("sLeaves", true);
		Settings.leavesQuantity = prefs.getInt("sLeavesQuantity", 3);

		Settings.leavesSpeed = prefs.getInt("sLeavesSpeed", 200);
		Settings.leavesSize = prefs.getInt("sLeavesSize", 2);

		Settings.multicolor = prefs.getBoolean("sMulticolor", false);
		Settings.touchable = prefs.getBoolean("sTouchable", true);

		Settings.touchEnabled = prefs.getBoolean("sTouch", true);
		Settings.sound = prefs.getBoolean("sSound", true);
		Settings.waterDrops = prefs.getBoolean("sWaterDrops", true);
		Settings.settingsShortcut = prefs.getBoolean("sSettingsShortcut", true);

		Settings.curAppVersion = prefs.getInt("sCurAppVersion", 0);

		Settings.buttonPlacement = prefs.getFloat("sButtonPlacement", 0.075f);
		Settings.frameDelay = prefs.getInt("sFps", 0);

		// Until Settings has been opened (version 100), the shortcut stays on whatever value was
		// saved.
		if (Settings.curAppVersion != 100) Settings.settingsShortcut = true;

		// Re-layout runs after the preferences load, so the saved size and placement take effect.
		logo.refreshLayout();
		leafManager.resize();

	}

	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

	}

	public void previewStateChange(boolean isPreview) {
		/*
		 * State isPreview == true means we're previewing it in the 'select a live wallpaper' dialog. isPreview == false means we've actually set the wallpaper and should start using resources/etc
		 */
		wallpaper.touchState.preview = isPreview;
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	/**
	 * Stores the touch, calls flipY, marks it "down" and records swipeStartX for touchUp's swipe
	 * measure. With touch enabled, the pick ray to the water plane is cast from the raw screen
	 * coordinates rather than the flipped ones, and sound 0 plays. Returning false leaves the
	 * event unhandled.
	 */
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		wallpaper.touchState.x = screenX;
		wallpaper.touchState.y = screenY;
		wallpaper.touchState.flipY();
		wallpaper.touchState.action = "down";
		wallpaper.touchState.swipeStartX = screenX;
		if (Settings.touchEnabled)
		{

			Intersector.intersectRayPlane(wallpaper.camera.getPickRay(screenX, screenY), water.plane, water.hitPoint);
			water.disturb(water.hitPoint);
			effects.play(0);
		}
		return false;
	}

	/**
	 * Same as touchDown except it marks "move", plays no sound and leaves swipeStartX unchanged.
	 */
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		wallpaper.touchState.x = screenX;
		wallpaper.touchState.y = screenY;
		wallpaper.touchState.flipY();
		wallpaper.touchState.action = "move";

		if (Settings.touchEnabled)
		{

			Intersector.intersectRayPlane(wallpaper.camera.getPickRay(screenX, screenY), water.plane, water.hitPoint);
			water.disturb(water.hitPoint);
		}
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		wallpaper.touchState.x = screenX;
		wallpaper.touchState.y = screenY;
		wallpaper.touchState.flipY();
		wallpaper.touchState.action = "up";
		// Swipes are measured in preview, and outside preview only from API 14 on.
		// Build.VERSION.SDK holds the version as a string, hence the parse.
		if (wallpaper.touchState.preview || (!wallpaper.touchState.preview && Integer.parseInt(Build.VERSION.SDK) >= 14)) {
			wallpaper.touchState.swipeEndX = screenX;
			// Horizontal travel since the last down or up, divided by 1440. A 480 px leftward
			// swipe adds 1/3 to swipeOffset, which is clamped to 0..1.
			wallpaper.touchState.swipeDelta = ((wallpaper.touchState.swipeStartX - wallpaper.touchState.swipeEndX) / 480.0f) / 3.0f;
			wallpaper.touchState.swipeStartX = wallpaper.touchState.swipeEndX;

			// Clamped to 0..1: starting at 0.9, a delta of 1/3 gives 1.0. A rightward swipe gives
			// a negative delta and lowers the offset.
			wallpaper.touchState.swipeOffset = Math.max(Math.min(wallpaper.touchState.swipeOffset + wallpaper.touchState.swipeDelta, 1.0f), 0.0f);
		}

		return false;
	}

	public void touchDrop(int screenX, int screenY)
	{

	}

	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public boolean scrolled(int amount) {
		return false;
	}

}
