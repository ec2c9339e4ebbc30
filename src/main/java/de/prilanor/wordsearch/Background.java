/*
 * Full-screen backdrop: draw starts the shared sprite batch and draws texture at the zero
 * position, tinted by fadeColor. The constructor never assigns texture, so it must be set before
 * the first draw.
 */
package de.prilanor.wordsearch;

import com.game.render.RenderTint;
import com.game.render.SpriteBatch;
import com.game.render.Texture;
import com.game.render.Vector2;

public final class Background
{
  // Background properties
  public float elapsed;
  public Texture texture;
  public boolean finished;
  
  SpriteBatch batch;
  MainActivity activity;
  
  public Background(MainActivity newActivity)
  {
    elapsed  = 0;
    finished = false;
    this.activity = newActivity;
    
    //Initialize the SpriteBatch
    batch = MainActivity.spriteBatch;
  }
  
  public final void draw(RenderTint fadeColor)
  {
    batch.begin();
    batch.draw(this.texture, Vector2.ZERO, fadeColor);
  }
}
