/*
 * Choices for the blending that a Begin node in SpriteBatch carries.
 */
package com.game.render;

/**
 * AlphaBlend blends with premultiplied alpha; Additive adds the source to the destination.
 */
public enum BlendMode {
	AlphaBlend, Additive
}
