/*
 * Robolectric tests of start-up: the ad views placed in the layout, the splash screen giving way
 * to a menu that fades in, the menu's first draw records, and the language chosen from the device
 * locale.
 */
package de.prilanor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.game.render.Device;
import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startPutsTheBannerAtTheTopCentreAndMakesTheInterstitial() {
		MainActivity activity = new Device<MainActivity>(MainActivity.class).activity;
		AdView banner = activity.bannerAdView;
		assertSame(activity.layout, banner.getParent());
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// The banner's layout rules must pin it to the top of its parent and centre it
		// horizontally.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(activity.interstitialAdUnitId, activity.interstitialAd.getAdUnitId());
		assertTrue(activity.interstitialAdUnitId.endsWith("INTERSTITIAL_AD_UNIT_ID"));
	}

	@Test
	public void theSplashShowsThenTheMenuFadesIn() {
		Device<MainActivity> device = new Device<MainActivity>(MainActivity.class).run(0.3);
		assertEquals(GameMode.GMODE_SPLASHSCREEN, device.activity.gameMode);
		// At 0.3 s only the full-screen splash image is drawn, and the menu screen has not been
		// built yet.
		assertEquals(List.of("image gfx/splashScreen 0 0 1536x2048 a=255"), device.drawn());
		assertNull(device.activity.menuScreen);

		for (int i = 0; i < 100 && device.activity.gameMode != GameMode.GMODE_MENU; i++)
			device.frame();
		assertEquals(GameMode.GMODE_MENU, device.activity.gameMode);
		assertEquals(24, device.activity.game.animalLists[9].words.size());
		List<String> fading = device.drawn();
		assertTrue(fading.contains("image gfx/buttonPlay 368 520 800x150 a=255"));
		// While the menu fades in, the splash is still the last record drawn, over the menu, with
		// a falling alpha. 0.6 s later it is gone.
		assertTrue(fading.get(fading.size() - 1).startsWith("image gfx/splashScreen 0 0 1536x2048 a="));

		device.run(0.6);
		assertFalse(device.drawn().toString().contains("splashScreen"));
	}

	@Test
	public void theMenuShowsLanguageCategoryAndOptionStates() {
		List<String> drawn = Play.start().drawn();
		assertTrue(drawn.contains("text \"ENGLISH\" 602 720 a=255"));
		assertTrue(drawn.contains("text \"ALL CATEGORIES\" 448 900 a=255"));
		assertTrue(drawn.contains("text \"FORWARD\" 253 1115 a=255"));
		// Active options are drawn with alpha 255 and the others with 127. By default forward is
		// on, reverse is off and 15 is drawn at 127.
		assertTrue(drawn.contains("text \"REVERSE\" 916 1115 a=127"));
		assertTrue(drawn.contains("text \"15\" 1281 1315 a=127"));
	}

	@Test
	@Config(qualifiers = "cs")
	public void aCzechDeviceStartsInCzech() {
		assertEquals(2, Play.start().activity.game.languageIndex);
	}
}
