/*
 * Per-leaf state that LeafManager moves, recycles and draws each frame.
 */
package com.cysavan.orange;

public class LeafData {
	float x, y, drift, velocityX, velocityY, pushForce, pushAngle, rotation, size, spin, brightness;
	ToggleSprite sprite;
	int spinDirection;
	final LeafManager owner;

	public LeafData(LeafManager leafManager) {
		owner = leafManager;
	}
}
