package de.prilanor.wordsearch;

import com.game.render.GameActivity;
import com.game.render.XmlUtil;

import java.util.Vector;

public final class WordList {
	Vector words = new Vector();

	public WordList(GameActivity activity, WordList[] wordList, String wordsXmlName) {
		int index = 0;
		String xmlName = GameActivity.identityString(wordsXmlName);
		String text = activity.readAssetText(xmlName);
		final Vector<String> array = (Vector<String>) XmlUtil.splitString(text, "\n");
		for (String current: array) {
			Word w = new Word(current);
			w.cellList = wordList;
			// The line position is shared by all languages, so one index finds the same word in
			// every language's list.
			w.wordIndex = index;
			words.add(w);
			index++;
		}
	}
}
