package com.game.render;

import java.util.Vector;

public final class ResourceReleaser {
    
	Vector2 size = new Vector2(0.0f,0.0f);
	Texture frame;
	GameActivity game;
	SpriteBatch renderer;
	Rect privacyLinkBounds;
	Rect closeButtonBounds;
	
	ResourceReleaser(GameActivity game) {
		this.game = game;
		this.renderer = GameActivity.spriteBatch;
	}
	
	// Frees the frame's texture, or drops one cached reference to it when it is shared
	final void release() {
		this.game.initScene();
		if (this.frame != null) {
			TextureCache cache = this.game.textureManager;
			Texture texture = this.frame;
			// These cached draw states are cleared so the next draw rebinds instead of reusing the
			// released texture.
			DrawableNode.lastMesh = null;
			DrawableNode.lastImage = null;
			cache.game.boundTexture = -1;
			// A ref-counted slot is shared through the cache entries. It is released only when the
			// matching entry's count reaches 0.
			if (cache.slots[texture.slotIndex].refCounted) {
				for (ImageEntry entry : (Vector<ImageEntry>) cache.entries) {
					if(entry.key.equalsIgnoreCase(texture.fileName)) {
						entry.refCount--;
						if (entry.refCount > 0) {
					   	    continue;
					     }
					     else {
					    	cache.slots[texture.slotIndex].image.release();
					    	cache.slots[texture.slotIndex].image = null;
					    	cache.entries.remove(entry);
					    	// The loop must stop right after remove, because the for-each would
					    	// otherwise fail on the modified Vector.
					    	break;
					     }
					}
				}
			}
			else {
				cache.slots[texture.slotIndex].image.release();
				cache.slots[texture.slotIndex].image = null;
			}
		}
		this.game.firstRunNotice = null;
	}
}
