/*
 * Actor that moves from x 768 at a fixed velocity while its scale grows. It flags itself dead once
 * its two units of time run out.
 */
package de.prilanor.wordsearch;

import com.game.render.RenderTint;
import com.game.render.MathUtil;
import com.game.render.Texture;
import com.game.render.Vector2;

import java.util.Vector;

public final class MovingActor extends Actor
{
  boolean started = false;
  Vector2 velocity        = new Vector2();
  Vector2 currentPosition = new Vector2();
  
  MainActivity activity;
  
  /**
   * Starts at x 768 with speed 200 along the angle. Scale starts at 0, and timeLeft gives
   * it 2 units of dTime to live.
   */
  MovingActor(Vector actorList, MainActivity theActivity, float y, Texture texture, float angle)
  {
    super(actorList, texture);
    this.activity = theActivity;    
    
    // set values
    this.origin.x = texture.halfWidth;
    this.origin.y = texture.halfHeight;
    this.position.x = 768.0f;
    this.position.y = y;
    this.currentPosition.set(this.position);
    MathUtil.polarToVector(angle, 200.0F, this.velocity);
    this.scale = 0.0f;
    this.started = true;
    this.timeLeft= 2.0f;
  }

  @Override
  final void update(float dTime)
  {
    super.update(dTime);
    
    // Motion accumulates in currentPosition, which is copied into position after the timeLeft
    // check.
    currentPosition.x += velocity.x * dTime;
    currentPosition.y += velocity.y * dTime;
    scale             += dTime;
    timeLeft          -= dTime;
    
    // Example: four updates of 0.5 bring scale to 2 and timeLeft to 0. The actor is then flagged
    // not alive, and timeLeft is clamped so it never goes negative.
    if(timeLeft <= 0)
      {
      timeLeft = 0;
      alive = false;
      }
    this.position.set(currentPosition);
  }
  @Override
  final void draw(RenderTint fadeColor)
  {
    super.draw(fadeColor);
  }
}
