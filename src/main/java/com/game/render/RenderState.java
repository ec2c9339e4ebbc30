package com.game.render;

/**
 * Scroll position, its maximum and a dirty flag.
 */
public final class RenderState {
   int index;
   final int modeOne = 1;
   final int modeTwo = 2;
   final int modeThree = 3;
   int offset = 0;
   public int scrollX = 0;
   public int scrollY = 0;
   public int scrollMax = 0;
   public boolean dirty = false;
}
