/*
 * Loads the pause overlay's node tree from pause.xml once, on construction, and keeps it in
 * layout.
 */
package de.prilanor.wordsearch;

import com.game.render.SceneNode;

/**
 * The overlay that GameScreen draws over the playing field while the round is paused.
 */
final class PauseScreen
{
  SceneNode layout;

  PauseScreen(MainActivity activity)
  {
    layout = new SceneNode(activity);
    layout.load("pause.xml", 0, 0, 1.0f, 1.0f);
  }
}
