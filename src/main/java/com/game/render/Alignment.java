/*
 * Names the six screen spots where the overlay view can sit.
 */
package com.game.render;

/**
 * Where the overlay view sits on the screen.
 */
public enum Alignment {
	TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}
