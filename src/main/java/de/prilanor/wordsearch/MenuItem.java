/*
 * Lays out a ten-row popup that repeats one texture. The rows are centered as a block on the
 * screen, and each row's position, label position, rectangle and label string are kept in parallel
 * arrays.
 */
package de.prilanor.wordsearch;

import com.game.render.RenderTint;
import com.game.render.Rect;
import com.game.render.Texture;
import com.game.render.Vector2;

public final class MenuItem
{
    final int rowGap = 32;

    MainActivity activity;

    int     count;
    Texture texture; 
      
    Vector2 positions[];
    Vector2 labelPositions[];
    Rect bounds[];
    
    float   alpha;
    RenderTint   color = new RenderTint();
      
    String labels[];
    boolean open = false;
      
    MenuItem(MainActivity theActivity, Texture theTexture)
    {
      activity     = theActivity;
      count        = 10;
      texture      = theTexture;
      alpha = 0;
      int startX = (int)((activity.screenSize.x - texture.logicalWidth)  / 2.0f);
      // Example: screen height 1280, texture height 80 and gap 32 give a block of (80+32)*10 =
      // 1120, so startY = 80 and row i sits at 80 + 112i.
      int startY = (int)((activity.screenSize.y - ((texture.logicalHeight + rowGap) * count)) / 2.0f);
      positions = new Vector2[count];
      labelPositions = new Vector2[count];
      bounds = new Rect[count];
      labels = new String[count];
        
      for(int i = 0; i < count; i++)
      {
        positions[i] = new Vector2(startX, (texture.logicalHeight + rowGap) * i + startY);
        labelPositions[i] = new Vector2(0, positions[i].y + 20);
        bounds[i] = new Rect(positions[i], texture.logicalWidth, texture.logicalHeight);
      }    
    }
}
