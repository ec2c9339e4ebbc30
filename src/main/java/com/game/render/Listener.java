package com.game.render;

/**
 * Callbacks for a tap, a zoom with its scale factor, and a selection.
 */
public interface Listener {
	public void onTap();
	public void onZoom(float scale);
	public void onSelect(TextureCache cache);
}
