/*
 * Tests what a GameActivity gets from the device: touches and keys as per-frame snapshots, a back
 * release that counts for exactly one frame, textures that reload after a new GL context, a sprite
 * batch that follows the newest activity, and system bar flags that are set again on resume and on
 * focus. Most tests start a SceneGame on scene data copied to external storage.
 */
package com.game.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import de.prilanor.wordsearch.MainActivity;
import device.OpenGl;

import java.nio.FloatBuffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Input, a new GL context and the system bars, as the device hands them to a GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	/**
	 * debugMode is static and installOnStorage turns it on, so it is cleared for later tests.
	 */
	@After
	public void reset() {
		GameActivity.debugMode = false;
	}

	static KeyEvent key(int action, int code, int deviceId) {
		// The key event carries a device id, which selects the gamepad or touch device entry it
		// updates.
		return new KeyEvent(0, 0, action, code, 0, 0, deviceId, 0);
	}

	@Test
	public void touchesBecomeEachFramesInputState() throws Exception {
		Device<SceneGame> device = SceneGame.onStorage();
		SceneGame game = device.activity;
		// Screen 100,200 is design 200,400 because the surface is half the design size; the
		// tolerance of 2 allows for rounding.
		device.touch(MotionEvent.ACTION_DOWN, 100, 200);
		device.frame();
		assertTrue(game.currentInput.anyPressed());
		assertEquals(200.0f, game.currentInput.primaryPosition().x, 2.0f);
		assertEquals(400.0f, game.currentInput.primaryPosition().y, 2.0f);
		device.touch(MotionEvent.ACTION_MOVE, 100, 250);
		device.frame();
		// A 50-pixel move down is 100 design units of delta.
		assertEquals(0.0f, game.currentInput.deltas[0].x, 2.0f);
		assertEquals(100.0f, game.currentInput.deltas[0].y, 2.0f);
		// A move and a release in the same frame: that frame still reports the press at the new
		// spot, 150 pixels or design 300, and the release only shows one frame later.
		device.touch(MotionEvent.ACTION_MOVE, 150, 250);
		device.touch(MotionEvent.ACTION_UP, 150, 250);
		device.frame();
		assertTrue(game.currentInput.anyPressed());
		assertEquals(300.0f, game.currentInput.primaryPosition().x, 2.0f);
		device.frame();
		assertFalse(game.currentInput.anyPressed());
		// After the release, previousInput still holds the pressed frame.
		assertTrue(game.previousInput.anyPressed());
		assertTrue(game.consumedPrimary.isEmpty());
	}

	@Test
	public void keysBecomeControllerSnapshots() throws Exception {
		Device<SceneGame> device = SceneGame.onStorage();
		SceneGame game = device.activity;
		GamepadState pad = new GamepadState();
		// Device 7 is a gamepad and device 8 a touch device; each key goes to the state whose
		// device id matches.
		pad.deviceId = 7;
		game.gamepadDevices.add(pad);
		TouchDeviceState stick = new TouchDeviceState();
		stick.deviceId = 8;
		game.touchDevices.add(stick);

		game.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 7));
		game.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 8));
		device.frame();
		GamepadState padFrame = game.gamepadStates[0];
		// Index 4 of the gamepad values receives DPAD_LEFT, and the merged state holds the presses
		// of both devices.
		assertEquals(1.0f, padFrame.values[4], 0.0f);
		assertEquals(1.0f, game.touchDeviceStates[0].values[TouchDeviceState.BUTTON_A], 0.0f);
		assertEquals(1.0f, game.mergedDeviceState.values[TouchDeviceState.DPAD_LEFT], 0.0f);
		assertEquals(1.0f, game.mergedDeviceState.values[TouchDeviceState.BUTTON_A], 0.0f);

		game.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT, 7));
		device.frame();
		// padFrame is last frame's snapshot and keeps its 1, while the new snapshot reads 0, so
		// each frame's snapshot is a separate object.
		assertEquals(1.0f, padFrame.values[4], 0.0f);
		assertEquals(0.0f, game.gamepadStates[0].values[4], 0.0f);
		assertEquals(0.0f, game.mergedDeviceState.values[TouchDeviceState.DPAD_LEFT], 0.0f);
	}

	@Test
	public void aBackReleaseLastsOneFrame() throws Exception {
		Device<SceneGame> device = SceneGame.onStorage();
		// back sends a down and an up and then runs about six frames, yet the count is 1.
		device.back();
		assertEquals(1, device.activity.backFrames);
		// A down with no matching up adds nothing.
		device.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		device.run(0.1);
		assertEquals(1, device.activity.backFrames);
	}

	@Test
	public void texturesLoadAgainAfterANewGlContext() throws Exception {
		Device<SceneGame> device = SceneGame.onStorage();
		device.frame();
		Texture red = device.activity.scene.find("red").image;
		FloatBuffer vertices = red.vertices;
		// A new context marks the texture not ready; the next frame reloads it with new vertex
		// buffers.
		device.activity.onSurfaceCreated(OpenGl.create(), null);
		assertFalse(red.ready);
		device.frame();
		assertTrue(red.ready);
		assertNotSame(vertices, red.vertices);

		// A second activity starts after the first is destroyed, and the sprite batch's game must
		// then point at the new one.
		device.controller.pause().stop().destroy();
		SceneGame next = Robolectric.buildActivity(SceneGame.class).setup().get();
		next.onSurfaceCreated(OpenGl.create(), null);
		assertSame(next, GameActivity.spriteBatch.game);
	}

	@Test
	public void theSystemBarsGoLowProfileOnResumeAndOnFocus() {
		Device<MainActivity> device = new Device<MainActivity>(MainActivity.class);
		android.view.View surface = device.activity.surfaceView;
		assertEquals(0x1002, surface.getSystemUiVisibility());
		// The flags are reset to 0 each time, so every assert proves they were set again.
		surface.setSystemUiVisibility(0);
		device.controller.pause().resume();
		assertEquals(0x1002, surface.getSystemUiVisibility());
		surface.setSystemUiVisibility(0);
		device.controller.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals(0x1002, surface.getSystemUiVisibility());
	}
}
