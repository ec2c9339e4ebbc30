package de.prilanor.wordsearch;

import com.game.render.Rect;
import com.game.render.Vector2;

import java.util.Vector;

public final class GridCell {
	Vector2 origin;
	Vector items = null;
	boolean found = false;
	Vector2 offset;
	Rect bounds;
	int index;

	public GridCell(int width, int height, int x, int y, int index, int index2) {
		offset = new Vector2(width, height);
		bounds = new Rect(x, y, index, index2);
		// A zero index marks an empty cell. A letter is stored in index as its code point.
		this.index = 0;
	}
}
