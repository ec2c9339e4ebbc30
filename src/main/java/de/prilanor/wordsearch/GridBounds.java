/*
 * Half-open bounds test: with width 10, x 9.5 is inside and x 10 is not.
 */
package de.prilanor.wordsearch;

import com.game.render.Vector2;

public final class GridBounds 
{
    public static boolean isInBounds(Vector2 position, int width, int height)
    {
      return position.x >= 0 && position.x < width && position.y >= 0 && position.y < height;
    } 
}
