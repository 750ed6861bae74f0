/*
 * Sprite button that reads the shared ScreenState each time it is checked. isTouched hit-tests the
 * stored touch against the sprite's box. checkPressed offsets the sprite 2 px in x and -2 in y
 * while a "down" touch lands on it. checkReleased runs checkPressed first, returns true once on
 * the next "up", and restores the home position.
 */
package com.cysavan.orange;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TouchableSprite extends ToggleSprite {
	private boolean touched, pressing, pressed, released;
	private float homeX, homeY;

	ScreenState touchState;

	public TouchableSprite(float x, float y, TextureRegion region) {
		super(region);
		super.setPosition(x, y);

		this.homeX = x;
		this.homeY = y;
		touchState = ScreenState.getInstance();

	}

	public void setHomePosition(float x, float y) {
		this.setPosition(x, y);
		this.homeX = x;
		this.homeY = y;
	}

	public boolean isTouched() {
		touched = false;
		if (this.getVisible()) {
			float touchX = touchState.x;
			float touchY = touchState.y;
			if (touchX > this.getX() && touchX < this.getX() + this.getWidth() && touchY > this.getY() && touchY < this.getY() + this.getHeight()) {
				touched = true;
			}
		}
		return touched;
	}

	public boolean checkPressed() {
		pressing = false;
		if (touchState.action.equals("down") && isTouched()) {
			pressed = true;

			setPosition(homeX + 2, homeY - 2);
			pressing = true;
		}
		return pressing;
	}

	public boolean checkReleased() {
		checkPressed();
		released = false;
		if (touchState.action.equals("up") && pressed) {
			pressed = false;
			setPosition(homeX, homeY);
			released = true;
		}
		return released;
	}
}
