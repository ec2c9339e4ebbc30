/*
 * Names five sprite ordering modes as plain enum constants with no behaviour.
 */
package com.game.render;

public enum SpriteSortMode
{
	BackToFront,
	Deferred,
	FrontToBack,
	Immediate,
	Texture
}
