/*
 * Kinds of draw node; DrawableNode handles Begin and Font specially and draws the rest as images.
 */
package com.game.render;

enum NodeType {
	None, Begin, Draw, Font
}
