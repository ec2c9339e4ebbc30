/*
 * Loads one language: the asset named by the code plus "translation", passed through
 * identityString, is split on newlines into lines. For example, code "de" reads "detranslation".
 * MenuScreen takes category names from lines by index.
 */
package de.prilanor.wordsearch;

import com.game.render.GameActivity;
import com.game.render.XmlUtil;

import java.util.Vector;

public final class Translation
{
  // Translation properties
  static int CODE_TITLE = 10;
  static int CODE_BODY = 11;
  static int CODE_FOOTER = 12;
  
  // Translation data;
  String name;
  String code;
  Vector lines;
  
  public Translation(GameActivity activity, String languageName, String languageCode)
  {
    name = languageName;
    code = languageCode;
    String translationFile= languageCode+"translation";
    String text= activity.readAssetText(GameActivity.identityString(translationFile));
    this.lines= XmlUtil.splitString(text,"\n");
  }
}
