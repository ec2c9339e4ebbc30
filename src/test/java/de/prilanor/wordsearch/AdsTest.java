/*
 * Plays MainActivity through the Play helpers to check ads and news. The banner becomes the
 * overlay view once the menu is left, is removed on pause and slides back after resume. The
 * interstitial loads when a round starts and is used up when the round is solved. A saved purchase
 * flag keeps both ads off, and two starts against a local HTTP server produce exactly one news
 * request.
 */
package de.prilanor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.game.render.Device;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void theBannerLoadsAfterTheMenuLeavesOnPauseAndSlidesBack() {
		Device<MainActivity> device = Play.start();
		MainActivity activity = device.activity;
		assertSame(activity.bannerAdView, activity.overlayView);
		assertTrue(activity.overlayLoaded);
		device.controller.pause();
		assertNull(activity.bannerAdView.getParent());
		device.controller.resume().windowFocusChanged(true);
		// Waits up to 200 frames, about 3 s, for the banner to be added back.
		for (int i = 0; i < 200 && activity.bannerAdView.getParent() == null; i++)
			device.frame();
		assertSame(activity.layout, activity.bannerAdView.getParent());
		// The animation on the banner's child is its slide-in.
		assertNotNull(activity.bannerAdView.getChildAt(0).getAnimation());
	}

	@Test
	public void theInterstitialLoadsAtARoundAndShowsAtTheSolve() {
		Device<MainActivity> device = Play.start();
		// introTimer is zeroed before the round; after the solve it reads 120.
		device.activity.introTimer = 0;
		Play.tapPlay(device);
		assertTrue(device.activity.interstitialAd.isLoaded());
		// Finding every placed word solves the round.
		for (Object word : device.activity.game.grid.placedWords)
			Play.find(device, (Word) word);
		assertFalse(device.activity.interstitialAd.isLoaded());
		assertEquals(120.0f, device.activity.introTimer, 1.0f);
	}

	@Test
	public void theSavedPurchaseFlagKeepsTheAdsOff() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The save file is written before start, with the flag as an attribute of its root
		// element.
		try (FileOutputStream out = context.openFileOutput("svs.xml", 0)) {
			out.write("<SVS isAdRemoverPurchased=\"true\" />".getBytes(StandardCharsets.UTF_8));
		}
		Device<MainActivity> device = Play.start();
		device.activity.introTimer = 0;
		assertNull(device.activity.overlayView);
		assertFalse(device.activity.overlayLoaded);
		Play.tapPlay(device);
		assertFalse(device.activity.interstitialAd.isLoaded());
		assertTrue(Play.saved(device.activity).contains("isAdRemoverPurchased"));
	}

	@Test
	public void theFirstConnectedStartSendsTheNewsRequestOnce() throws Exception {
		List<String> requests = new CopyOnWriteArrayList<String>();
		// Binds the news host on port 80 and records every request that reaches it.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.games.example"), 80), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			MainActivity activity = new Device<MainActivity>(MainActivity.class).activity;
			// The first start writes firstStart holding the byte 1.
			assertEquals(1, Files.readAllBytes(new File(activity.getFilesDir(), "firstStart").toPath())[0]);
			new Device<MainActivity>(MainActivity.class);
			// Waits up to 5 s for a first request, then 300 ms more, so a duplicate would show.
			for (int wait = 0; wait < 100 && requests.isEmpty(); wait++)
				Thread.sleep(50);
			Thread.sleep(300);
			// Exactly one request across both starts, for language en with clientNewsId 0.
			assertEquals(List.of("/client/news.php?platform=android&game=de.prilanor.wordsearch&language=en&clientNewsId=0"), requests);
		} finally {
			server.stop(0);
		}
	}
}
