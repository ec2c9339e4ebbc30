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
			TextureCache imgcache = this.game.textureManager;
			Texture internalCacheSlot = this.frame;
			// These cached draw states are cleared so the next draw rebinds instead of reusing the
			// released texture.
			DrawableNode.lastMesh = null;
			DrawableNode.lastFont = null;
			imgcache.loader.boundTexture = -1;
			// A loaded slot is shared through the cache entries. It is released only when the
			// matching entry's count reaches 0.
			if (imgcache.slots[internalCacheSlot.tag].loaded) {
				for (ImageEntry entry : (Vector<ImageEntry>) imgcache.entries) {
					if(entry.key.equalsIgnoreCase(internalCacheSlot.fileName)) {
						entry.refCount--;
						if (entry.refCount > 0) {
					   	    continue;
					     }
					     else {
					    	imgcache.slots[internalCacheSlot.tag].image.release();
					    	imgcache.slots[internalCacheSlot.tag].image = null;
					    	imgcache.entries.remove(entry);
					    	// The loop must stop right after remove, because the for-each would
					    	// otherwise fail on the modified Vector.
					    	break;
					     }
					}
				}
			}
			else {
				imgcache.slots[internalCacheSlot.tag].image.release();
				imgcache.slots[internalCacheSlot.tag].image = null;
			}
		}
		this.game.firstRunNotice = null;
	}
}
