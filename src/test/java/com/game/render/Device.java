/*
 * Drives a GameActivity the way a device would under Robolectric. The constructor clears the
 * static sprite batch and scene, builds the activity through setup and window focus, then hands it
 * a GL surface. Each frame sleeps about 16 ms, calls onDrawFrame and drains the main looper. The
 * input helpers halve design points into screen pixels and run frames between events, so the game
 * sees each event in its own frame. drawn renders one extra pass into layer 0 and reads the nodes
 * back as text.
 */
package com.game.render;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The device's part for a GameActivity under Robolectric: a GL surface of 768 x 1024 pixels (the
 * OpenGL stand-in) drawn about 60 times a second of real time, touches in screen pixels and the
 * back key.
 */
public final class Device<T extends GameActivity> {
	public final ActivityController<T> controller;
	public final T activity;
	public final GL11 gl = device.OpenGl.create();

	public Device(Class<T> type) {
		// Both fields are static and would otherwise carry over from an earlier activity in the
		// same JVM.
		GameActivity.spriteBatch = null;
		GameActivity.currentScene = null;
		controller = Robolectric.buildActivity(type).setup().windowFocusChanged(true);
		activity = controller.get();
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, 768, 1024);
	}

	/** Draws frames for the given seconds of real time. */
	public Device<T> run(double seconds) {
		// The do-while draws at least one frame even for zero seconds; 0.1 s gives roughly six
		// frames of 16 ms.
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			frame();
		} while (System.nanoTime() < end);
		return this;
	}

	public void frame() {
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		activity.onDrawFrame(gl);
		// idle runs whatever the frame posted to the main looper before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The final 0 is the meta state, and the event has one pointer at x,y.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.onTouch(activity.surfaceView, event);
		// recycle hands the event back to Android's pool once onTouch has used it.
		event.recycle();
	}

	/** A tap at a point of the 1536 x 2048 design, which is at half its value on the screen. */
	public Device<T> tap(float designX, float designY) {
		// The 1536 x 2048 design sits on a 768 x 1024 surface, so design point 768,1464 becomes
		// pixel 384,732.
		touch(MotionEvent.ACTION_DOWN, designX / 2, designY / 2);
		// The frames between down and up let the game see the press before the release.
		run(0.1);
		touch(MotionEvent.ACTION_UP, designX / 2, designY / 2);
		return run(0.1);
	}

	/** A drag between two design points in ten steps. */
	public Device<T> drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0 / 2, y0 / 2);
		run(0.05);
		for (int i = 1; i <= 10; i++) {
			// Step i lies i/10 of the way: from 0,0 to 100,200, step 5 lands at design 50,100,
			// which is pixel 25,50.
			touch(MotionEvent.ACTION_MOVE, (x0 + (x1 - x0) * i / 10) / 2, (y0 + (y1 - y0) * i / 10) / 2);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x1 / 2, y1 / 2);
		return run(0.1);
	}

	public Device<T> back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return run(0.1);
	}

	/**
	 * What the scene draws on layer 0 in a frame, one line an item: the image's file name or the
	 * text, the top left corner in design units, the size and the alpha.
	 */
	public List<String> drawn() {
		SpriteBatch batch = GameActivity.spriteBatch;
		// Layer 0 is emptied before drawing so only this pass is listed, and again afterwards so
		// the next real frame starts empty.
		batch.flushLayer(0);
		// While the first-run notice is up, its frame is drawn at the origin in place of the
		// scene.
		if (activity.firstRunNotice != null)
			batch.draw(activity.firstRunNotice.frame, Vector2.ZERO, RenderTint.WHITE);
		else
			GameActivity.currentScene.onDraw();
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < batch.counts[0]; i++) {
			DrawableNode node = batch.sprites[0][i];
			if (node.type == NodeType.Font)
				lines.add(String.format("text \"%s\" %d %d a=%d", node.text, Math.round(node.x), Math.round(node.y), node.color.alpha));
			else if (node.type == NodeType.Draw)
				lines.add(String.format("image %s %d %d %dx%d a=%d", node.image.fileName,
						Math.round(node.x - node.pivotX * node.scaleX), Math.round(node.y - node.pivotY * node.scaleY),
						Math.round(node.image.logicalWidth * node.scaleX), Math.round(node.image.logicalHeight * node.scaleY),
						node.color.alpha));
		}
		batch.flushLayer(0);
		return lines;
	}
}
