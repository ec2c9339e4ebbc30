/*
 * Holds the layer index constants used to pick a SpriteBatch draw list.
 */
package com.game.render;

/**
 * Draw layers of the SpriteBatch; onDrawFrame draws DEFAULT.
 */
public final class Layers {
	public static final int DEFAULT = 0;
}
