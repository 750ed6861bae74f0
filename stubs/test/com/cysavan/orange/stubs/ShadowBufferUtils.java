/*
 * freeMemory's empty body frees nothing at once, unlike libGDX's native free.
 */
package com.cysavan.orange.stubs;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of libGDX's BufferUtils that the wallpaper reaches (libGDX 0.9.9 has no
 * Arm build): direct buffers from the JVM, freed by the garbage collector.
 */
@Implements(BufferUtils.class)
public class ShadowBufferUtils {
	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}

	@Implementation
	protected static void freeMemory(ByteBuffer buffer) {
	}

	/** Copies numFloats floats of src, from offset on, to the start of dst. */
	@Implementation
	protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
		FloatBuffer target;
		if (dst instanceof ByteBuffer) {
			ByteBuffer bytes = ((ByteBuffer) dst).duplicate().order(ByteOrder.nativeOrder());
			bytes.clear();
			target = bytes.asFloatBuffer();
		} else {
			target = ((FloatBuffer) dst).duplicate();
			target.clear();
		}
		target.put(src, offset, numFloats);
	}
}
