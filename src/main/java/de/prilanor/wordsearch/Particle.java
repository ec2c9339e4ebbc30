package de.prilanor.wordsearch;

import com.game.render.Rectangle;
import com.game.render.Texture;

public final class Particle
{
  Rectangle position= new Rectangle();
  float     scale;
  Texture   texture;
  
  /**
   * fallSpeed is kept in the scale field.
   */
  public Particle(Rectangle location, float fallSpeed, Texture sprite)
  {
    position.copyFrom(location);
    scale= fallSpeed;
    texture= sprite;
  }
}
