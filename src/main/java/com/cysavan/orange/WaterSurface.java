/*
 * Simulates ripples on a 61 by 61 height grid and draws them as a flat mesh whose texture
 * coordinates are shifted by height slopes. update() runs fixed 0.033 s steps and swaps the
 * previous and current buffers after each step. It then blends both buffers into heightsRender and
 * rebuilds the vertices from that. initialize() must run before update or disturb, because it
 * allocates the grids and the mesh.
 */
package com.cysavan.orange;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class WaterSurface {
	float time;
	Mesh mesh;
	float[] vertices;
	float[][] heightsPrev, heightsCurr, heightsRender;
	boolean initialized = false;
	Plane plane = new Plane(new Vector3(), new Vector3(1, 0, 0), new Vector3(0, 1, 0));
	Vector3 hitPoint = new Vector3();
	long startNanos = System.nanoTime();
	Random random = new Random();

	
	private void buildIndices() {
		// 60 by 60 cells, two triangles each, three indices per triangle: 60*60*2*3 = 21600.
		short[] indices = new short[21600];
		int triangleIndex = 0;
		for (int z = 0; z < 60; z++) {
			// Each row has 61 vertices, so row z starts at z*61.
			short vertexIndex = (short)(z * 60 + z);
			for (int x = 0; x < 60; x++, vertexIndex++) {
				indices[triangleIndex++] = vertexIndex;
				indices[triangleIndex++] = (short)(vertexIndex + 1);
				indices[triangleIndex++] = (short)(vertexIndex + 60 + 1);

				indices[triangleIndex++] = (short)(vertexIndex + 1);
				indices[triangleIndex++] = (short)(vertexIndex + 60 + 2);
				indices[triangleIndex++] = (short)(vertexIndex + 60 + 1);
			}
		}
		
		mesh.setIndices(indices);
	}
	
	public void initialize() {		
		heightsPrev = new float[61][61];
		heightsCurr = new float[61][61];
		heightsRender = new float[61][61];
		vertices = new float[61 * 61 * 5];
		
		mesh = new Mesh(false, 61 * 61, 21600, 
				new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_Position"),
	        	new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoords"));		
		
		buildIndices();

		buildVertices(heightsCurr);
		
		initialized = true;		
	}	
	
	void interpolate(float alpha) {
		for (int y = 0; y < 60; y++) {
			for (int x = 0; x < 60; x++) {
				heightsRender[x][y] = alpha * heightsPrev[x][y] + (1 - alpha) * heightsCurr[x][y];
			}
		}
	}
	
	public void disturb(Vector3 point) {
		int radius = 3;
		for (int y = Math.max(0, (int)point.y - radius); y < Math.min(60, (int)point.y + radius); y++) {
			for (int x = Math.max(0, (int)point.x - radius); x < Math.min(60, (int)point.x + radius); x++) {
				// The weight is cos(pi/2 * distance/3): 1 at the center and 0 at distance 3.
				// Example: a cell at distance 1.5 gets about 0.71, a dip of about -7.1 before the
				// clamp.
				heightsCurr[x][y] += Math.max(0.0f, (float) Math.cos(Math.PI / 2 * Math.sqrt(point.dst2(x, y, 0)) / radius)) * -10.0f;
				if (heightsCurr[x][y] < -10) {
					heightsCurr[x][y] = -10;
				}
				else
				if (heightsCurr[x][y] > 10) {
					heightsCurr[x][y] = 10;
				}
			}
		}
	}	
	
	public void buildVertices(float[][] heights) {
		int index = 0;
		for (int y = 0; y <= 60; y++) {
			for (int x = 0; x <= 60; x++) {
				float tu = 0.0f;
				float tv = 0.0f;
				// Border vertices keep unshifted coordinates, because their neighbors would fall
				// outside the grid.
				if (x > 0 && x < 60 && y > 0 && y < 60) {
					tu = heights[x - 1][y] - heights[x + 1][y];
					tv = heights[x][y - 1] - heights[x][y + 1];
				}

				vertices[index++] = x;
				vertices[index++] = y;
				vertices[index++] = 0;
				vertices[index++] = (x + tu) * (1.0f / 60);
				vertices[index++] = (y + tv) * (1.0f / 60);						
			}
		}
		mesh.setVertices(vertices);
	}	

	void simulate() {
		float dampening = 0.86f;
		for (int y = 0; y < 60 + 1; y++) {
			for (int x = 0; x < 60 + 1; x++) {
				if (x > 0 && x < 60 && y > 0 && y < 60) {
					// Takes the average of the four previous neighbors minus the current value,
					// which holds the height from two steps back. This depends on update()
					// swapping the buffers.
					heightsCurr[x][y] = (heightsPrev[x - 1][y] + heightsPrev[x + 1][y] + heightsPrev[x][y + 1] + heightsPrev[x][y - 1]) / 4 - heightsCurr[x][y];
				}
				heightsCurr[x][y] *= dampening;
			}
		}
	}	
	
	public void update() {
		float dt = 0.033f; 		
		time += Gdx.graphics.getDeltaTime();
		// Whole steps consume the accumulated time. Example: 0.05 s runs one step and leaves 0.017
		// s.
		while (time > dt) {
			simulate();
			float[][] tmp = heightsCurr;
			heightsCurr = heightsPrev;
			heightsPrev = tmp;
			time -= dt;
		}
		// alpha is the leftover fraction of a step, for example 0.017/0.033, about 0.52.
		interpolate(time / dt);
		buildVertices(heightsRender);		
	}		
	
}
