/*
 * While Settings.waterDrops is on, waits a random 0 to 1 seconds between drops. It then casts a
 * pick ray through a random screen pixel onto the water plane and disturbs the surface at the hit
 * point.
 */
package com.cysavan.orange;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Intersector;

import java.util.Random;

public class DropSpawner {
	private Random random = new Random();	
	private float timer, nextDropTime;
		
	private float randomBetween(float min, float max) {
		return min + (max - min) * random.nextFloat();
	}	
		
	public void update(float deltaTime, WaterSurface surface, PerspectiveCamera camera) {
		if (Settings.waterDrops) {
			if (timer < nextDropTime) {
				timer += deltaTime;
			}
			else {
				timer = 0;
				nextDropTime = randomBetween(0, 1);
				Intersector.intersectRayPlane(camera.getPickRay(random.nextInt(LiveWallpaper.screenWidth), random.nextInt(LiveWallpaper.screenHeight)), surface.plane, surface.hitPoint);
				surface.disturb(surface.hitPoint);
			}
		}
	}
	
}
