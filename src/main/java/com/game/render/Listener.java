package com.game.render;

/**
 * The scene's callbacks: draw a frame, advance by a frame's seconds, and load once the first
 * surface exists.
 */
public interface Listener {
	public void onDraw();
	public void onUpdate(float delta);
	public void onLoad(TextureCache cache);
}
