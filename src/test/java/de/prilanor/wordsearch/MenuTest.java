/*
 * Drives the main menu with taps at design points. It covers the category and language popups and
 * their rows, back closing a popup or the whole app, and the forward and reverse toggles, which
 * cannot both be off. It also covers the grid size buttons, every choice coming back from svs.xml
 * after a restart, taps that hit nothing, and the pages the link buttons open.
 */
package de.prilanor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.render.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void aCategoryRowSetsTheCategoryAndClosesThePopup() throws Exception {
		Device<MainActivity> device = Play.start();
		MenuScreen menu = device.activity.menuScreen;
		Play.tap(device, menu.categoryButton);
		// Runs 0.6 s so the popup finishes opening before it is checked.
		device.run(0.6);
		assertTrue(menu.categoryPopup.open);
		assertTrue(device.drawn().contains("text \"ANIMALS\" 596 498 a=255"));

		// Rows start at y 114 and are 182 apart, and +75 lands inside a row: row 2 is 114 + 364 +
		// 75 = 553.
		device.tap(768, 114 + 2 * 182 + 75);
		assertEquals(2, device.activity.game.selectedCategory);
		assertFalse(menu.categoryPopup.open);
		assertEquals("ANIMALS", menu.categoryLabel.text);
		// The category button takes the texture of row 2.
		assertSame(menu.textures[2], menu.categoryButton.image);
		// Play.saved returns the save file, where the category index is an attribute.
		assertTrue(Play.saved(device.activity).contains("selectedCategory=\"2\""));
	}

	@Test
	public void backClosesAPopupAndNotTheApp() {
		Device<MainActivity> device = Play.start();
		MenuScreen menu = device.activity.menuScreen;
		Play.tap(device, menu.languageButton);
		// Back while the popup is open closes it and leaves the app running.
		device.run(0.6).back();
		assertFalse(menu.languagePopup.open);
		assertFalse(device.activity.isFinishing());
		device.run(1.0);
		// After 1 s the popup has faded to alpha 0, and the language is still index 1.
		assertEquals(0.0f, menu.languagePopup.alpha, 0.0f);
		assertEquals(1, device.activity.game.languageIndex);
	}

	@Test
	public void aLanguageRowSetsTheLanguageOfTheLabels() throws Exception {
		Device<MainActivity> device = Play.start();
		MenuScreen menu = device.activity.menuScreen;
		Play.tap(device, menu.languageButton);
		device.run(0.6);
		assertTrue(device.drawn().stream().anyMatch(line -> line.matches("text \"РУССКИЙ\" \\d+ 1772 a=255")));

		// Row 9 is 114 + 1638 + 75 = 1827, and it switches both labels to Russian.
		device.tap(768, 114 + 9 * 182 + 75);
		assertEquals(9, device.activity.game.languageIndex);
		assertEquals("РУССКИЙ", menu.languageLabel.text);
		assertEquals("ВСЕ КАТЕГОРИИ", menu.categoryLabel.text);
		assertTrue(Play.saved(device.activity).contains("currentLanguage=\"9\""));
	}

	@Test
	public void forwardAndReverseAreNeverBothOff() throws Exception {
		Device<MainActivity> device = Play.start();
		MenuScreen menu = device.activity.menuScreen;
		GameScreen game = device.activity.game;
		Play.tap(device, menu.forwardToggle);
		assertTrue(game.allowForward);
		Play.tap(device, menu.reverseToggle);
		Play.tap(device, menu.forwardToggle);
		assertFalse(game.allowForward);
		assertTrue(game.allowReversed);
		// A toggle that is off shows at half alpha.
		assertEquals(0.5f, menu.forwardToggle.alpha, 0.0f);
		// Reverse is the only mode still on, so this tap leaves it on.
		Play.tap(device, menu.reverseToggle);
		assertTrue(game.allowReversed);
		assertTrue(Play.saved(device.activity).contains("forwardMode=\"false\" reverseMode=\"true\""));
	}

	@Test
	public void theGridSizeIsSavedAndSizesTheNextRound() throws Exception {
		Device<MainActivity> device = Play.start();
		MenuScreen menu = device.activity.menuScreen;
		// The 10 button turns full alpha, the 15 button dims to 0.5, and playFieldMode 2 is saved.
		Play.tap(device, menu.meshButton10);
		assertEquals(1.0f, menu.meshButton10.alpha, 0.0f);
		assertEquals(0.5f, menu.meshButton15.alpha, 0.0f);
		assertTrue(Play.saved(device.activity).contains("playFieldMode=\"2\""));
		Play.tapPlay(device);
		assertEquals(10, (int) device.activity.game.grid.size.x);
		assertEquals(10, device.activity.game.grid.cells[9].length);
	}

	@Test
	public void settingsComeBackAtTheNextStart() {
		Device<MainActivity> device = Play.start();
		MenuScreen menu = device.activity.menuScreen;
		Play.tap(device, menu.meshButton6);
		Play.tap(device, menu.reverseToggle);
		Play.tap(device, menu.categoryButton);
		// Row 5 of the category popup is at 114 + 910 + 75 = 1099.
		device.run(0.6).tap(768, 114 + 5 * 182 + 75);
		// After destroy, a fresh start must read the choices back from the save file: size level 0
		// from the 6 button, reverse on and category 5.
		device.controller.pause().stop().destroy();

		GameScreen game = Play.start().activity.game;
		assertEquals(0, game.sizeLevel);
		assertTrue(game.allowReversed);
		assertEquals(5, game.selectedCategory);
		assertEquals(1, game.languageIndex);
	}

	@Test
	public void aTapOnNoButtonDoesNothing() {
		Device<MainActivity> device = Play.start();
		// Design points 768,1800 and 40,1000 hit no button: the mode stays menu, no popup opens,
		// no page opens and no save file is written.
		device.tap(768, 1800).tap(40, 1000);
		assertEquals(GameMode.GMODE_MENU, device.activity.gameMode);
		assertFalse(device.activity.menuScreen.categoryPopup.open);
		assertFalse(device.activity.menuScreen.languagePopup.open);
		assertNull(shadowOf(device.activity).getNextStartedActivity());
		assertFalse(new java.io.File(device.activity.getFilesDir(), "svs.xml").exists());
	}

	@Test
	public void facebookAndMoreOpenTheirPages() {
		Device<MainActivity> device = Play.start();
		Play.tap(device, device.activity.menuScreen.facebookButton);
		Intent page = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.facebook.com/ExampleDeveloper", page.getDataString());
		Play.tap(device, device.activity.menuScreen.moreButton);
		assertEquals(device.activity.storeUrl, shadowOf(device.activity).getNextStartedActivity().getDataString());

		// checkActivities(true) makes startActivity throw when no activity resolves; the tap must
		// neither crash nor leave the menu.
		shadowOf(device.activity.getApplication()).checkActivities(true);
		Play.tap(device, device.activity.menuScreen.moreButton);
		assertEquals(GameMode.GMODE_MENU, device.activity.gameMode);
	}

	@Test
	public void backInTheMenuClosesTheApp() {
		Device<MainActivity> device = Play.start();
		// In the menu with no popup open, back finishes the activity.
		device.back();
		assertTrue(device.activity.isFinishing());
	}
}
