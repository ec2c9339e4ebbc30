/*
 * Replaces the surface view's system UI flags with low-profile alone, dropping immersive and
 * hidden-navigation flags.
 */
package com.game.render;

import android.view.View;

final class ExitLowProfileTask implements Runnable {
	final GameActivity activity;

	ExitLowProfileTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.surfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}
}
