package com.game.render;

import java.util.Vector;

public final class TextureCache {
	TextureCache(GameActivity activity) {
		entries = new Vector();
		fontEntries = new Vector();
		slots = new ImageSlot[capacity];
		for (int i = 0; i < capacity; i++) {
			slots[i] = new ImageSlot(this);
		}
		game = activity;
	}

	final int capacity = 1000;
	Vector entries;
	Vector fontEntries;
	ImageSlot[] slots;
	GameActivity game;

	/**
	 * Lookup ignores case and counts one reference per hit; a failed load returns null and records
	 * no entry.
	 */
	public final Texture getImage(String filename) {
		for (Object obj : entries) {
			ImageEntry entry = (ImageEntry) obj;
			if (entry.key.equalsIgnoreCase(filename)) {
				++entry.refCount;
				return entry.image;
			}
		}
		Texture image = loadImage(filename);
		if (image == null)
			return null;
		ImageEntry entry = new ImageEntry(this);
		entry.image = image;
		entry.key = "" + filename;
		entry.refCount = 1;
		entries.add(entry);
		slots[image.slotIndex].refCounted = true;
		return image;
	}

	/**
	 * Only the first empty slot is tried, so this returns null when all 1000 slots are taken or
	 * that load fails. The texture's slotIndex is where it lies in slots, which getImage relies on.
	 */
	public final Texture loadImage(String fileName) {
		Texture image = null;
		for (int i = 0; i < capacity; i++) {
			if (slots[i].image != null)
				continue;
			Texture tex = new Texture(game);
			if (!tex.load(fileName))
				tex = null;
			else
				tex.dirty = GameActivity.debugMode;
			slots[i].image = tex;
			if (slots[i].image != null) {
				slots[i].image.fileName = fileName;
				slots[i].image.ready = true;
				slots[i].image.slotIndex = i;
				image = slots[i].image;
			}
			break;
		}
		return image;
	}
}
