/*
 * Snapshots the first two touch slots from the game into a new InputState on each call, refreshing
 * touches before reading them and clearing them afterwards.
 */
package com.game.render;

public final class InputPoller
{
	/**
	 * Must be set before poll is called.
	 */
	static GameActivity game;
	
	public static InputState poll ()
	{
		InputState state = new InputState ();
		
		game.updateTouches ();
		
		state.pressed [0] = game.isTouchActive (0);
		state.pressed [1] = game.isTouchActive (1);
		state.touchCount = game.getTouchCount ();
		
		state.positions [0].x = game.getTouchX (0);
		state.positions [0].y = game.getTouchY (0);
		state.positions [1].x = game.getTouchX (1);
		state.positions [1].y = game.getTouchY (1);
				
		state.deltas [0].x = game.getDeltaX (0);
		state.deltas [0].y = game.getDeltaY (0);
		state.deltas [1].x = game.getDeltaX (1);
		state.deltas [1].y = game.getDeltaY (1);
		
		// Cleared after reading, so deltas from one poll do not repeat in the next.
		game.clearTouches ();

		return state;
	}
}
