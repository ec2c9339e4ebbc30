/*
 * Cache record pairing a font name with its loaded font and a reference count.
 */
package com.game.render;

final class FontEntry {
	final TextureCache owner;

	FontEntry(TextureCache cache) {
		owner = cache;
		refCount = 0;
	}

	String name;
	BitmapFont font;
	int refCount;
}
