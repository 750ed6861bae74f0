/*
 * Simulates and draws a pool of falling leaves over the wallpaper. createLeaves fills all 15 slots
 * of the static leaves array with random positions, spins and sizes, and it must run before
 * update, draw or resize touch any slot. Each frame, update moves the first
 * Settings.leavesQuantity leaves, respawns at the left edge any that left the screen, and pushes
 * leaves under a touch away from it. draw renders those same slots with one shared region. Screen
 * size, tuning values and touch state come from static fields of LiveWallpaper and Settings and
 * from the ScreenState singleton.
 */
package com.cysavan.orange;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

public class LeafManager {
	private static LeafManager instance = null;
	public static LeafData leaves[] = new LeafData[15];
	private TextureRegion leafRegion;
	/**
	 * minScale and midScale bound the random size factor, and minBrightness is the lower bound of
	 * the per-leaf tint.
	 */
	final float minScale, midScale, maxScale, minBrightness;
	final int leafLimit;
	private ScreenState touchState;
	Random random;

	public LeafManager() {
		minScale = 0.4f;
		midScale = 0.5f;
		maxScale = 1.5f;
		minBrightness = 0.6f;
		leafLimit = 120;
		touchState = new ScreenState();
		random = new Random();
	}

	/**
	 * Uniform float in [min, max): for 0.4 and 0.5, a nextFloat of 0.5 gives 0.45.
	 */
	private float randomRange(float min, float max) {
		return min + (max - min) * random.nextFloat();
	}

	/**
	 * Direction from (x, y) to (mx2, my2) in degrees, 0 to 360. atan2's absolute value gives 0 to
	 * 180, and a target above (y < my2) is mirrored to 360 minus that. A target straight above
	 * gives 90, then 270; a target straight below stays at 90.
	 */
	public static float angleBetween(float x, float y, float mx2, float my2) {
		float angle = (float) Math.toDegrees(Math.abs(Math.atan2(my2 - y, mx2 - x)));

		if (y < my2)
			angle = 360 - angle;

		return angle;
	}

	/**
	 * Scales from the region's own pixel size. createLeaves passes 1.0 and then sets the final
	 * size itself.
	 */
	private ToggleSprite createLeaf(TextureRegion region, float x, float y, float size) {
		ToggleSprite sprite = new ToggleSprite(region);

		sprite.setPosition(x, y);
		sprite.setSize(sprite.getWidth() * size, sprite.getHeight() * size);

		return sprite;
	}

	/**
	 * Lazily created shared instance. LiveWallpaperListener and Settings both fetch it, so they
	 * work on the same leaves.
	 */
	public static LeafManager getInstance() {
		if (instance == null) {
			instance = new LeafManager();
		}
		return instance;
	}

	// Respawns a leaf at the left edge once it has left the screen
	private LeafData recycleLeaf(LeafData data) {
		// Out of bounds on any side: past the right edge, fully left of x=0, fully below y=0, or
		// above the screen height. A respawned leaf gets a new size, rotation, drift, spin and
		// tint, and enters at x = -width with y drawn from half the screen height up to height +
		// 100.
		if (data.x > LiveWallpaper.screenWidth || data.x < (-data.sprite.getWidth()) || data.y < (-data.sprite.getHeight()) || data.y > LiveWallpaper.screenHeight) {
			data.size = Settings.leavesSize * 500 * randomRange(minScale, midScale);
			data.sprite.setSize(data.size, data.size);
			data.sprite.setOrigin(data.sprite.getWidth() / 2.0f, data.sprite.getHeight() / 2.0f);

			data.rotation = random.nextInt(360);
			
			if (!touchState.landscape) data.drift = randomRange(0.3f, 1.35f);
			if (touchState.landscape) data.drift = randomRange(0.80f, 1.35f);

			data.spin = randomRange(2.0f, 15.0f);
			data.brightness = randomRange(minBrightness, 1.0f);

			// Clearing the push keeps a push from carrying over to the respawned leaf.
			data.pushForce = 0.0f;

			data.x = -data.sprite.getWidth();
			data.y = randomRange(LiveWallpaper.screenHeight / 2, LiveWallpaper.screenHeight + 100);
		}

		return data;
	}

	public void update(float deltaTime) {
		if (Settings.leavesEnabled) {
			for (int i = 0; i < Settings.leavesQuantity; i++) {

				// Each leaf drifts right at its own rate, while the fall rate is
				// shared. leavesSpeed 200 gives 50 px/s downward.
				leaves[i].x += leaves[i].drift * deltaTime * Settings.leavesSpeed * 0.25f;
				leaves[i].y -= Settings.leavesSpeed * deltaTime * 0.25f;

				// spinDirection is +1 or -1, so spin is degrees per second in one direction or the
				// other.
				leaves[i].rotation += leaves[i].spinDirection * deltaTime * leaves[i].spin;
				leaves[i].sprite.setRotation(leaves[i].rotation);

				// Recycling runs before the touch test, so a respawned leaf is tested at its new
				// position.
				leaves[i] = recycleLeaf(leaves[i]);

				if (Settings.touchable) {
					// A touch starts a push only while action is "down". render resets action to
					// "none" at the end of every frame, so one touch-down is tested against the
					// leaves in a single frame.
					if (touchState.action.equals("down")) applyTouch(leaves[i], touchState.x, touchState.y);
					if (leaves[i].pushForce > 0.0f) {
						// The push decays by 7 per second. With leavesSpeed 200, the starting
						// force of 20 fades over about 2.9 s.
						leaves[i].pushForce -= 7.0f * deltaTime;

						leaves[i].velocityX = (float) (Math.cos(Math.toRadians(leaves[i].pushAngle)) * leaves[i].pushForce);
						leaves[i].velocityY = (float) (Math.sin(Math.toRadians(leaves[i].pushAngle)) * leaves[i].pushForce);

						// Subtracting velocityY matches angleBetween's mirroring. A touch straight
						// below the leaf gives 270 degrees and a sine of -1, so y grows and the
						// leaf moves up, away from the touch.
						leaves[i].x += leaves[i].velocityX * deltaTime * 10;
						leaves[i].y -= leaves[i].velocityY * deltaTime * 10;
					}
				}
			}
		}
	}

	/**
	 * The conditions reduce to touchX strictly inside (x, x + width) and touchY inside (y, y +
	 * height), which is the leaf's box. The push points from the touch to the leaf's centre, with
	 * force leavesSpeed * 0.1.
	 */
	public void applyTouch(LeafData leaf, float touchX, float touchY) {
		float wHalf = leaf.sprite.getWidth() * 0.5f;
		float hHalf = leaf.sprite.getHeight() * 0.5f;

		if (leaf.x + wHalf < touchX + wHalf && leaf.x + wHalf > touchX - wHalf && leaf.y + hHalf < touchY + hHalf && leaf.y + hHalf > touchY - hHalf) {
			leaf.pushAngle = angleBetween(touchX, touchY, wHalf + leaf.x, hHalf + leaf.y);
			leaf.pushForce = Settings.leavesSpeed * 0.1f;
		}
	}

	/**
	 * Opens and closes the batch itself, so callers must not already be inside begin/end.
	 * Multicolor scales red and blue by brightness and leaves green at full, so lower brightness
	 * gives a greener leaf. The color is reset to white afterwards so later batch users are not
	 * tinted.
	 */
	public void draw(SpriteBatch spriteBatch) {

		spriteBatch.begin();
		if (Settings.leavesEnabled) {
			for (int i = 0; i < Settings.leavesQuantity; i++) {
				if (Settings.multicolor)
					spriteBatch.setColor(leaves[i].brightness, 1.0f, leaves[i].brightness, 1.0f);
				else
					spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				// Uses the sprite's size, origin and scale but the leaf's own x, y and rotation.
				// The sprite's stored position plays no part here.
				spriteBatch.draw(leafRegion, leaves[i].x, leaves[i].y, leaves[i].sprite.getOriginX(), leaves[i].sprite.getOriginY(), leaves[i].sprite.getWidth(),
						leaves[i].sprite.getHeight(), leaves[i].sprite.getScaleX(), leaves[i].sprite.getScaleY(), leaves[i].rotation);
			}
		}
		spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		spriteBatch.end();
	}

	public void createLeaves() {
		// Needs leafRegions loaded and a nonzero screen size. nextInt throws
		// IllegalArgumentException on 0.
		leafRegion = LiveWallpaper.leafRegions.get(0);
		
		// Fills all 15 slots whatever leavesQuantity is, so a later quantity change needs no new
		// objects.
		for (int i = 0; i < 15; i++) {
			leaves[i] = new LeafData(this);

			leaves[i].x = 0 + random.nextInt(LiveWallpaper.screenWidth);
			leaves[i].y = 0 + random.nextInt(LiveWallpaper.screenHeight);

			leaves[i].drift = randomRange(0.3f, 2.0f);
			leaves[i].spin = randomRange(2.0f, 15.0f);
			leaves[i].rotation = random.nextInt(360);
			// nextInt(2) + 1 gives 1 or 2, and 2 is mapped to -1, so spinDirection is +1 or -1
			// with equal odds.
			leaves[i].spinDirection = random.nextInt(2) + 1;
			if (leaves[i].spinDirection == 2) leaves[i].spinDirection = -1;
			leaves[i].brightness = randomRange(minBrightness, 1.0f);

			leaves[i].sprite = createLeaf(leafRegion, leaves[i].x, leaves[i].y, 1.0f);
			// Size is leavesSize * 500 times 0.4 to 0.5. For leavesSize 2 that is a square of 400
			// to 500 px.
			leaves[i].size = Settings.leavesSize * 500 * randomRange(minScale, midScale);

			leaves[i].sprite.setSize(leaves[i].size, leaves[i].size);
			leaves[i].sprite.setOrigin(leaves[i].sprite.getWidth() / 2.0f, leaves[i].sprite.getHeight() / 2.0f);
		}

		// Switches to the ScreenState singleton that the input handlers write, replacing the
		// instance made in the constructor.
		touchState = ScreenState.getInstance();

	}

	/**
	 * Hides all 15 slots, shows only the active ones, and re-rolls every leaf's size so a new
	 * leavesSize applies at once.
	 */
	public void resize() {
		
		for (int i = 0; i < 15; i++) {
			leaves[i].sprite.setVisible(false);
		}

		if (Settings.leavesEnabled) {
			for (int i = 0; i < Settings.leavesQuantity; i++) {
				leaves[i].sprite.setVisible(true);
			}
		}

		for (int i = 0; i < 15; i++) {
			leaves[i].size = Settings.leavesSize * 500 * randomRange(minScale, midScale);
			leaves[i].sprite.setSize(leaves[i].size, leaves[i].size);
			leaves[i].sprite.setOrigin(leaves[i].sprite.getWidth() / 2.0f, leaves[i].sprite.getHeight() / 2.0f);
		}
	}
}
