/*
 * Integer rectangle carrying a cached mesh and float buffer, which are dropped whenever its bounds
 * are copied.
 */
package com.game.render;

import java.nio.FloatBuffer;

public final class Rect {
	public Rect() {
		mesh = null;
		buffer = null;
		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}

	Mesh mesh;
	FloatBuffer buffer;
	public int x, y;
	public int width, height;

	public Rect(int x, int y, int width, int height) {
		mesh = null;
		buffer = null;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rect(Vector2 position, float width, float height) {
		mesh = null;
		buffer = null;
		x = (int) position.x;
		// Casting truncates toward zero, so a position of (1.9, -1.9) becomes (1, -1).
		y = (int) position.y;
		this.width = (int) width;
		this.height = (int) height;
	}

	public final void clearCache() {
		mesh = null;
		buffer = null;
	}

	public final void copyFrom(Rect rhs) {
		x = rhs.x;
		y = rhs.y;
		width = rhs.width;
		height = rhs.height;
		clearCache();
	}

	public final boolean contains(Vector2 position) {
		// Edges are inclusive: a point exactly on x + width or y + height counts as inside.
		if (position.x < x || position.x > x + width || position.y < y || position.y > y + height)
			return false;
		return true;
	}
}
