/*
 * One word to place, with its start and end grid cells and a found flag.
 */
package de.prilanor.wordsearch;

import com.game.render.Vector2;

public final class Word
{
  String     word;
  WordList[] lists;
  int        wordIndex;
  Vector2    start = new Vector2();
  Vector2    end   = new Vector2();
  boolean    found = false;
  
    
  public Word(String newWord)
  {
    word = newWord;
  }
  final int letterAt(int index)
  {
    // Returns the UTF-16 char as an int, the form compared with grid cell letters.
    return word.charAt(index);
  }
}
