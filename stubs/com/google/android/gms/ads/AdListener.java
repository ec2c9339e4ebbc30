// Stand-in for the ad service's listener: each event does nothing unless a subclass overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdFailedToLoad(int error) {
	}
}
