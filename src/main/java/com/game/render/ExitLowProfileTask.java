package com.game.render;

final class ExitLowProfileTask implements Runnable {
	final GameActivity activity;

	ExitLowProfileTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// This replaces the full flag word set by EnterLowProfileTask.
		activity.surfaceView.setSystemUiVisibility(0x00000001);
	}
}
