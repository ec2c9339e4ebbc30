package de.prilanor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.game.render.Device;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startPutsTheBannerAtTheTopCentreAndMakesTheInterstitial() {
		MainActivity activity = new Device<MainActivity>(MainActivity.class).activity;
		AdView banner = activity.bannerAdView;
		assertSame(activity.layout, banner.getParent());
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(activity.interstitialAdUnitId, activity.interstitialAd.getAdUnitId());
		assertTrue(activity.interstitialAdUnitId.endsWith("INTERSTITIAL_AD_UNIT_ID"));
	}
}
