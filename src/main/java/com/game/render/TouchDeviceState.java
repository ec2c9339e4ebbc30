/*
 * Input snapshot of 22 float values, indexed by the button and axis constants, plus a vibrator.
 * copyTo overwrites another snapshot with this one. mergeFrom pushes this snapshot's strong inputs
 * into another, so several devices can be folded into one combined state.
 */
package com.game.render;

import android.os.Vibrator;

public final class TouchDeviceState {
	/**
	 * These indices are public static and not final, so reassigning one changes the mapping for
	 * every reader.
	 */
	public static int BUTTON_A = 0;
	public static int BUTTON_B = 1;
	public static int BUTTON_X = 2;
	public static int BUTTON_Y = 3;
	public static int BUTTON_L1 = 4;
	public static int BUTTON_R1 = 5;
	public static int SLOT_6 = 6;
	/**
	 * LEFT_TRIGGER and RIGHT_TRIGGER share indices with SLOT_6 and SLOT_7, so both names address one
	 * value.
	 */
	public static int LEFT_TRIGGER = 6;
	public static int SLOT_7 = 7;
	public static int RIGHT_TRIGGER = 7;
	public static int BUTTON_SELECT = 8;
	public static int BUTTON_START = 9;
	public static int BUTTON_MENU = 10;
	public static int BUTTON_THUMBL = 11;
	public static int BUTTON_THUMBR = 12;
	public static int DPAD_LEFT = 13;
	public static int DPAD_RIGHT = 14;
	public static int DPAD_UP = 15;
	public static int DPAD_DOWN = 16;
	public static int DPAD_CENTER = 17;
	public static int AXIS_X = 18;
	public static int AXIS_Y = 19;
	public static int AXIS_Z = 20;
	public static int AXIS_RZ = 21;

	public final void copyTo(TouchDeviceState target) {
		for (int i = 0; i < size; i++)
			target.values[i] = this.values[i];
		target.vibrator = this.vibrator;
	}

	final int size = 22;
	public float values[] = new float[size];

	public final void mergeFrom(TouchDeviceState other) {
		float value, otherValue;
		for (int i = 0; i < size; i++) {
			value = values[i];
			if (value == 0.0F)
				continue;
			value = value > 0 ? value : -value;
			otherValue = other.values[i];
			otherValue = otherValue > 0 ? otherValue : -otherValue;
			// A value wins only when its magnitude is above 0.1 and beats the target's, and its
			// sign is kept; -0.8 over 0.5 writes -0.8, while 0.05 is ignored.
			if (value > 0.1F && value > otherValue) {
				other.values[i] = values[i];
				// The first contributing device's vibrator is kept; later ones do not replace it.
				if(other.vibrator == null) other.vibrator = this.vibrator;
			}
		}
	}

	public boolean changed = false;
	boolean dpadFromKeys = true;
	int deviceId;
	Vibrator vibrator = null;
}
