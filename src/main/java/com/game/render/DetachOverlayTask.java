/*
 * Removes the activity's overlay view from its layout when that view exists and still has a
 * parent.
 */
package com.game.render;

final class DetachOverlayTask implements Runnable {
	final GameActivity activity;

	DetachOverlayTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.overlayView != null && activity.overlayView.getParent() != null)
			activity.layout.removeView(activity.overlayView);
	}
}
