/*
 * Cache record pairing a lookup key with its texture and reference count.
 */
package com.game.render;

final class ImageEntry {
	final TextureCache owner;

	ImageEntry(TextureCache cache) {
		owner = cache;
		refCount = 0;
	}

	String key;
	Texture image;
	int refCount;
}
