/*
 * Runs one word-search round. load builds the textures, the ten-language word lists and the
 * layout, then startRound fills a fresh WordGrid with up to 15 words plus random filler and lays
 * out the word list below it. Each frame, update handles button taps, the pause and translation
 * overlays, the clock and drag selection, and marks a word found when a drag's end cells share it.
 * draw renders letters, found bars, the live highlight, the word list and the overlays from that
 * shared state. load must run before update or draw, since both read the grid, bounds and word
 * positions that startRound creates.
 */
package de.prilanor.wordsearch;

import com.game.render.RenderTint;
import com.game.render.TextureCache;
import com.game.render.Layers;
import com.game.render.MathUtil;
import com.game.render.Rect;
import com.game.render.SceneNode;
import com.game.render.SpriteBatch;
import com.game.render.Texture;
import com.game.render.Vector2;
import com.game.render.XmlUtil;

import java.util.Iterator;
import java.util.Vector;

public final class GameScreen {
	final int defaultSize;
	boolean allowForward = true;
	boolean allowReversed = false;
	SceneNode backdrop;
	SceneNode categoryLabel;
	Texture[] colors;
	int categoryId = 0;
	SceneNode pauseButton;
	SceneNode topBar;
	SceneNode timeLabel;
	SceneNode uiLayout;
	Texture backgroundTexture;
	SceneNode playField = null;
	Texture[] fieldColors;
	Texture barTexture;
	Translation[] languages;
	public int selectedCategory;
	public int sizeLevel = 8;
	int gridSize = 2;
	final RenderTint letterColor = new RenderTint(0, 0, 0, 255);
	/**
	 * Highlight bar under the finger. startRound resets its height to the tile size each round,
	 * and the drag code sets its width, position and the rotation field.
	 */
	Rect highlightBox = new Rect(300, 300, 800, 72);
	Vector2 gridOffset = new Vector2(0.0f, highlightBox.height/2);
	float fadeAlpha;
	Texture starTexture;
	float rotation = 0.0f;
	boolean dragging = false;
	SceneNode homeButton = null;
	SceneNode playButton = null;
	Vector2 wordStartPos = new Vector2();
	Vector2 wordSpacing = new Vector2();
	SpriteBatch batch;
	Vector2 drawPos = new Vector2();
	Vector2 endPos = new Vector2();
	RenderTint textColor = new RenderTint();
	RenderTint tempColor = new RenderTint();
	Rect overlayRect = new Rect();
	String title = "Translation";
	Vector2 titlePos;
	Rect[] bounds;
	Vector2[] wordPositions;
	WordList[] animalLists;
	WordList[] artMusicFilmLists;
	WordList[] eatDrinkLists;
	WordList[] geographyLists;
	WordList[] historyLists;
	WordList[] miscLists;
	WordList[] natureLists;
	WordList[] sportHealthLists;
	/**
	 * Particles left for each found word, drawn as permanent bars and cleared at the start of each
	 * round.
	 */
	Vector foundBars = new Vector();
	Vector2 start = new Vector2();
	Vector2 end = new Vector2();
	MainActivity activity;
	WordGrid grid = null;
	GridCell startCell = null;
	GridCell endCell = null;
	float elapsedTime = 0.0f;
	int lastTime = 0;
	/**
	 * Starts true so nothing counts as in play until startRound clears it.
	 */
	boolean solved = true;
	boolean paused = false;
	boolean showingWord = false;
	int selectedWordIdx = 0;
	/**
	 * Per-language list array of the tapped word, read together with selectedWordIdx by the
	 * translation overlay.
	 */
	WordList[] selectedWordList = null;
	Vector effects = new Vector();
	int languageCount = 10;
	/**
	 * Default slot, kept by load when the device language matches none of its codes.
	 */
	int languageIndex = 1;

	GameScreen(MainActivity activity) {
		defaultSize = 8;
		this.activity = activity;
		batch = MainActivity.spriteBatch;
	}

	/**
	 * Writes seconds as minutes and two-digit seconds; for example 125 gives minutes 2, remainder
	 * 5 and the text 2:05.
	 */
	private void formatTime(int i) {
		int minutes = i / 60;
		i -= minutes * 60;
		String time = Integer.toString(minutes) + ":";
		if (i < 10) {
			time += "0" + Integer.toString(i);
		}
		else {
			time += Integer.toString(i);
		}
		timeLabel.setText(time);
	}

	/**
	 * Maps a category number to its per-language word-list array and records the number in
	 * categoryId. Category 1 picks a random category through a recursive call, so categoryId ends
	 * up as the concrete category. Any number outside 1 to 9 yields null.
	 */
	private WordList[] wordListsFor(int cat) {
		categoryId = cat;
		WordList[] wordlists = null;
		switch (cat) {
			case 1:
				// random category
				wordlists = wordListsFor(activity.randomInRange(2, 10));
				break;
			case 2:
				wordlists = animalLists;
				break;
			case 3:
				wordlists = artMusicFilmLists;
				break;
			case 4:
				wordlists = eatDrinkLists;
				break;
			case 5:
				wordlists = geographyLists;
				break;
			case 6:
				wordlists = historyLists;
				break;
			case 7:
				wordlists = miscLists;
				break;
			case 8:
				wordlists = natureLists;
				break;
			case 9:
				wordlists = sportHealthLists;
				break;
			default:
				break;
		}
		return wordlists;
	}

	final void startRound() {
		// An interstitial is loaded only when transitions are not blocked and the intro timer has
		// run out.
		if (!activity.transitionBlocked && activity.introTimer <= 0.0f) {
			activity.loadInterstitial();
		}
		showingWord = false;
		solved = false;
		paused = false;
		elapsedTime = 0.0f;
		lastTime = 0;
		formatTime(0);
		foundBars.clear();
		title = (String) languages[languageIndex].lines.elementAt(Translation.CODE_TITLE);
		titlePos = new Vector2((1536.0f - activity.font.measure(title).x) / 2.0f, playField.screenY);

		grid = new WordGrid(this.activity);

		// Determine grid size
		int w = playField.width;
		int size;
		switch (sizeLevel) {
			case 0:
				size = 6;
				break;
			case 1:
				size = 8;
				break;
			case 2:
				size = 10;
				break;
			case 3:
				size = 12;
				break;
			case 4:
				size = 15;
				break;
			default:
				size = 15;
				break;
		}
		// Tiles scale inversely with the grid size, relative to the play field's width at 15
		// cells; for example, a width of 60 and size 10 give 60 * 1.5 = 90.
		int tileSize = (int) (w * (15.0f / size));
		highlightBox.height = tileSize;
		// gridOffset is the drawing origin for the highlight and the found bars, so it follows half
		// the tile height.
		gridOffset.y = highlightBox.height/2;
		grid.initialize(playField.screenX, playField.screenY, size, size, tileSize, allowForward, allowReversed);
		// Category 0 returns null here, which sends every draw below through the random branch.
		WordList[] wordlists = wordListsFor(selectedCategory);
		int wordsLeft = 15; // number of words to place
		int placeFailCount = 0; // increased when word placement fails
		while (true) {
			Word word;
			if (wordlists != null) {
				word = (Word) wordlists[languageIndex].words.elementAt(activity.randomInt(wordlists[languageIndex].words.size()));
			}
			else {
				WordList[] randomLists = wordListsFor(1);
				word = (Word) randomLists[languageIndex].words.elementAt(activity.randomInt(randomLists[languageIndex].words.size()));
			}
			// Words with spaces, single letters, or words already in the grid are skipped without
			// counting as a failure; only a rejected placement raises placeFailCount.
			if (!word.word.contains(" ") && word.word.length() > 1 && !grid.containsWord(word.word)) {
				if (grid.placeWord(word)) {
					grid.addWord(word);
					wordsLeft--;
				} else {
					placeFailCount++;
				}
				// The loop ends once 15 words are placed or more than 500 placements have failed,
				// so a crowded grid can hold fewer than 15 words.
				if (placeFailCount <= 500 && wordsLeft != 0) {
					continue;
				}
				// Both arrays are indexed like placedWords, so taps and drawing find a word's box
				// and position by its list index.
				bounds = new Rect[grid.placedWords.size()];
				wordPositions = new Vector2[grid.placedWords.size()];
				drawPos.set(wordStartPos);
				int i = 0;
				// lay out the word list below the grid, wrapping at the right edge of the view
				for (Word word1 : (Vector<Word>) grid.placedWords) {
					final Vector2 extent = activity.font.measure(word1.word);
					extent.shrink();
					if (drawPos.x + extent.x > activity.viewRect.x + activity.viewRect.width - 40) {
						drawPos.x = wordStartPos.x;
						drawPos.y += extent.y + wordSpacing.y;
					}
					wordPositions[i] = new Vector2(drawPos.x, drawPos.y);
					bounds[i] = new Rect(wordPositions[i], extent.x, extent.y);
					drawPos.x = extent.x + wordSpacing.x + drawPos.x;
					i++;
				}
				// colors is indexed by category number; category 0 uses slot 0.
				topBar.setImage((selectedCategory != 0) ? colors[categoryId] : colors[0]);
				categoryLabel.setText((String) languages[languageIndex].lines.elementAt((selectedCategory == 0) ? 0 : categoryId));
				// fill the remaining cells with random letters A-Z
				for (int k = 0; k < grid.size.y; k++) {
					for (int j = 0; j < grid.size.x; j++) {
						// Only cells still at letter 0 get filler letters, so the letters of placed
						// words are kept.
						if (grid.cells[j][k].letter == 0) {
							grid.placeLetter(activity.randomInRange(65, 91), new Vector2(j, k), null, false);
						}
					}
				}
				return;
			}
		}
	}

	/**
	 * Advances effects and the layout, then acts on at most one state per frame, in the order
	 * translation overlay, solved, paused, playing.
	 */
	public final void update(float delta) {
		uiLayout.tick(delta);
		Iterator i = effects.iterator();
		while (i.hasNext()) {
			Actor actor = (Actor) i.next();
			actor.update(delta);
			if (!actor.alive) {
				i.remove();
			}
		}
		// After a solve, fadeAlpha drops by 0.5 per unit of delta, so unfound letters fade from
		// full to clear over 2 units.
		if (solved && fadeAlpha > 0.0f) {
			fadeAlpha -= 0.5f * delta;
			if (fadeAlpha < 0.0f) {
				fadeAlpha = 0.0f;
			}
		}

		// A release is pressed on the previous frame and not on this one. Buttons are hit-tested
		// at the previous position, where the pointer last was, and each hit returns so the
		// release is not also handled below.
		if (!activity.currentInput.anyPressed() && activity.previousInput.anyPressed()) {
			if (playButton.containsPoint(activity.previousInput.primaryPosition().x, activity.previousInput.primaryPosition().y)) {
				startRound();
				return;
			}
			if (homeButton.containsPoint(activity.previousInput.primaryPosition().x, activity.previousInput.primaryPosition().y)) {
				activity.setGameMode(GameMode.GMODE_MENU);
				return;
			}
			if (pauseButton.containsPoint(activity.previousInput.primaryPosition().x, activity.previousInput.primaryPosition().y) && !solved) {
				paused = !paused;
				// While a translation is shown, the pause cannot be switched off here.
				if (showingWord) {
					paused = true;
				}
				return;
			}
			// a tap on a word in the list below the grid shows its translations
			if (!dragging && activity.currentInput.primaryPosition().y > grid.origin.y + grid.cellSize * grid.size.y) {
				for (int index = 0; index < grid.placedWords.size(); index++) {
					if (bounds[index].contains(activity.currentInput.primaryPosition())) {
						final Word word = (Word) grid.placedWords.elementAt(index);
						selectedWordList = word.lists;
						selectedWordIdx = word.wordIndex;
						showingWord = true;
						return;
					}
				}
			}
		}

		if (showingWord) {
			if (!activity.currentInput.anyPressed() && activity.previousInput.anyPressed() || activity.isBackPressed()) {
				showingWord = false;
			}
		}
		else if (solved) {
			if (activity.isBackPressed()) {
				activity.setGameMode(GameMode.GMODE_MENU);
			}
		}
		else if (paused) {
			if (!activity.currentInput.anyPressed() && activity.previousInput.anyPressed() || activity.isBackPressed()) {
				paused = false;
			}
		}
		else {
			if (activity.isBackPressed()) {
				activity.setGameMode(GameMode.GMODE_MENU);
			}
			// The clock runs only in play, and the label is rewritten only when the whole-second
			// count changes.
			elapsedTime += delta;
			if (lastTime != (int) elapsedTime) {
				lastTime = (int) elapsedTime;
				formatTime(lastTime);
			}
			// A new press starts a selection only if it lands on a cell; the highlight begins one
			// cell wide with no rotation.
			if (activity.currentInput.anyPressed() && !activity.previousInput.anyPressed()) {
				endCell = null;
				startCell = grid.getCellAt(activity.currentInput.primaryPosition());
				if (startCell != null) {
					drawPos.x = startCell.bounds.x + gridOffset.x;
					drawPos.y = startCell.bounds.y + gridOffset.y;
					highlightBox.width = grid.cellSize;
					highlightBox.x = (int) drawPos.x;
					highlightBox.y = (int) drawPos.y;
					rotation = 0.0f;
					highlightBox.clearCache();
					dragging = true;
				}
			}
			else if (activity.previousInput.anyPressed() && activity.currentInput.anyPressed()) {
				if (startCell != null) {
					drawPos.x = startCell.bounds.x;
					drawPos.y = startCell.bounds.y;
					// The vector from the start cell's corner to the pointer stays in drawPos for
					// its length. Its normalized copy in endPos is rounded per component to -1, 0
					// or 1, snapping the drag to one of eight directions.
					Vector2.difference(activity.currentInput.primaryPosition(), drawPos, endPos);
					drawPos.set(endPos);
					endPos.normalize();
					endPos.x = Math.round(endPos.x);
					endPos.y = Math.round(endPos.y);
					// number of cells covered along the snapped drag direction
					int steps = (int) (drawPos.length() / grid.cellSize);
					// Diagonal drags cover more distance per cell, so steps shrink. For example, a
					// length of 300 with cellSize 50 gives 6 steps; down-right gives 6 / 1.5 = 4,
					// and up-left gives 6 / 1.2 = 5.
					if (endPos.x != 0.0f && endPos.y != 0.0f) {
						if (endPos.y < 0.0f && endPos.x < 0.0f) {
							steps = (int) (steps / 1.2f);
						} else {
							steps = (int) (steps / 1.5f);
						}
					}
					int x = (int) (startCell.gridPosition.x + steps * endPos.x);
					int y = (int) (startCell.gridPosition.y + steps * endPos.y);
					// Steps shrink until the end lands inside the grid. If they reach zero, no
					// cell is assigned and endCell keeps its value from earlier in this drag.
					while ((x < 0 || !(x < grid.size.x) || y < 0 || !(y < grid.size.y)) && --steps > 0) {
						x = (int) (startCell.gridPosition.x + steps * endPos.x);
						y = (int) (startCell.gridPosition.y + steps * endPos.y);
					}
					if (x >= 0 && x < grid.size.x && y >= 0 && y < grid.size.y) {
						endCell = grid.cells[x][y];
					}
					if (endCell != null && startCell != endCell) {
						drawPos.x = startCell.bounds.x + grid.cellSize / 2;
						drawPos.y = startCell.bounds.y + grid.cellSize / 2;
						endPos.x = endCell.bounds.x + grid.cellSize / 2;
						endPos.y = endCell.bounds.y + grid.cellSize / 2;
						start.set(drawPos);
						end.set(endPos);
						Vector2.difference(end, start, drawPos);
						// The width spans the centre-to-centre distance plus one cell, so the bar
						// covers both end cells. The box origin is then moved back half a cell
						// along the angle. For example, centres (125,125) and (275,125) with
						// cellSize 50 give width 200, rotation 0 and x 100.
						highlightBox.width = (int) drawPos.length() + grid.cellSize;
						rotation = (float) Math.atan2(drawPos.y, drawPos.x);
						MathUtil.polarToVector(rotation, grid.cellSize / 2, drawPos);
						highlightBox.x = (int) ((int) start.x - drawPos.x);
						highlightBox.y = (int) ((int) start.y - drawPos.y);
						highlightBox.clearCache();
						dragging = true;
					}
					return;
				}
			}
			else if (!activity.currentInput.anyPressed() && activity.previousInput.anyPressed() && dragging) {
				// On release, the selection counts only if both cells carry words and differ; the
				// first word of the start cell that also runs through the end cell is taken.
				if (endCell != null && startCell.words != null && endCell.words != null && startCell != endCell) {
					// first word that runs through both the start and the end cell
					Word word = null;
					for (Iterator cellWords = startCell.words.iterator(); cellWords.hasNext(); ) {
						Word candidate = (Word) cellWords.next();
						if (endCell.words.contains(candidate)) {
							word = candidate;
							break;
						}
					}
					if (word != null && !word.found) {
						// The bar keeps the current texture, and a new random one is chosen for
						// the next highlight.
						Particle bar = new Particle(highlightBox, rotation, barTexture);
						barTexture = fieldColors[activity.randomInt(8)];
						foundBars.add(bar);
						word.found = true;
						boolean allFound = true;
						for (Iterator placed = grid.placedWords.iterator(); placed.hasNext(); ) {
							if (!((Word) placed.next()).found) {
								allFound = false;
								break;
							}
						}
						// Solving fades the unfound letters from full alpha and sends eight stars
						// out at π/4 spacing, a full circle.
						if (allFound) {
							if (!activity.transitionBlocked && activity.introTimer <= 0.0f) {
								activity.showInterstitial();
							}
							solved = true;
							fadeAlpha = 1.0f;
							for (int star = 0; star < 8; star++) {
								new MovingActor(effects, activity, backdrop.screenY + backdrop.height/2, starTexture, star * 0.7853982f);
							}
						}
					}
				}
				// Cleared on every release, matched or not, so the live highlight stops drawing.
				dragging = false;
			}
		}
	}

	/**
	 * Draws in layer order: layout, letters, found bars, live highlight, word list, overlays, then
	 * effects.
	 */
	public final void draw(RenderTint c) {
		batch.begin();
		uiLayout.draw(c);
		textColor.copyFrom(letterColor);
		// The passed tint caps the letter colour, so dimming the whole screen dims the letters
		// too.
		textColor.takeMin(c);
		for (int i = 0; i < grid.size.y; ++i) {
			for (int j = 0; j < grid.size.x; ++j) {
				if (grid.cells[j][i].letter != 0) {
					final String str = new String(Character.toChars(grid.cells[j][i].letter));
					// After a solve, letters not in a found word fade with fadeAlpha, clamped to
					// 255.
					if (solved && !grid.cells[j][i].found) {
						tempColor.alpha = (int) MathUtil.clamp(fadeAlpha * 255.0f, 255.0f);
						batch.drawText(activity.font, str, grid.cells[j][i].origin, tempColor);
					}
					else {
						batch.drawText(activity.font, str, grid.cells[j][i].origin, this.textColor);
					}
				}
			}
		}
		// Bars and the highlight use a colour faded from the passed tint by 0.3.
		XmlUtil.fadeColor(c, textColor, 0.3f);
		for (final Iterator iterator = this.foundBars.iterator(); iterator.hasNext(); ) {
			final Particle particle = (Particle) iterator.next();
			batch.draw(particle.texture, particle.bounds, this.textColor, particle.rotation, this.gridOffset, Layers.DEFAULT);
		}

		if (dragging) {
			batch.draw(barTexture, highlightBox, this.textColor, rotation, gridOffset, Layers.DEFAULT);
		}
		int index = 0;
		for (final Iterator placed = grid.placedWords.iterator(); placed.hasNext(); ++index) {
			final Word word = (Word) placed.next();
			// Unfound words draw at full alpha, but while a translation is shown only the tapped
			// index does. All others drop to a quarter, for example 255 becomes 63.
			if (!word.found && (!showingWord || word.wordIndex == selectedWordIdx)) {
				this.textColor.copyFrom(letterColor);
			}
			else {
				this.textColor.copyFrom(letterColor);
				this.textColor.alpha = (int) (this.textColor.alpha * 0.25f);
			}
			this.textColor.takeMin(c);
			batch.drawText(activity.font, word.word, wordPositions[index], this.textColor, Vector2.ZERO, 0.7f, Layers.DEFAULT);
		}
		// The pause overlay covers the backdrop's band at full 1536 width and draws the pause
		// screen's layout over it.
		if (paused && !solved) {
			overlayRect.x = 0;
			overlayRect.y = backdrop.screenY;
			overlayRect.width = 1536;
			overlayRect.height = backdrop.height;
			batch.drawTexture(backdrop.image, overlayRect, c);
			activity.pauseScreen.layout.drawSubtree(c);
		}
		if (showingWord) {
			drawPos.y = grid.origin.y + 150.0f;
			drawPos.x = wordStartPos.x;
			overlayRect.x = 0;
			overlayRect.y = backdrop.screenY;
			overlayRect.width = 1536;
			overlayRect.height = backdrop.height;
			batch.drawTexture(backgroundTexture, overlayRect, c);
			batch.drawText(activity.font, title, titlePos, c, Vector2.ZERO, 1.0f, Layers.DEFAULT);
			// one line per language, starting with the current one
			int lang = languageIndex;
			for (int j = 0; j < languageCount; ++j) {
				batch.drawText(activity.font, languages[lang].name + ":", drawPos, c, Vector2.ZERO, 0.7f, Layers.DEFAULT);
				drawPos.x += 300.0f;
				// Translations are found by the same line index in every language's list of the
				// category, so those files must stay aligned line for line.
				batch.drawText(activity.font, ((Word) selectedWordList[lang].words.elementAt(selectedWordIdx)).word, drawPos, c, Vector2.ZERO, 0.7f, Layers.DEFAULT);
				drawPos.x = wordStartPos.x;
				drawPos.y += 80.0f;
				lang = (lang + 1) % languageCount;
			}
		}
		for (final Iterator effect = effects.iterator(); effect.hasNext(); ) {
			((Actor) effect.next()).draw(c);
		}
	}

	/**
	 * Loads the textures, word lists and screen layout, then starts a round.
	 */
	public final void load(TextureCache images) {
		starTexture = images.getImage("gfx/star");
		// Maps the device language code to a slot; any other code keeps slot 1, which holds the
		// "en/" translation.
		if (activity.language.compareTo("de") == 0) {
			languageIndex = 0;
		}
		else if (activity.language.compareTo("cs") == 0) {
			languageIndex = 2;
		}
		else if (activity.language.compareTo("es") == 0) {
			languageIndex = 3;
		}
		else if (activity.language.compareTo("fr") == 0) {
			languageIndex = 4;
		}
		else if (activity.language.compareTo("it") == 0) {
			languageIndex = 5;
		}
		else if (activity.language.compareTo("no") == 0 || activity.language.compareTo("nb") == 0) {
			languageIndex = 6;
		}
		else if (activity.language.compareTo("pl") == 0) {
			languageIndex = 7;
		}
		else if (activity.language.compareTo("sv") == 0) {
			languageIndex = 8;
		}
		else if (activity.language.compareTo("ru") == 0) {
			languageIndex = 9;
		}

		backgroundTexture = images.getImage("gfx/color10");
		colors = new Texture[10];
		colors[0] = images.getImage("gfx/color0");
		// Slot i gets file i-1, so categories 2 to 9 get textures 1 to 8, and slot 0 serves
		// category 0.
		for (int i = 2; i < 10; ++i) {
			colors[i] = images.getImage("gfx/color" + Integer.toString(i - 1));
		}

		// load words
		languages = new Translation[languageCount];

		// Assignment order does not matter, but each slot must match the index chosen above for
		// its language.
		languages[0] = new Translation(activity, "GERMAN", "de/");
		languages[1] = new Translation(activity, "ENGLISH", "en/");
		languages[4] = new Translation(activity, "FRANÇAIS", "fr/");
		languages[5] = new Translation(activity, "ITALIANO", "it/");
		languages[3] = new Translation(activity, "ESPAÑOL", "es/");
		languages[2] = new Translation(activity, "ČEŠTINA", "cz/");
		languages[6] = new Translation(activity, "NORSK", "no/");
		languages[7] = new Translation(activity, "POLSKI", "pl/");
		languages[8] = new Translation(activity, "SVENSKA", "se/");
		languages[9] = new Translation(activity, "РУССКИЙ", "ru/");

		animalLists = new WordList[languageCount];
		artMusicFilmLists = new WordList[languageCount];
		eatDrinkLists = new WordList[languageCount];
		geographyLists = new WordList[languageCount];
		historyLists = new WordList[languageCount];
		miscLists = new WordList[languageCount];
		natureLists = new WordList[languageCount];
		sportHealthLists = new WordList[languageCount];

		// Each WordList is handed its whole category array, so its Words can later reach the same
		// category in every language.
		for (int i = 0; i < languageCount; ++i) {
			animalLists[i] = new WordList(activity, this.animalLists,
					languages[i].code + "animals");
			artMusicFilmLists[i] = new WordList(activity, artMusicFilmLists,
					languages[i].code + "artMusicFilm");
			eatDrinkLists[i] = new WordList(activity, this.eatDrinkLists,
					languages[i].code + "eatDrink");
			geographyLists[i] = new WordList(activity, this.geographyLists,
					languages[i].code + "geography");
			historyLists[i] = new WordList(activity, historyLists,
					languages[i].code + "history");
			miscLists[i] = new WordList(activity, miscLists,
					languages[i].code + "misc");
			natureLists[i] = new WordList(activity, natureLists,
					languages[i].code + "nature");
			sportHealthLists[i] = new WordList(activity, sportHealthLists,
					languages[i].code + "sportHealth");
		}

		barTexture = images.getImage("gfx/color1");

		uiLayout = new SceneNode(activity);
		uiLayout.dontScaleOrigin = true;
		uiLayout.load("game.xml", 0, 0, 1.0f, 1.0f);
		homeButton = uiLayout.find("buttonHome");
		playButton = uiLayout.find("buttonPlay");
		topBar = uiLayout.find("topColor");
		backdrop = uiLayout.find("backColor");
		categoryLabel = uiLayout.find("category");
		timeLabel = uiLayout.find("time");
		pauseButton = uiLayout.find("buttonPause");

		// The wordStart node supplies the list origin, and its width and height serve as the gaps
		// between words and lines.
		final SceneNode wordStart = uiLayout.find("wordStart");
		wordStartPos.x = wordStart.screenX;
		wordStartPos.y = wordStart.screenY;
		wordSpacing.x = wordStart.width;
		wordSpacing.y = wordStart.height;

		playField = uiLayout.find("playField");

		fieldColors = new Texture[8];
		for (int j = 0; j < 8; ++j) {
			fieldColors[j] = images.getImage("gfx/color" + Integer.toString(j));
		}

		barTexture = fieldColors[activity.randomInt(8)];
		// Runs last, since it needs the lists, play field, labels and word start set above.
		startRound();
	}
}
