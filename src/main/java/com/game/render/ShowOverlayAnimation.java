package com.game.render;

import android.view.animation.TranslateAnimation;

final class ShowOverlayAnimation implements Runnable {
	final GameActivity activity;

	ShowOverlayAnimation(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Clearing overlayRemoved means the overlay is added once, and addView would throw if
		// it already had a parent.
		if (activity.overlayRemoved && activity.overlayLoaded && activity.overlayView.getParent() == null) {
			activity.overlayRemoved = false;
			// bottom-anchored overlays slide up from below, the others slide down from above
			TranslateAnimation anim = activity.overlayAlignment == Alignment.BOTTOM_CENTER
					|| activity.overlayAlignment == Alignment.BOTTOM_LEFT
					|| activity.overlayAlignment == Alignment.BOTTOM_RIGHT ? new TranslateAnimation(0.0F, 0.0F, activity.overlayView
					.getChildAt(0).getHeight(), 0.0F)
					: new TranslateAnimation(0.0F, 0.0F,
					(-(float) activity.overlayView.getChildAt(0).getHeight()), 0.0F);
			anim.setDuration(500L);
			// The child keeps its end position after the 500 ms slide.
			anim.setFillAfter(true);
			// currentScene must implement AnimationListener, or this cast throws.
			anim.setAnimationListener((android.view.animation.Animation.AnimationListener) GameActivity.currentScene);
			activity.overlayView.getChildAt(0).setAnimation(anim);
			activity.overlayView.postInvalidate();
			activity.layout.addView(activity.overlayView);
		}
	}
}
