/*
 * Gets an asset image into an OpenGL texture without a libGDX Pixmap. prepare decodes the asset
 * into an Android Bitmap and records its size. consumeCompressedData then hands that bitmap to
 * GLUtils for the texture bound to target, and recycles it. The Compressed type is what sends
 * libGDX's upload to consumeCompressedData rather than consumePixmap. So prepare must run before
 * every upload, and isPrepared is true only between the two calls.
 */
package com.cysavan.orange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Texture data for an image in the wallpaper's assets. Android decodes it and GLUtils uploads it,
 * so no Pixmap is made. It is managed: after a context loss the texture reloads it from the asset.
 */
public class WallpaperTextureData implements TextureData {
	final String fileName;
	final Context context;
	private Bitmap bitmap;
	private int width, height;

	public WallpaperTextureData(String fileName, Context context) {
		this.fileName = fileName;
		this.context = context;
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Compressed;
	}

	@Override
	public boolean isPrepared() {
		return bitmap != null;
	}

	@Override
	public void prepare() {
		try {
			InputStream in = context.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't load asset " + fileName, e);
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	/**
	 * Uploads the decoded image to the bound texture and frees the bitmap.
	 */
	@Override
	public void consumeCompressedData(int target) {
		GLUtils.texImage2D(target, 0, bitmap, 0);
		// Recycling frees the pixels at once. Clearing the field makes isPrepared false again, so
		// a reload after context loss decodes the asset anew.
		bitmap.recycle();
		bitmap = null;
	}

	@Override
	public Pixmap consumePixmap() {
		throw new GdxRuntimeException("WallpaperTextureData uploads in consumeCompressedData");
	}

	@Override
	public boolean disposePixmap() {
		return false;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Pixmap.Format getFormat() {
		// This is fixed whatever config the bitmap decoded to. texImage2D takes the GL format from
		// the bitmap itself.
		return Pixmap.Format.RGBA8888;
	}

	@Override
	public boolean useMipMaps() {
		return false;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
