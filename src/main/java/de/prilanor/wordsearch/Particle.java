/*
 * Holds a rectangle, a rotation and a texture; the constructor fills its own Rect from location
 * instead of storing location.
 */
package de.prilanor.wordsearch;

import com.game.render.Rect;
import com.game.render.Texture;

public final class Particle
{
  Rect bounds= new Rect();
  float     rotation;
  Texture   texture;
  
  public Particle(Rect location, float rotation, Texture sprite)
  {
    bounds.copyFrom(location);
    this.rotation= rotation;
    texture= sprite;
  }
}
