/*
 * Mutable colour with integer alpha, red, green and blue channels; the four-argument constructor
 * takes red, green, blue, then alpha.
 */
package com.game.render;

public final class RenderTint {
	public int alpha, red, green, blue;

	public RenderTint() {
		alpha = 0;
		red = 0;
		green = 0;
		blue = 0;
	}

	public RenderTint(int r, int g, int b, int a) {
		alpha = a;
		red = r;
		green = g;
		blue = b;
	}
	
	public RenderTint(RenderTint rhs) {
		alpha = rhs.alpha;
		red = rhs.red;
		green = rhs.green;
		blue = rhs.blue;
	}

	public final void copyFrom(RenderTint rhs) {
		alpha = rhs.alpha;
		red = rhs.red;
		green = rhs.green;
		blue = rhs.blue;
	}

	/**
	 * Lowers each channel to the other's value where that is smaller; WHITE against BLACK gives
	 * BLACK.
	 */
	public final void takeMin(RenderTint rhs) {
		if (alpha > rhs.alpha) alpha = rhs.alpha;
		if (red > rhs.red) red = rhs.red;
		if (green > rhs.green) green = rhs.green;
		if (blue > rhs.blue) blue = rhs.blue;
	}
	
	/**
	 * Shared mutable instances: writing to their public fields changes them for all code that
	 * reads them, so copy first.
	 */
	public static final RenderTint WHITE = new RenderTint(255, 255, 255, 255);
	public static final RenderTint BLACK = new RenderTint(0, 0, 0, 255);
}
