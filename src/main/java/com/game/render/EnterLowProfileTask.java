/*
 * Sets the surface view to sticky immersive mode with the navigation bar hidden, so a swipe only
 * shows bars briefly.
 */
package com.game.render;

import android.view.View;

final class EnterLowProfileTask implements Runnable {
	final GameActivity activity;

	EnterLowProfileTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.surfaceView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
}
