// Stand-in for the ad service's banner sizes: a (320x50), b (468x60) and d (728x90), in dp.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize a = new AdSize(320, 50);
	public static final AdSize b = new AdSize(468, 60);
	public static final AdSize d = new AdSize(728, 90);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The width in dp. */
	public int b() {
		return width;
	}
}
