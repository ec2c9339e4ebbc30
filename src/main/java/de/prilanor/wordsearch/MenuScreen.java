package de.prilanor.wordsearch;

import com.game.render.RenderTint;
import com.game.render.SceneNode;
import com.game.render.SpriteBatch;
import com.game.render.Texture;
import com.game.render.Vector2;
import com.game.render.XmlUtil;

public final class MenuScreen
{
  // MenuScreen properties
  float  visibility;
  MainActivity activity;
  MenuItems topWordRow = null;
  MenuItem  bottomWordRow = null;
  
  SpriteBatch batch;
  
  Vector2 tempPosition     = new Vector2();
  
  public  SceneNode  titleLabel;
  public  SceneNode  wordLabel;
  public  SceneNode  wordPanel;
  public  SceneNode  timerPanel;
  public  SceneNode  scorePanel;
  public  SceneNode  scoreLabel;
  public  SceneNode  levelLabel;
  public  SceneNode  levelPanel;
  public  SceneNode  menuPanel;
  public  SceneNode  soundToggle;
  public  SceneNode  musicToggle;
  public  SceneNode  levelButton4;
  public  SceneNode  levelButton3;
  public  SceneNode  levelButton2;
  public  SceneNode  levelButton1;
  public  SceneNode  levelButton0;
  public  Texture[] textures;
  
  
  MenuScreen(MainActivity newActivity)
  {
    visibility = 1;
    activity = newActivity;
    
    //Initialize the SpriteBatch 
    batch = MainActivity.sceneManager;
  }
  
  final void updateAlpha()
  {
    // Visibility drops as the rows scroll in. Example: offsets 0.3 and 0.2 give 0.5.
    visibility = 1.0f - (topWordRow.scrollOffset + bottomWordRow.scrollOffset);
    
    timerPanel.setAlpha(visibility);
    wordPanel.setAlpha(visibility);
    wordLabel.setAlpha(visibility);
    scoreLabel.setAlpha(visibility);
    scorePanel.setAlpha(visibility);
    levelLabel.setAlpha(visibility);
    levelPanel.setAlpha(visibility);
    menuPanel.setAlpha(visibility);
    
    // Enabled or selected controls follow visibility, and the rest are held at 0.5. Once
    // visibility falls to 0.5 or lower, all fade together. Example: at 0.8 the unselected ones
    // show 0.5, at 0.4 they show 0.4.
    soundToggle.setAlpha(activity.game.allowDiagonal || visibility <= 0.5 ? visibility : 0.5f);
    musicToggle.setAlpha(activity.game.allowReversed || visibility <= 0.5 ? visibility : 0.5f);
    
    levelButton4.setAlpha(activity.game.sizeLevel == 4 || visibility <= 0.5 ? visibility : 0.5f);
    levelButton3.setAlpha(activity.game.sizeLevel == 3 || visibility <= 0.5 ? visibility : 0.5f);
    levelButton2.setAlpha(activity.game.sizeLevel == 2 || visibility <= 0.5 ? visibility : 0.5f);
    levelButton1.setAlpha(activity.game.sizeLevel == 1 || visibility <= 0.5 ? visibility : 0.5f);
    levelButton0.setAlpha(activity.game.sizeLevel == 0 || visibility <= 0.5 ? visibility : 0.5f);
  }
  
  public final void draw(RenderTint fadeColor)
  {
    batch.begin();
 
    this.titleLabel.draw(fadeColor);
    
    // A row with scrollOffset 0 is not drawn; a nonzero offset is passed as the fade factor.
    if((this.topWordRow.scrollOffset > 0))
    {
      XmlUtil.fadeColor(fadeColor, topWordRow.transform, topWordRow.scrollOffset);
      for(int i = 0; i < this.topWordRow.count; i++)
      {
        // The top row draws its own texture per row; the bottom row repeats a single texture.
        MainActivity.sceneManager.draw(this.topWordRow.textures[i], this.topWordRow.positions[i], this.topWordRow.transform);
        MainActivity.sceneManager.drawText(this.topWordRow.activity.font, this.topWordRow.labels[i], this.topWordRow.labelPositions[i], this.topWordRow.transform);
      }
    }
  
    if( (this.bottomWordRow.scrollOffset > 0))
    {
      XmlUtil.fadeColor(fadeColor, bottomWordRow.transform, bottomWordRow.scrollOffset);
      for(int i = 0; i < this.bottomWordRow.count; i++)
      {
        MainActivity.sceneManager.draw(this.bottomWordRow.texture, this.bottomWordRow.positions[i], this.bottomWordRow.transform);
        MainActivity.sceneManager.drawText(this.bottomWordRow.activity.font, this.bottomWordRow.labels[i], this.bottomWordRow.labelPositions[i], this.bottomWordRow.transform);
      }
    }

  }
  
  final void updateToggleAlpha()
  {
    // Gives full alpha when on or selected and half otherwise, ignoring visibility.
    this.soundToggle.setAlpha(activity.game.allowDiagonal == true ? 1.0f : 0.5f);
    this.musicToggle.setAlpha(activity.game.allowReversed == true ? 1.0f : 0.5f);
    this.levelButton4.setAlpha(activity.game.sizeLevel == 4 ? 1.0f : 0.5f);
    this.levelButton3.setAlpha(activity.game.sizeLevel == 3 ? 1.0f : 0.5f);
    this.levelButton2.setAlpha(activity.game.sizeLevel == 2 ? 1.0f : 0.5f);
    this.levelButton1.setAlpha(activity.game.sizeLevel == 1 ? 1.0f : 0.5f);
    this.levelButton0.setAlpha(activity.game.sizeLevel == 0 ? 1.0f : 0.5f);
  }
  
  final void layoutLabels()
  {
    wordLabel.setText(activity.game.languages[activity.game.languageIndex].name);
    // Centres the label in its panel, 20 below the panel top. Example: panel width 200 and label
    // 120 give an offset of 40.
    tempPosition.x = wordPanel.screenX + ((wordPanel.width - wordLabel.width) / 2);
    tempPosition.y = wordPanel.screenY + 20;
    wordLabel.setPosition(tempPosition);
  
    // selectedCategory indexes both the translation lines and textures, so the two must stay in
    // step.
    scoreLabel.setText((String) (activity.game.languages[activity.game.languageIndex].lines.elementAt(activity.game.selectedCategory)));
    tempPosition.x = scorePanel.screenX + ((scorePanel.width - scoreLabel.width) / 2);
    tempPosition.y = scorePanel.screenY + 20;
    scoreLabel.setPosition(tempPosition); 
    scorePanel.setImage(textures[activity.game.selectedCategory]);
    
    updateToggleAlpha();
    
  }
  
}
