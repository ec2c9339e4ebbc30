package com.game.render;

/**
 * A non-null image marks the slot as taken, and loadImage skips it.
 */
final class ImageSlot {
	ImageSlot(TextureCache cache) {
		owner = cache;
		loaded = false;
		image = null;
	}

	final TextureCache owner;
	boolean loaded;
	Texture image;
}
