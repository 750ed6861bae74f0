/*
 * Only mul and inv get Java bodies here; Matrix4's other natives are not replaced.
 */
package com.cysavan.orange.stubs;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of libGDX's Matrix4 that the wallpaper reaches (libGDX 0.9.9 has no Arm
 * build), done in Java on column-major 4x4 matrices.
 */
@Implements(Matrix4.class)
public class ShadowMatrix4 {
	/** a = a * b */
	@Implementation
	public static void mul(float[] a, float[] b) {
		float[] r = new float[16];
		for (int col = 0; col < 4; col++)
			for (int row = 0; row < 4; row++)
				for (int k = 0; k < 4; k++)
					r[col * 4 + row] += a[k * 4 + row] * b[col * 4 + k];
		System.arraycopy(r, 0, a, 0, 16);
	}

	/** Inverts m in place by Gauss-Jordan elimination; false, and m unchanged, when singular. */
	@Implementation
	public static boolean inv(float[] m) {
		double[][] w = new double[4][8];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) w[row][col] = m[col * 4 + row];
			w[row][4 + row] = 1;
		}
		for (int c = 0; c < 4; c++) {
			int p = c;
			for (int r = c + 1; r < 4; r++) if (Math.abs(w[r][c]) > Math.abs(w[p][c])) p = r;
			if (w[p][c] == 0) return false;
			double[] t = w[p]; w[p] = w[c]; w[c] = t;
			double d = w[c][c];
			for (int k = 0; k < 8; k++) w[c][k] /= d;
			for (int r = 0; r < 4; r++) {
				if (r == c) continue;
				double f = w[r][c];
				for (int k = 0; k < 8; k++) w[r][k] -= f * w[c][k];
			}
		}
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++) m[col * 4 + row] = (float) w[row][4 + col];
		return true;
	}
}
