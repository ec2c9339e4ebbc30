package com.game.render;

import java.util.Vector;

public final class TextureCache {
	TextureCache(GameActivity activity) {
		entries = new Vector();
		spareEntries = new Vector();
		slots = new ImageSlot[capacity];
		for (int i = 0; i < capacity; i++) {
			slots[i] = new ImageSlot(this);
		}
		loader = activity;
	}

	final int capacity = 1000;
	Vector entries;
	Vector spareEntries;
	ImageSlot[] slots;
	GameActivity loader;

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
		slots[image.tag].loaded = true;
		return image;
	}

	/**
	 * Only the first empty slot is tried, so this returns null when all 1000 slots are taken or
	 * that load fails. The texture's tag is its slot index, which getImage relies on.
	 */
	public final Texture loadImage(String fileName) {
		Texture image = null;
		for (int i = 0; i < capacity; i++) {
			if (slots[i].image != null)
				continue;
			String name = fileName;
			boolean debug = GameActivity.debugMode;
			Texture tex = new Texture(loader);
			if (!tex.load(name))
				tex = null;
			else
				tex.dirty = debug;
			slots[i].image = tex;
			if (slots[i].image != null) {
				slots[i].image.fileName = fileName;
				slots[i].image.ready = true;
				slots[i].image.tag = i;
				image = slots[i].image;
			}
			break;
		}
		return image;
	}
}
