/*
 * Holds twelve float input values plus an enabled flag, device id and vibrator.
 */
package com.game.render;

import android.os.Vibrator;

public final class GamepadState {
	public float values[] = new float[12];
	final int size = 12;
	public boolean enabled = false;
	int deviceId;
	Vibrator vibrator = null;
}
