// Stand-in for the ad service's listener: a() loaded, b() closed, c() left the app, d() opened.
package de.prilanor.wordsearch;

public abstract class AdListener {
	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void onAdFailedToLoad(int error) {
	}
}
