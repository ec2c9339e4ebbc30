/*
 * Removes the activity's overlay view from the layout when it has a parent; overlayView must be
 * non-null.
 */
package com.game.render;

final class RemoveOverlayTask implements Runnable {
	final GameActivity activity;

	RemoveOverlayTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.overlayView.getParent() != null)
			activity.layout.removeView(activity.overlayView);
	}
}
