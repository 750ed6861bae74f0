/*
 * No EGL context or render loop ever starts.
 */
package com.cysavan.orange.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for GLSurfaceView's GL thread, which needs a GPU: it ends at once, and WallpaperHost
 * calls the renderer in its place.
 */
@Implements(className = "android.opengl.GLSurfaceView$GLThread", isInAndroidSdk = false)
public class ShadowGLThread {
	@Implementation
	protected void guardedRun() {
	}
}
