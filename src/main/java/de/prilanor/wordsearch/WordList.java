/*
 * Reads a text asset line by line into Words, each recording its line index and the shared
 * per-language array, so that the same index finds its translations elsewhere.
 */
package de.prilanor.wordsearch;

import com.game.render.GameActivity;
import com.game.render.XmlUtil;

import java.util.Vector;

public final class WordList {
	Vector words = new Vector();

	public WordList(GameActivity activity, WordList[] wordList, String fileName) {
		int index = 0;
		String assetName = GameActivity.identityString(fileName);
		String text = activity.readAssetText(assetName);
		final Vector<String> array = (Vector<String>) XmlUtil.splitString(text, "\n");
		for (String current: array) {
			Word w = new Word(current);
			w.lists = wordList;
			w.wordIndex = index;
			words.add(w);
			index++;
		}
	}
}
