package com.game.render;

final class EnterLowProfileTask implements Runnable {
	final GameActivity activity;

	EnterLowProfileTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// This sets the whole flag word, replacing the one ExitLowProfileTask sets.
		activity.surfaceView.setSystemUiVisibility(0x00001002);
	}
}
