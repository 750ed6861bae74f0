/*
 * Sprite with a visibility flag. Both draw overloads skip drawing while the flag is false;
 * position, size and rotation still work as in Sprite.
 */
package com.cysavan.orange;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ToggleSprite extends Sprite {
	public boolean visible;

	public ToggleSprite(TextureRegion region) {
		super(region);
		visible = true;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (visible)
			super.draw(batch);
	}

	@Override
	public void draw(SpriteBatch batch, float alphaModulation) {
		if (visible)
			super.draw(batch, alphaModulation);
	}
}
