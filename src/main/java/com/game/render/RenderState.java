package com.game.render;

/**
 * One queued touch event: its position in design units, the pointer count at the time, and
 * whether the pointer is down.
 */
public final class RenderState {
   int pointerId;
   final int modeOne = 1;
   final int modeTwo = 2;
   final int modeThree = 3;
   int offset = 0;
   public int x = 0;
   public int y = 0;
   public int pointerCount = 0;
   public boolean pressed = false;
}
