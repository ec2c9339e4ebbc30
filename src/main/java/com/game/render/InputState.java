/*
 * Holds one polled frame of touch input for two slots, with slot 0 treated as primary.
 */
package com.game.render;

public final class InputState
{
	public boolean [] pressed = new boolean [2];
	
	public int touchCount = 0;
	/**
	 * Both slots are allocated in the constructor, so they are never null.
	 */
	Vector2 [] positions = new Vector2 [2];
	Vector2 [] deltas;
	
	public InputState ()
	{
		positions [0] = new Vector2 ();
		positions [1] = new Vector2 ();
		
		deltas = new Vector2 [2];
		deltas [0] = new Vector2 ();
		deltas [1] = new Vector2 ();
	}
	
	public final boolean anyPressed () { return (pressed [0] || pressed [1]); }
	
	public final Vector2 primaryPosition () { return positions [0]; }
}
