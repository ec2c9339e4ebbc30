/*
 * One fixed slot of the texture table; getImage sets refCounted on the slots it fills.
 */
package com.game.render;

final class ImageSlot {
	ImageSlot(TextureCache cache) {
		owner = cache;
		refCounted = false;
		image = null;
	}

	final TextureCache owner;
	boolean refCounted;
	Texture image;
}
