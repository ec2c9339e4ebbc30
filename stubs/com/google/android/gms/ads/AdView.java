// Stand-in for the ad service's banner view (no ad service runs here): a plain frame holding one
// empty child of the banner's size, whose loadAd reports a load to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
	AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		float density = getResources().getDisplayMetrics().density;
		removeAllViews();
		addView(new View(getContext()), new LayoutParams((int) (size.width * density), (int) (size.height * density)));
	}

	/**
	 * The id is ignored here, whereas the real AdView stores it.
	 */
	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Reports the load to the listener once the caller's turn on the main thread is over. */
	public void loadAd(AdRequest request) {
		// This always reports a load, whereas the real view may report onAdFailedToLoad.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onAdLoaded();
		});
	}
}
