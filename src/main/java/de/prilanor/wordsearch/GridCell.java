package de.prilanor.wordsearch;

import com.game.render.Rect;
import com.game.render.Vector2;

import java.util.Vector;

public final class GridCell {
	Vector2 origin;
	Vector words = null;
	boolean found = false;
	Vector2 gridPosition;
	Rect bounds;
	int letter;

	public GridCell(int column, int row, int x, int y, int width, int height) {
		gridPosition = new Vector2(column, row);
		bounds = new Rect(x, y, width, height);
		// A zero letter marks an empty cell; a letter is stored as its code point.
		this.letter = 0;
	}
}
