/*
 * A mutable 2D float vector whose methods mostly change it in place.
 */
package com.game.render;

public final class Vector2
{
	/**
	 * One shared instance; writing to it changes the value every holder sees.
	 */
	public static Vector2 ZERO = new Vector2 ();
	
	public float x;
	public float y;
	
	public Vector2 () { this.x = 0.0f; this.y = 0.0f; }
	public Vector2 (float x, float y) { this.x = x; this.y = y; }
	
	public final void set (Vector2 other) { x = other.x; y = other.y; }
	
	/**
	 * result may be v0 or v1, since each component is read before it is written.
	 */
	public static void difference (Vector2 v0, Vector2 v1, Vector2 result) { result.x = v0.x - v1.x; result.y = v0.y - v1.y; }
	
	public final void add (Vector2 other) { x = x + other.x; y = y + other.y; }
	
	public final void subtract (Vector2 other) { x = x - other.x; y = y - other.y; }
	
	/**
	 * Scales both components by 0.7.
	 */
	public final void shrink () { x = x * 0.7f; y = y * 0.7f; }
	
	// returns 1 for a zero vector so callers can divide by it
	public final float length ()
	{
		float d = (float) Math.sqrt (x * x + y * y);
		return d == 0 ? 1 : d;
	}
	
	/**
	 * (3, 4) becomes (0.6, 0.8); a zero vector stays zero because length returns 1.
	 */
	public final Vector2 normalize ()
	{
		float factor = 1.0f / length ();
		x = x * factor;
		y = y * factor;
		return this;
	}
}
