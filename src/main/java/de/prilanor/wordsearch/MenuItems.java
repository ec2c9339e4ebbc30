/*
 * Builds the same ten-row popup layout as MenuItem but with one texture per row, so theTextures
 * must hold at least ten entries.
 */
package de.prilanor.wordsearch;

import com.game.render.RenderTint;
import com.game.render.Rect;
import com.game.render.Texture;
import com.game.render.Vector2;

public final class MenuItems
{
    final int rowGap = 32;
    
    MainActivity activity;
    
    int     count;
    Texture[] textures;
   
    Vector2 positions[];
    Vector2 labelPositions[];
    Rect bounds[];

    float alpha;
    RenderTint color = new RenderTint();
    
    String labels[];
    boolean open = false;
    
    MenuItems(MainActivity theActivity, Texture[] theTextures)
    {
      activity     = theActivity;
      count        = 10;
      textures     = theTextures;
      alpha = 0;
      int startX = (int)((activity.screenSize.x - textures[0].logicalWidth)  / 2.0f);
      // Only textures[0] sets the centering, while the loop spaces each row by its own texture's
      // height. With equal heights the block is centered: height 80 on a 1280 screen gives startY
      // 80.
      int startY = (int)((activity.screenSize.y - ((textures[0].logicalHeight + rowGap) * count)) / 2.0f);
      positions = new Vector2[count];
      labelPositions = new Vector2[count];
      bounds = new Rect[count];
      labels = new String[count];
       
      for(int i = 0; i < count; i++)
      {
        positions[i] = new Vector2(startX, (textures[i].logicalHeight + rowGap) * i + startY);
        // Labels start at x 0, 20 below the top of their row.
        labelPositions[i] = new Vector2(0, positions[i].y + 20);
        bounds[i] = new Rect(positions[i], textures[i].logicalWidth, textures[i].logicalHeight);
      }    
   }
}
