package com.game.render;

import java.nio.FloatBuffer;

public final class Rect {
	public Rect() {
		texture = null;
		buffer = null;
		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}

	Mesh texture;
	FloatBuffer buffer;
	public int x, y;
	public int width, height;

	/**
	 * The third and fourth arguments are stored as width and height, not as edges.
	 */
	public Rect(int left, int top, int right, int bottom) {
		texture = null;
		buffer = null;
		x = left;
		y = top;
		width = right;
		height = bottom;
	}

	public Rect(Vector2 position, float width, float height) {
		texture = null;
		buffer = null;
		x = (int) position.x;
		y = (int) position.y;
		this.width = (int) width;
		this.height = (int) height;
	}

	public final void reset() {
		texture = null;
		buffer = null;
	}

	/**
	 * Cached mesh and buffer are dropped rather than taken from rhs.
	 */
	public final void copyFrom(Rect rhs) {
		x = rhs.x;
		y = rhs.y;
		width = rhs.width;
		height = rhs.height;
		reset();
	}

	/**
	 * Both edges are inclusive, so x 0 with width 10 contains 0 through 10.
	 */
	public final boolean contains(Vector2 position) {
		if (position.x < x || position.x > x + width || position.y < y || position.y > y + height)
			return false;
		return true;
	}
}
