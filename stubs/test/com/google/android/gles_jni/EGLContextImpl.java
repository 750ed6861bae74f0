package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for Android's EGL context handle, which needs a GPU driver when it loads: EGL10 makes
 * its "no context" constant from it. It holds the handle and has no GL.
 */
public class EGLContextImpl extends EGLContext {
	final long handle;

	public EGLContextImpl(long handle) {
		this.handle = handle;
	}

	@Override
	public GL getGL() {
		// Always null here, while Android's context returns its GL object.
		return null;
	}
}
