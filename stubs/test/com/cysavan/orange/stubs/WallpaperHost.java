/*
 * The constructor starts the service, the engine and libGDX's surface setup. After that, surface
 * sizes the surface and frame draws it, all on the test's thread. So no rendering happens between
 * these calls, as it would on a device's GL thread.
 */
package com.cysavan.orange.stubs;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.cysavan.orange.R;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for Android's wallpaper system, its GL thread and the GPU, which Robolectric lacks. It
 * creates the service and its engine, gives the engine a surface, calls libGDX's renderer as the GL
 * thread would, with a GL10 whose calls draw nothing and return zero but texture names, and sends
 * touches to the engine as the system does.
 */
public class WallpaperHost {
	public final WallpaperService service;
	public final WallpaperService.Engine engine;
	private int lastName;
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				// Like a GPU, it hands out a new name for each texture.
				if (method.getName().equals("glGenTextures") && args[1] instanceof IntBuffer) {
					IntBuffer names = (IntBuffer) args[1];
					for (int i = 0; i < (Integer) args[0]; i++) names.put(names.position() + i, ++lastName);
				}
				Class<?> type = method.getReturnType();
				return type.isPrimitive() ? ReflectionHelpers.defaultValueForType(type.getName()) : null;
			});
	private final GLSurfaceView.Renderer renderer;

	public WallpaperHost(Class<? extends WallpaperService> serviceClass, boolean preview) {
		GdxNativesLoader.disableNativesLoading = true;
		service = Robolectric.setupService(serviceClass);
		reportClipLength(R.raw.lock);
		engine = service.onCreateEngine();
		((ShadowWallpaperEngine) Shadow.extract(engine)).setPreview(preview);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		renderer = (GLSurfaceView.Renderer) Gdx.graphics;
		renderer.onSurfaceCreated(gl, null);
	}

	/** Robolectric's media player knows no clip's length; a device reads it from the WAV header. */
	private void reportClipLength(int resId) {
		try (InputStream in = service.getResources().openRawResource(resId)) {
			byte[] wav = in.readAllBytes();
			int bytesPerSecond = ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			// Takes the canonical 44-byte header, with the byte rate at offset 28: 96000 data
			// bytes at 48000 bytes per second give 2000 ms.
			int millis = (int) ((wav.length - 44) * 1000L / bytesPerSecond);
			Uri uri = Uri.parse("android.resource://" + service.getPackageName() + "/" + resId);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service, uri), new ShadowMediaPlayer.MediaInfo(millis, 0));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A surface of this size; the first one makes libGDX call create(), each one resize(). */
	public void surface(int width, int height) {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		renderer.onSurfaceChanged(gl, width, height);
	}

	/** One frame, seconds after the one before on Robolectric's clock, which the app reads. */
	public void frame(float seconds) {
		ShadowSystemClock.advanceBy(Duration.ofNanos((long) (seconds * 1e9)));
		renderer.onDrawFrame(gl);
	}

	/** A touch as the system sends it, in screen pixels with y down; processed at the next frame. */
	public void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}
}
