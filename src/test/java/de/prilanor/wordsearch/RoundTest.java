/*
 * Robolectric tests of a round. Each one starts the app through Play, picks a category and a
 * language on the game screen, taps play, and then checks the grid, the word list, finding and
 * solving, the translation view, pause and the buttons. Drawing is checked through device.drawn(),
 * whose entries are exact strings of text or image name, position and alpha, so any layout change
 * breaks them.
 */
package de.prilanor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.render.Device;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
	/**
	 * Both fields are set before Play is tapped, which is the step that starts the round.
	 */
	static Device<MainActivity> round(int category, int language) {
		Device<MainActivity> device = Play.start();
		device.activity.game.selectedCategory = category;
		device.activity.game.languageIndex = language;
		Play.tapPlay(device);
		return device;
	}

	static Vector<Word> words(Device<MainActivity> device) {
		return (Vector<Word>) device.activity.game.grid.placedWords;
	}

	@Test
	public void playStartsARoundOfTheCategoryInTheLanguage() {
		Device<MainActivity> device = round(2, 9);
		GameScreen game = device.activity.game;
		assertEquals(GameMode.GMODE_GAME, device.activity.gameMode);
		assertEquals(15, (int) game.grid.size.x);
		assertEquals(15, words(device).size());
		// Category 2 takes its words from animalLists, so every placed word must be in that list
		// for language 9.
		for (Word word : words(device))
			assertTrue(game.animalLists[9].words.contains(word));
		// Cells that belong to no word and are not found are filler. Their letters must be A to Z
		// even in language 9, and the round must leave at least one.
		int filler = 0;
		for (GridCell[] column : game.grid.cells)
			for (GridCell cell : column)
				if (cell.words == null && !cell.found) {
					assertTrue(cell.letter >= 'A' && cell.letter <= 'Z');
					filler++;
				}
		assertTrue(filler > 0);
		assertEquals("ЖИВОТНЫЕ", game.categoryLabel.text);
		assertSame(game.colors[2], game.topBar.image);
		// The grid ends at origin.y + 15 cell sizes, and the last listed word must sit below that.
		// The first word is drawn at 48, 1570 with alpha 255 while it is unfound.
		int gridBottom = (int) (game.grid.origin.y + game.grid.cellSize * 15);
		List<String> drawn = device.drawn();
		assertTrue(drawn.contains("text \"" + words(device).get(0).word + "\" 48 1570 a=255"));
		assertTrue(game.wordPositions[14].y > gridBottom);
		assertEquals("0:00", game.timeLabel.text);
		// Frames run until the clock leaves 0:00, at most 200 of them; its first change must be to
		// 0:01.
		for (int i = 0; i < 200 && game.timeLabel.text.equals("0:00"); i++)
			device.frame();
		assertEquals("0:01", game.timeLabel.text);
	}

	@Test
	public void everyCategoryInEveryLanguageFillsARoundWithLettersOfTheFont() {
		Device<MainActivity> device = Play.start();
		GameScreen game = device.activity.game;
		com.game.render.BitmapFont font = device.activity.font;
		// Covers 10 languages and categories 2 to 9, which is 80 rounds. It calls startRound
		// directly instead of tapping play. Each round must place 15 words whose letters, like
		// every language name and line, have glyphs in the font.
		for (int language = 0; language < 10; language++) {
			game.languageIndex = language;
			assertHasGlyphs(font, game.languages[language].name);
			for (Object line : game.languages[language].lines)
				assertHasGlyphs(font, (String) line);
			for (int category = 2; category < 10; category++) {
				game.selectedCategory = category;
				game.startRound();
				assertEquals(language + "/" + category, 15, game.grid.placedWords.size());
				for (Word word : words(device))
					assertHasGlyphs(font, word.word);
			}
		}
	}

	/**
	 * A letter counts as having a glyph when measuring it alone gives a width above 0. The whole
	 * text is the failure message.
	 */
	static void assertHasGlyphs(com.game.render.BitmapFont font, String text) {
		for (char letter : text.toCharArray())
			assertTrue(text, font.measure(String.valueOf(letter)).x > 0);
	}

	@Test
	public void aDragFromFirstToLastLetterFindsTheWord() {
		Device<MainActivity> device = round(3, 1);
		Word word = words(device).get(0);
		// A found word is redrawn at 48, 1570 with alpha 63 instead of 255.
		Play.find(device, word);
		assertTrue(word.found);
		assertEquals(1, device.activity.game.foundBars.size());
		assertTrue(device.drawn().contains("text \"" + word.word + "\" 48 1570 a=63"));
	}

	@Test
	public void aDragThatSpellsNothingFindsNothing() {
		Device<MainActivity> device = round(3, 1);
		GameScreen game = device.activity.game;
		Word word = words(device).get(0);
		GridCell first = game.grid.cells[(int) word.start.x][(int) word.start.y];
		device.drag(first.bounds.x + 40, first.bounds.y + 40, first.bounds.x + 40, first.bounds.y + 40);
		assertFalse(word.found);
		// shorter drops the first letter and ends one step before the last. find therefore drags
		// from the word's first letter but stops one cell short. For a six-letter word it drags
		// over 4 steps, covering 5 cells.
		Word shorter = new Word(word.word.substring(1));
		shorter.start.set(word.start);
		shorter.end.set(word.end);
		shorter.end.subtract(new com.game.render.Vector2(Math.signum(word.end.x - word.start.x), Math.signum(word.end.y - word.start.y)));
		Play.find(device, shorter);
		assertFalse(word.found);
		assertEquals(0, game.foundBars.size());
		assertFalse(game.dragging);
	}

	@Test
	public void theLastWordSolvesTheRound() {
		Device<MainActivity> device = round(4, 0);
		GameScreen game = device.activity.game;
		// Finding every placed word solves the round and starts 8 effects and a fade. The fade's
		// alpha has dropped after 0.3 s but has not yet reached 0.
		for (Word word : words(device))
			Play.find(device, word);
		assertTrue(game.solved);
		assertEquals(8, game.effects.size());
		float fading = game.fadeAlpha;
		device.run(0.3);
		assertTrue(game.fadeAlpha < fading && game.fadeAlpha > 0);
		device.back();
		assertEquals(GameMode.GMODE_MENU, device.activity.gameMode);
	}

	@Test
	public void aTapOnAListedWordShowsItInAllLanguages() {
		Device<MainActivity> device = round(5, 1);
		GameScreen game = device.activity.game;
		Word word = words(device).get(0);
		device.tap(game.wordPositions[0].x + 10, game.wordPositions[0].y + 20);
		assertTrue(game.showingWord);
		List<String> drawn = device.drawn();
		assertTrue(drawn.contains("text \"TRANSLATION\" " + Math.round(game.titlePos.x) + " 220 a=255"));
		for (int language = 0; language < 10; language++) {
			assertTrue(drawn.toString().contains("text \"" + game.languages[language].name + ":\""));
			// The translation in each language is the entry at the same wordIndex in
			// geographyLists, so category 5 is expected to hold the geography words.
			assertTrue(drawn.toString().contains("text \"" + ((Word) game.geographyLists[language].words.get(word.wordIndex)).word + "\""));
		}
		// 768 is the horizontal centre of the 1536-wide design screen. A tap there closes the
		// view, and back closes it too without leaving the game.
		device.tap(768, 1000);
		assertFalse(game.showingWord);
		device.tap(game.wordPositions[0].x + 10, game.wordPositions[0].y + 20).back();
		assertFalse(game.showingWord);
		assertEquals(GameMode.GMODE_GAME, device.activity.gameMode);
	}

	@Test
	public void pauseShowsTheOverlayAndStopsTheTime() {
		Device<MainActivity> device = round(6, 1);
		GameScreen game = device.activity.game;
		Play.tap(device, game.pauseButton);
		assertTrue(game.paused);
		List<String> drawn = device.drawn();
		assertTrue(drawn.contains("image gfx/pauseBox 368 900 800x200 a=255"));
		assertTrue(drawn.contains("text \"PAUSE\" 642 960 a=255"));
		float time = game.elapsedTime;
		device.run(1.1);
		assertEquals(time, game.elapsedTime, 0.0f);
		device.tap(768, 1000);
		assertFalse(game.paused);
		device.run(0.2);
		assertTrue(game.elapsedTime > time);
	}

	@Test
	public void homePlayAndBackInTheGame() {
		Device<MainActivity> device = round(7, 1);
		GameScreen game = device.activity.game;
		WordGrid grid = game.grid;
		// playButton inside the game starts a new round with a new grid object. Back from a round
		// returns to the menu without finishing the activity.
		Play.tap(device, game.playButton);
		assertNotSame(grid, game.grid);
		assertEquals(GameMode.GMODE_GAME, device.activity.gameMode);
		Play.tap(device, game.homeButton);
		assertEquals(GameMode.GMODE_MENU, device.activity.gameMode);
		Play.tapPlay(device);
		device.back();
		assertEquals(GameMode.GMODE_MENU, device.activity.gameMode);
		assertFalse(device.activity.isFinishing());
	}
}
