package com.game.render;

import android.os.Vibrator;

public final class TouchDeviceState {
	public static int SLOT_0 = 0;
	public static int SLOT_1 = 1;
	public static int SLOT_2 = 2;
	public static int SLOT_3 = 3;
	public static int SLOT_4 = 4;
	public static int SLOT_5 = 5;
	public static int SLOT_6 = 6;
	/**
	 * The aliases share indices with SLOT_6 and SLOT_7, so both names address one value.
	 */
	public static int SLOT_6_ALT = 6;
	public static int SLOT_7 = 7;
	public static int SLOT_7_ALT = 7;
	public static int SLOT_8 = 8;
	public static int SLOT_9 = 9;
	public static int SLOT_10 = 10;
	public static int SLOT_11 = 11;
	public static int SLOT_12 = 12;
	public static int SLOT_13 = 13;
	public static int SLOT_14 = 14;
	public static int SLOT_15 = 15;
	public static int SLOT_16 = 16;
	public static int SLOT_17 = 17;
	public static int SLOT_18 = 18;
	public static int SLOT_19 = 19;
	public static int SLOT_20 = 20;
	public static int SLOT_21 = 21;

	/**
	 * All 22 values are copied, but the vibrator reference is shared.
	 */
	public final void copyTo(TouchDeviceState target) {
		for (int i = 0; i < size; i++)
			target.values[i] = this.values[i];
		target.vibrator = this.vibrator;
	}

	final int size = 22;
	public float values[] = new float[size];

	/**
	 * A value moves into other only if its magnitude exceeds 0.1 and exceeds other's magnitude,
	 * and it keeps its sign, so -0.5 replaces 0.3. Zeros never overwrite anything.
	 */
	public final void mergeFrom(TouchDeviceState other) {
		float value, otherValue;
		for (int i = 0; i < size; i++) {
			value = values[i];
			if (value == 0.0F)
				continue;
			value = value > 0 ? value : -value;
			otherValue = other.values[i];
			otherValue = otherValue > 0 ? otherValue : -otherValue;
			if (value > 0.1F && value > otherValue) {
				other.values[i] = values[i];
				if(other.vibrator == null) other.vibrator = this.vibrator;
			}
		}
	}

	public boolean changed = false;
	boolean enabled = true;
	int activeSlot;
	Vibrator vibrator = null;
}
