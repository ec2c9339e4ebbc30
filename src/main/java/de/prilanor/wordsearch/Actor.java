/*
 * Base sprite that adds itself to the caller's list when constructed and draws its texture rotated
 * and scaled about origin on the default layer. update does nothing here, so subclasses such as
 * MovingActor supply any motion or expiry.
 */
package de.prilanor.wordsearch;

import com.game.render.RenderTint;
import com.game.render.GameActivity;
import com.game.render.Layers;
import com.game.render.Texture;
import com.game.render.Vector2;
import com.game.render.XmlUtil;

import java.util.Vector;

public class Actor
{
  boolean alive=true;
  float timeLeft=1.0f;
  float rotation=0.0f;
  float scale=1.0f;
  Vector2 position=new Vector2();
  Vector2 origin=new Vector2();
  Texture texture;
  RenderTint color= new RenderTint();
  
  Actor(Vector actorList, Texture sprite)
  {
    texture=sprite;
    actorList.add(this);
  }

  void update(float dTime)
  {
  }

  void draw(RenderTint fadeColor)
  {
    XmlUtil.fadeColor(fadeColor,color,timeLeft);
    GameActivity.spriteBatch.drawRotated(texture, position, color, rotation, origin, scale, Layers.DEFAULT);
  }
}
