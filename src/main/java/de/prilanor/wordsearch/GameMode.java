/*
 * Lists the values the main activity's gameMode field takes, such as menu and game.
 */
package de.prilanor.wordsearch;

public enum GameMode {
	GMODE_START, GMODE_MENU, GMODE_GAME, GMODE_SPLASHSCREEN
}
