package de.prilanor.wordsearch;

import com.game.render.Rect;
import com.game.render.Texture;

public final class Particle
{
  Rect position= new Rect();
  float     scale;
  Texture   texture;
  
  /**
   * fallSpeed is kept in the scale field.
   */
  public Particle(Rect location, float fallSpeed, Texture sprite)
  {
    position.copyFrom(location);
    scale= fallSpeed;
    texture= sprite;
  }
}
