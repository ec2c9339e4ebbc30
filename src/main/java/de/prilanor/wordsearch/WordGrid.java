/*
 * Builds a letter grid and fits words into it. initialize allocates a new cell for each position
 * along with its pixel rectangle. placeWord searches for an anchor cell and a direction, leaving
 * the span in the word's start and end, and addWord then writes the letters along that span and
 * records the word. Two words may share a cell only when both need the same letter there. Forward
 * placement covers right, down and down-right; backward adds the other five directions.
 */
package de.prilanor.wordsearch;

import com.game.render.Vector2;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds a width-by-height grid of cells, indexed cells[x][y]. A cell whose letter is 0 is empty;
 * otherwise letter holds a letter code.
 */
public final class WordGrid
{
  // Grid properties
  int cellSize;
  /**
   * Pixel position of cell (0,0); cell (x,y) sits at origin plus cellSize times x and y.
   */
  Vector2 origin= new Vector2();
  Vector2 size  = new Vector2();
  GridCell[][] cells= null;
  boolean forwardsAllowed=true; 
  boolean backwardsAllowed=false;
  // List of placed words
  Vector placedWords= new Vector();

  MainActivity activity;

  // Directions for drawing and checking words on the grid.
  private static final Vector2 DIR_DOWN_RIGHT = new Vector2( 1,  1);
  private static final Vector2 DIR_RIGHT      = new Vector2( 1,  0);
  private static final Vector2 DIR_DOWN       = new Vector2( 0,  1);
  private static final Vector2 DIR_UP_LEFT    = new Vector2(-1, -1);
  private static final Vector2 DIR_DOWN_LEFT  = new Vector2(-1,  1);
  private static final Vector2 DIR_UP_RIGHT   = new Vector2( 1, -1);
  private static final Vector2 DIR_LEFT       = new Vector2(-1,  0);
  private static final Vector2 DIR_UP         = new Vector2( 0, -1);
  
  // Constructor and methods
  WordGrid(MainActivity callingActivity)
  {
    activity= callingActivity;
  }

  /**
   * Tries the forward directions first, and the backward set only if none fit and backwards are
   * allowed. The || chains stop at the first fit, so word.start and word.end keep that direction's
   * span.
   */
  private boolean canPlaceInDirections(Word word, int startIndex, Vector2 cell)
  {
    boolean placed = false;
    
    if(forwardsAllowed)
      placed = canPlaceInDirection(word, startIndex, cell, DIR_DOWN_RIGHT) ||
               canPlaceInDirection(word, startIndex, cell, DIR_DOWN)       ||
               canPlaceInDirection(word, startIndex, cell, DIR_RIGHT);
    
    if(!placed && backwardsAllowed)
      placed = canPlaceInDirection(word, startIndex, cell, DIR_UP_LEFT)   ||
               canPlaceInDirection(word, startIndex, cell, DIR_DOWN_LEFT) ||
               canPlaceInDirection(word, startIndex, cell, DIR_UP_RIGHT)  ||
               canPlaceInDirection(word, startIndex, cell, DIR_UP)        ||
               canPlaceInDirection(word, startIndex, cell, DIR_LEFT);
      
    return placed;
  }

  private boolean canPlaceInDirection(Word word, int startIndex, Vector2 cell, Vector2 direction)
  {
    boolean canPlace = false;
    
    // Steps back startIndex letters from the anchor. Anchor (5,5), startIndex 2 and direction
    // (1,1) give start (3,3), and a four-letter word then ends at (6,6).
    word.start.x= cell.x + (-1 * startIndex * direction.x);
    word.start.y= cell.y + (-1 * startIndex * direction.y);
    if(GridBounds.isInBounds(word.start, (int)size.x, (int)size.y))
    {
      word.end.x= word.start.x + ((word.word.length() - 1) * direction.x);
      word.end.y= word.start.y + ((word.word.length() - 1) * direction.y);
      if(GridBounds.isInBounds(word.end, (int)size.x, (int)size.y))
      {
        Vector2 current= new Vector2();
        current.set(word.start);
        for(int index = 0; index < word.word.length(); index++)
        {
          if(!GridBounds.isInBounds(current, (int)size.x, (int)size.y)) return false;
          // An occupied cell rejects the span unless it already holds this word's letter at that
          // position, which is how words cross.
          if(cells[(int)current.x][(int)current.y].letter != 0)
            if(cells[(int)current.x][(int)current.y].letter != word.letterAt(index))
              return false;
          current.add(direction);
        }  
        canPlace = true;
      }
    }
    return canPlace;
  }

  /**
   * Linear scan that returns the first non-empty cell whose bounds contain location. Empty cells
   * are never hit, and null is returned when nothing matches.
   */
  public final GridCell getCellAt(Vector2 location)
  {
    for(int x = 0; x < size.x; x++)
      for(int y = 0; y < size.y; y++)
        if(cells[x][y].letter != 0 && cells[x][y].bounds.contains(location))
          return cells[x][y];
    return null;
  }

  final void initialize(int x, int y, int width, int height, int sizeCell, boolean forward, boolean backward)
  {
    origin.x= x;
    origin.y= y;
    size.x=width;
    size.y=height;
    cellSize= sizeCell;
    forwardsAllowed= forward;
    backwardsAllowed= backward;

    if (cells!=null)
      {
      // Release the old grid using its own dimensions
      for (int ix=0;ix<cells.length;ix++)
        {
        for (int iy=0;iy<cells[ix].length;iy++)
          {
          cells[ix][iy]= null;
          }
        cells[ix]=null;
        }
      cells= null;
      }     
    cells= new GridCell[(int)size.x][];
    for (int ix=0;ix<size.x;ix++)
      {
      cells[ix]= new GridCell[(int)size.y];
      for (int iy=0;iy<size.y;iy++)
        {
        // Origin (40,100) with cellSize 48 puts cell (2,1) at pixel (136,148); each cell is a
        // cellSize square.
        cells[ix][iy]= new GridCell(ix,iy,(int)(origin.x + (cellSize * ix)),(int)(origin.y + (cellSize * iy)),cellSize,cellSize);
        }
      }
  }
  
  final void placeLetter(int letter, Vector2 location, Word word, boolean found)
  {
    
    GridCell cell= cells[(int)location.x][(int)location.y];
    String letterToDraw= new String(Character.toChars(letter));
    Vector2 stringBox= activity.font.measure(letterToDraw);
    // Centers the glyph: cellSize 48 and a measured width of 20 give an offset of 14 from the
    // cell's left edge.
    int halfWidth= (int)((cellSize - stringBox.x) / 2);
    int halfHeight= (int)((cellSize - stringBox.y) / 2);
    cell.letter= letter;
    cell.origin= new Vector2(halfWidth + cell.bounds.x, halfHeight + cell.bounds.y);
    cell.found= found;
    // A null word writes the letter without touching the cell's words list, which is created on
    // first use.
    if (word != null)
      {
      if (cell.words==null)
        {
        cell.words= new Vector();
        }
      cell.words.add(word);
      }
  }
  final boolean placeWord(Word word)
  {
    boolean placed = false;
    
    // Starts at a random letter and cycles through every letter position once. At each position,
    // that letter is anchored on every cell that already holds it.
    Integer firstIndex = activity.randomInt(word.word.length());
    Integer index      = firstIndex;
    do
    {
      int targetLetter = word.letterAt(index);
      
      Vector matches = new Vector();
      for(int x = 0; x < size.x; x++)
        for(int y = 0; y < size.y; y++)
          if(this.cells[x][y].letter == targetLetter)
            matches.add(new Vector2(x, y));
      
      Enumeration possibleCells = matches.elements();
      while(possibleCells.hasMoreElements())
      {
        Vector2 cell = (Vector2)possibleCells.nextElement();
        if(canPlaceInDirections(word, index, cell))
          return true;
      }
      
      index = (index + 1) % word.word.length();
    } while(index != firstIndex);
    
    // No fit through a matching letter, so try random cells
    do
    {
      // Fallback: ten random cells per letter position, with that letter as the anchor. Placement
      // fails once every position has had its ten tries.
      for(int i = 0; i < 10; i++)
      {
        Vector2 cell = new Vector2(activity.randomInt((int)size.x), activity.randomInt((int)size.y));
        // A true result leaves word.start and word.end holding the fitted span that addWord walks.
        if(canPlaceInDirections(word, index, cell))
          return true;
      }
      
      index = (index + 1) % word.word.length();
    } while(index != firstIndex);
    
    return placed;
  }
  /**
   * Exact, case-sensitive match against placed words that stops at the first hit; an empty list
   * gives false.
   */
  final public boolean containsWord(String wordString)
  {
    boolean contains = false;
    
    Enumeration wordEnum = placedWords.elements();
    while(wordEnum.hasMoreElements())
    {
      Word word = (Word)wordEnum.nextElement();
      contains = word.word.compareTo(wordString) == 0;
      if(contains) break;
    }
    
    return contains;
  }
  
  /**
   * Writes every letter along the span. Only the first and last cells record the word in their
   * words list.
   */
  final void addWord(Word word)
  {
    word.found= false;
    placedWords.add(word);
    
    Word item= null;
    Vector2 direction= new Vector2();
    Vector2 current= new Vector2();
    current.set(word.start);
    // The step is the unit vector from start to end: (7,2) to (4,5) gives (-3,3), reduced per axis
    // to (-1,1). This holds for the straight and 45-degree spans that canPlaceInDirection
    // produces.
    direction.set(word.end);
    direction.subtract(word.start);
    if (direction.x != 0) direction.x=direction.x/Math.abs(direction.x);
    if (direction.y != 0) direction.y=direction.y/Math.abs(direction.y);
    for (int index = 0; index < word.word.length(); index++)
      {
      item= null;
      if ((index==0)||(index==word.word.length()-1))
        {
        item= word;
        }
      placeLetter(word.letterAt(index), current, item, true);
      current.add(direction);
      }
  }
}
