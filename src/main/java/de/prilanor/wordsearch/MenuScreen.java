/*
 * Menu screen built from scene nodes plus two popups and drawn through the shared sprite batch.
 * updateAlpha fades the menu controls out as the popups fade in. layoutLabels refreshes the
 * language and category labels from the game state and resets the toggle alphas. draw renders the
 * layout and then each visible popup. The popups, scene nodes and textures are not assigned here
 * and must be set before these methods run, since each method dereferences them.
 */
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
  MenuItems categoryPopup = null;
  MenuItem  languagePopup = null;
  
  SpriteBatch batch;
  
  Vector2 tempPosition     = new Vector2();
  
  public  SceneNode  layout;
  public  SceneNode  languageLabel;
  public  SceneNode  languageButton;
  public  SceneNode  playButton;
  public  SceneNode  categoryButton;
  public  SceneNode  categoryLabel;
  public  SceneNode  logo;
  public  SceneNode  facebookButton;
  public  SceneNode  moreButton;
  public  SceneNode  forwardToggle;
  public  SceneNode  reverseToggle;
  public  SceneNode  meshButton15;
  public  SceneNode  meshButton12;
  public  SceneNode  meshButton10;
  public  SceneNode  meshButton8;
  public  SceneNode  meshButton6;
  public  Texture[] textures;
  
  
  MenuScreen(MainActivity newActivity)
  {
    visibility = 1;
    activity = newActivity;
    
    //Initialize the SpriteBatch 
    batch = MainActivity.spriteBatch;
  }
  
  final void updateAlpha()
  {
    // Visibility drops as the popups fade in. Example: alphas 0.3 and 0.2 give 0.5.
    visibility = 1.0f - (categoryPopup.alpha + languagePopup.alpha);
    
    playButton.setAlpha(visibility);
    languageButton.setAlpha(visibility);
    languageLabel.setAlpha(visibility);
    categoryLabel.setAlpha(visibility);
    categoryButton.setAlpha(visibility);
    logo.setAlpha(visibility);
    facebookButton.setAlpha(visibility);
    moreButton.setAlpha(visibility);
    
    // Inactive toggles and size buttons stay at 0.5 while visibility is above 0.5 and follow
    // visibility once it drops to 0.5 or below. Visibility 1 gives inactive buttons 0.5;
    // visibility 0.3 gives every button 0.3.
    forwardToggle.setAlpha(activity.game.allowForward || visibility <= 0.5 ? visibility : 0.5f);
    reverseToggle.setAlpha(activity.game.allowReversed || visibility <= 0.5 ? visibility : 0.5f);
    
    // sizeLevel values 4 down to 0 select the 15, 12, 10, 8 and 6 mesh buttons, and only the
    // selected one always follows visibility.
    meshButton15.setAlpha(activity.game.sizeLevel == 4 || visibility <= 0.5 ? visibility : 0.5f);
    meshButton12.setAlpha(activity.game.sizeLevel == 3 || visibility <= 0.5 ? visibility : 0.5f);
    meshButton10.setAlpha(activity.game.sizeLevel == 2 || visibility <= 0.5 ? visibility : 0.5f);
    meshButton8.setAlpha(activity.game.sizeLevel == 1 || visibility <= 0.5 ? visibility : 0.5f);
    meshButton6.setAlpha(activity.game.sizeLevel == 0 || visibility <= 0.5 ? visibility : 0.5f);
  }
  
  public final void draw(RenderTint fadeColor)
  {
    batch.begin();
 
    this.layout.draw(fadeColor);
    
    // A popup with alpha 0 is not drawn; a nonzero alpha is passed as the fade factor.
    if((this.categoryPopup.alpha > 0))
    {
      // The popup color is prepared once and then reused for every row's sprite and label.
      XmlUtil.fadeColor(fadeColor, categoryPopup.color, categoryPopup.alpha);
      for(int i = 0; i < this.categoryPopup.count; i++)
      {
        // The category popup draws its own texture per row; the language popup repeats a single
        // texture.
        MainActivity.spriteBatch.draw(this.categoryPopup.textures[i], this.categoryPopup.positions[i], this.categoryPopup.color);
        MainActivity.spriteBatch.drawText(this.categoryPopup.activity.font, this.categoryPopup.labels[i], this.categoryPopup.labelPositions[i], this.categoryPopup.color);
      }
    }
  
    if( (this.languagePopup.alpha > 0))
    {
      XmlUtil.fadeColor(fadeColor, languagePopup.color, languagePopup.alpha);
      for(int i = 0; i < this.languagePopup.count; i++)
      {
        MainActivity.spriteBatch.draw(this.languagePopup.texture, this.languagePopup.positions[i], this.languagePopup.color);
        MainActivity.spriteBatch.drawText(this.languagePopup.activity.font, this.languagePopup.labels[i], this.languagePopup.labelPositions[i], this.languagePopup.color);
      }
    }

  }
  
  /**
   * Sets alpha 1 for allowed or selected options and 0.5 for the rest, without regard to
   * visibility; layoutLabels ends with this call.
   */
  final void updateToggleAlpha()
  {
    this.forwardToggle.setAlpha(activity.game.allowForward == true ? 1.0f : 0.5f);
    this.reverseToggle.setAlpha(activity.game.allowReversed == true ? 1.0f : 0.5f);
    this.meshButton15.setAlpha(activity.game.sizeLevel == 4 ? 1.0f : 0.5f);
    this.meshButton12.setAlpha(activity.game.sizeLevel == 3 ? 1.0f : 0.5f);
    this.meshButton10.setAlpha(activity.game.sizeLevel == 2 ? 1.0f : 0.5f);
    this.meshButton8.setAlpha(activity.game.sizeLevel == 1 ? 1.0f : 0.5f);
    this.meshButton6.setAlpha(activity.game.sizeLevel == 0 ? 1.0f : 0.5f);
  }
  
  final void layoutLabels()
  {
    languageLabel.setText(activity.game.languages[activity.game.languageIndex].name);
    // Centers the label horizontally on its button and places it 20 below the button's top. A
    // button at x 100 with width 300 and a label width of 120 gives x 190.
    tempPosition.x = languageButton.screenX + ((languageButton.width - languageLabel.width) / 2);
    tempPosition.y = languageButton.screenY + 20;
    languageLabel.setPosition(tempPosition);
  
    // The label text is the entry at selectedCategory in the current language's lines. The same
    // index picks the button texture, so textures must cover every category index.
    categoryLabel.setText((String) (activity.game.languages[activity.game.languageIndex].lines.elementAt(activity.game.selectedCategory)));
    tempPosition.x = categoryButton.screenX + ((categoryButton.width - categoryLabel.width) / 2);
    tempPosition.y = categoryButton.screenY + 20;
    categoryLabel.setPosition(tempPosition); 
    categoryButton.setImage(textures[activity.game.selectedCategory]);
    
    updateToggleAlpha();
    
  }
  
}
