/*
 * Runs a 2D OpenGL ES game loop inside an Android activity: it fits a fixed design resolution into
 * the screen, then on each frame advances and draws the current scene and the sprite batch. Touch
 * events arrive on the UI thread and are queued per pointer id, and callers read them through
 * updateTouches and clearTouches. Key and joystick events write into live per-device state
 * objects, and each frame onDrawFrame copies these into fixed snapshot arrays and merges them into
 * one shared state. GLSurfaceView calls onSurfaceCreated before any frame, and that is where the
 * snapshot arrays, the sprite batch and the viewport are built. An optional first-run notice
 * stands in for the scene until it is dismissed.
 */
package com.game.render;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The activity is its own renderer, touch listener, sensor listener and animation listener, so
 * every callback shares these fields. Flags that onCreate reads (useExternalAssets, useDefaultEgl,
 * soundPoolMaxStreams, the design size) only take effect if a subclass sets them before onCreate
 * runs.
 */
public abstract class GameActivity extends Activity implements SensorEventListener,
		GLSurfaceView.Renderer, View.OnTouchListener, Animation.AnimationListener {
	/**
	 * Created in onCreate. Both randomInRange and randomInt draw from it.
	 */
	public Random random;
	public Locale locale;
	public String language;
	/**
	 * The part of the design area that is visible on screen, in design units. It is allocated in
	 * onCreate and filled by layoutViewport.
	 */
	public Rect viewRect;
	/**
	 * onCreate first sets this from the display size, and layoutViewport later replaces it with
	 * the real surface size.
	 */
	public int screenWidth;
	public int screenHeight;
	/**
	 * Derived in onCreate from the screen height and the display's vertical dpi.
	 */
	public float screenSizeInches;

	/**
	 * System.nanoTime of the previous frame. onDrawFrame subtracts it to get frameDelta.
	 */
	long lastFrameTime;
	public static boolean debugMode = false;
	/**
	 * Seconds since the last frame, capped at maxFrameTime. It is set to 0 for the first frame
	 * after focus returns.
	 */
	float frameDelta;
	/**
	 * Either 1 or 2, set on every touch event and copied into each queued RenderState. More than
	 * two fingers still counts as 2.
	 */
	int pointerCount;
	/**
	 * The length of the touch-device snapshot arrays. Devices beyond this count are left out of
	 * the per-frame copy.
	 */
	int maxTouchDevices = 8;
	public RelativeLayout layout;
	// 0 when the display's natural orientation is landscape, 1 otherwise
	int orientation;
	/**
	 * Inserted between the external storage root plus "/" and the asset name in readAssetText's
	 * fallback path. No separator follows it, so a non-empty value must end with one.
	 */
	public static String assetFolder = "";

	/**
	 * Set when focus returns, so that the first frame after a pause gets delta 0 and not the whole
	 * time spent paused.
	 */
	boolean skipNextDelta;
	boolean landscape;

	/**
	 * The event that updateTouches or clearTouches picked for pointer id 0. It stays null until
	 * the first event arrives and keeps its last position after release.
	 */
	RenderState primaryTouch;
	RenderState secondaryTouch;

	/**
	 * Static, so it outlives a single activity instance. onDrawFrame updates and draws it, and
	 * onDestroy clears it.
	 */
	public static Listener currentScene;

	/**
	 * When true, the view uses the default EGL config with no depth buffer and layoutViewport
	 * turns on dithering. Otherwise an RGBA 8-8-8-8 config with no depth or stencil is requested.
	 */
	public boolean useDefaultEgl;

	public Alignment overlayAlignment;
	public ViewGroup overlayView;
	public com.a.a.a.a.b assetLoader;
	public static SpriteBatch spriteBatch = null;
	public InputState currentInput;
	public InputState previousInput;
	/**
	 * Per-frame snapshots with maxGamepads entries, reallocated in onSurfaceCreated. Each frame's
	 * slots are fresh objects, so previous snapshots are never overwritten.
	 */
	public GamepadState[] gamepadStates;
	public GamepadState[] previousGamepadStates;
	
	/**
	 * Snapshots of the joystick-type devices, indexed by their position in touchDevices, capped at
	 * maxTouchDevices.
	 */
	public TouchDeviceState[] touchDeviceStates;
	public TouchDeviceState[] previousTouchStates;
	
	/**
	 * Rebuilt as a new object every frame from all d-pad-only devices. The previous frame's object
	 * moves to previousMergedDeviceState.
	 */
	public TouchDeviceState mergedDeviceState;
	public TouchDeviceState previousMergedDeviceState;

	int maxGamepads = 8;
	/**
	 * The number of coming frames on which the scene's onUpdate is skipped. onDraw still runs on
	 * those frames.
	 */
	public int pendingSkipFrames = 0;
	/**
	 * Read only when onCreate builds the SoundPool.
	 */
	public int soundPoolMaxStreams = 16;

	public boolean debugOverlay = false;
	public int assetSet = 1;
	public int assetLocale = 0;

	/**
	 * When true, onCreate builds assetLoader and readAssetText reads through it. If the loader
	 * comes back null, onCreate returns before the surface or audio is set up.
	 */
	public boolean useExternalAssets = false;
	/**
	 * When true, onPause ends the whole process once the GL view has been paused.
	 */
	public boolean exitOnPause = false;
	public SoundPool soundPool = null;
	public MediaPlayer musicPlayer;
	/**
	 * When true, window focus changes no longer pause or resume the loop.
	 */
	public boolean suppressFocusChange = false;
	/**
	 * When true, the scene draws over the previous frame, because the color buffer is not cleared
	 * before onDraw.
	 */
	public boolean keepFrameBuffer = false;


	/**
	 * Accelerometer values remapped to the device's natural orientation by onSensorChanged.
	 */
	float[] accelerometer = new float[3];

	/**
	 * Whether the back key was up when the current frame began. This lets a release that happens
	 * mid-frame survive into the next frame.
	 */
	boolean backUpAtFrameStart = false;

	public boolean backKeyDown = false;
	/**
	 * Set by a tracked back release and cleared at the end of a frame that began with the key up.
	 * Trace: the key goes up between frames, so the next frame starts with it up, isBackPressed is
	 * true during that frame's update, and the flag is cleared at that frame's end. Each release
	 * therefore reports for one whole frame.
	 */
	public boolean backKeyPressed = false;

	/**
	 * While true, onDrawFrame never starts the overlay animation.
	 */
	public boolean transitionBlocked = false;

	/**
	 * Divides the spare space left after fitting the design area. With 2 the area is centered.
	 * Example: 80 px of spare height gives an offset of 40.
	 */
	public float centerDivisor = 2.0F;
	/**
	 * The design resolution that the ortho projection maps onto the viewport. setDesignSize
	 * changes it, and the change takes effect at the next layoutViewport.
	 */
	float designWidth = 480.0F;
	float designHeight = 800.0F;
	/**
	 * Returns its argument unchanged.
	 */
	public static String identityString(String s) {
		return s;
	}
	/**
	 * Grows by frameDelta each drawn frame, but only in lowApiMode.
	 */
	float soundTimer = 0.0F;
	
	/**
	 * Chooses which design axis fills the screen: width when true, height when false. The other
	 * axis is then letterboxed or cropped.
	 */
	boolean widthScaled = false;
	public float scaleFactor = 1.0F;

	/**
	 * While set, onDrawFrame does nothing. onPause and focus loss set it, and onResume and focus
	 * gain clear it.
	 */
	boolean paused = false;
	boolean muted = false;
	/**
	 * When false, media play, rewind and fast-forward keys go to the platform's default handling
	 * and are not consumed.
	 */
	public boolean mediaKeysEnabled = false;
	
	int deviceCount = 0;
	public boolean pendingExit = false;
	public AlertDialog.Builder dialogBuilder = null;
	public boolean loadingDone = false;
	boolean rendererInit = false;

	public boolean wasPlaying = false;
	public Vibrator vibrator = null;
	public boolean isSoftwareRenderer = false;

	/**
	 * Starts at 24 and is replaced in onCreate by the VM's maximum heap in mebibytes. Example:
	 * 268435456 bytes / 1048576 gives 256.
	 */
	public long maxMemoryMb = 24L;

	/**
	 * Returns the axis value, or 0 while its magnitude stays within the range's flat zone or when
	 * the device reports no range for that axis. A negative historyIndex reads the current sample.
	 * Example: flat 0.1 with value 0.05 gives 0, and with value -0.5 gives -0.5. A value exactly
	 * equal to flat also gives 0.
	 */
	private static float readAxis(MotionEvent event, InputDevice motionDevice,
			int axisId, int historyIndex) {
		InputDevice.MotionRange range = motionDevice.getMotionRange(axisId,
				event.getSource());
		if (range != null) {
			float deadzone = range.getFlat();
			float value = historyIndex < 0 ? event.getAxisValue(axisId) : event
					.getHistoricalAxisValue(axisId, historyIndex);
			if (Math.abs(value) > deadzone) {
				return value;
			}
		}
		return 0;
	}

	/**
	 * Rebuilds both device lists from scratch, so any held values are lost. Devices with a gamepad
	 * or joystick source become TouchDeviceState entries keyed by deviceId. Devices with
	 * a d-pad only become GamepadState entries keyed by device id. On API 9 and below there are no
	 * entries at all.
	 */
	private void refreshInputDevices() {
		// Collects the ids of devices whose sources include the full gamepad or joystick bits,
		// with no duplicates.
		ArrayList<Integer> joystickIds = new ArrayList<Integer>();
		// InputDevice.getDeviceIds needs an API level above 9. On older systems both lists end up
		// empty.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			int[] deviceIds = InputDevice.getDeviceIds();
			for (int id : deviceIds) {
				int sources = InputDevice.getDevice(id).getSources();
				if ((((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) || ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK))
						&& !joystickIds.contains(Integer.valueOf(id))) {
					joystickIds.add(Integer.valueOf(id));
				}
			}
		}
		TouchDeviceState dev;
		this.touchDevices = new ArrayList<TouchDeviceState>();
		for (Integer i : joystickIds) {
			dev = new TouchDeviceState();
			dev.deviceId = i.intValue();
			// A device vibrator is attached only on API 16 and up, and only if the device reports
			// that it has one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Vibrator vibro = InputDevice.getDevice(i).getVibrator();
				if (vibro.hasVibrator()) {
					dev.vibrator = vibro;
				}
			}
			this.touchDevices.add(dev);
		}
		// A device can land in only one of the two lists, because collectDpadDeviceIds excludes
		// any device that has gamepad or joystick bits.
		ArrayList<Integer> dpadDeviceIds = collectDpadDeviceIds();
		GamepadState pad;
		this.gamepadDevices = new ArrayList<GamepadState>();
		for (Integer i : dpadDeviceIds) {
			pad = new GamepadState();
			pad.deviceId = i.intValue();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Vibrator vibro = InputDevice.getDevice(i).getVibrator();
				if (vibro.hasVibrator()) {
					pad.vibrator = vibro;
				}
			}
			this.gamepadDevices.add(pad);
		}
	}

	/**
	 * Returns a value from min up to but not including max. Example: (3, 7) gives 3 to 6. Equal
	 * bounds return min. If max < min, nextInt throws, and the exception is caught, so the result
	 * is 0.
	 */
	public final int randomInRange(int min, int max) {
		// This guard keeps the call away from nextInt(0), which throws.
		if (min != max) {
			try {
				return min + this.random.nextInt(max - min);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		return min;
	}

	/**
	 * Only sets the fields. The viewport and projection pick them up on the next layoutViewport
	 * call, and onCreate uses them for its first viewScale.
	 */
	public final void setDesignSize(float width, float height) {
		this.designWidth = width;
		this.designHeight = height;
	}

	/**
	 * The clear color. onSurfaceCreated and layoutViewport apply it, and resetClearColor changes
	 * it.
	 */
	float clearRed = 0.0F;
	float clearGreen = 0.0F;
	float clearBlue = 0.0F;
	float clearAlpha = 1.0F;

	/**
	 * onCreate creates this only while it is null, so a subclass can supply its own view
	 * beforehand.
	 */
	public GLSurfaceView surfaceView = null;
	public GL10 gl10 = null;
	public GL11 gl11 = null;

	/**
	 * Set in onCreate on API 9 and below. It switches on soundTimer counting in onDrawFrame.
	 */
	public boolean lowApiMode = false;

	/**
	 * Returns the ids of devices that have a d-pad source but neither gamepad nor joystick bits.
	 * With ignoreHdmi set, names that start with "HDMI" or "Virtual" are skipped, because matches
	 * needs the whole name to fit the pattern. Example: "HDMI CEC" is skipped but "My HDMI" is
	 * kept. A null name is always kept.
	 */
	private ArrayList<Integer> collectDpadDeviceIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			int[] deviceIds = InputDevice.getDeviceIds();
			for (int i = 0, imax = deviceIds.length; i < imax; ++i) {
				InputDevice dev = InputDevice.getDevice(deviceIds[i]);
				int sources = dev.getSources();
				if (((sources & InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD)
						&& ((sources & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK)
						&& ((sources & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD)) {
					String devName = dev.getName();
					if (!ignoreHdmi || devName == null
							|| !devName.matches("HDMI(.*)")
							&& !devName.matches("Virtual(.*)")) {
						if (!result.contains(Integer.valueOf(deviceIds[i]))) {
							result.add(Integer.valueOf(deviceIds[i]));
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Remembers the last bound texture name and skips glBindTexture when it is asked to bind the
	 * same one again. onSurfaceCreated resets the cache to -1, so the first bind in a new context
	 * always reaches GL.
	 */
	public final void bindTexture(int i) {
		if (this.boundTexture != i) {
			this.gl10.glBindTexture(GL10.GL_TEXTURE_2D, i);
		}
		this.boundTexture = i;
	}
	/**
	 * Returns the design-space x of pointer 0 or 1. Any other index, or a pointer that has never
	 * had an event, gives 0.
	 */
	public final int getTouchX(int i) {
		switch (i) {
		case 0:
			if (primaryTouch != null) {
				return this.primaryTouch.x;
			}
			break;
		case 1:
			if (secondaryTouch != null) {
				return this.secondaryTouch.x;
			}
			break;
		}
		return 0;
	}

	public final boolean isBackPressed() {
		if (backKeyPressed && !backKeyDown) {
			return true;
		}
		return false;
	}

	/**
	 * Sets red, green and blue to one fixed value with alpha 1. If GL exists the color is applied
	 * at once; otherwise onSurfaceCreated applies it later. The GL call only works on the
	 * rendering thread, where the context is current.
	 */
	public final void resetClearColor() {
		clearRed = 0.9254902f;
		clearBlue = 0.9254902f;
		clearGreen = 0.9254902f;
		clearAlpha = 1.0f;
		if (gl10 != null) {
			gl10.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
		}
	}

	public final int getTouchY(int i) {
		switch (i) {
		case 0:
			if (primaryTouch != null) {
				return this.primaryTouch.y;
			}
			break;
		case 1:
			if (this.secondaryTouch != null) {
				return this.secondaryTouch.y;
			}
			break;
		}
		return 0;
	}

	/**
	 * Makes sure onLoad runs at most once per activity, even though initScene can be reached
	 * again.
	 */
	boolean sceneLoaded = false;
	
	/**
	 * The scene is loaded only once per activity. Clearing the stored flag means the first-run
	 * screen does not come back on the next launch.
	 */
	final void initScene() {
		// onLoad is deferred while currentScene is null, and a later initScene call will try
		// again.
		if (!this.sceneLoaded && currentScene != null) {
			currentScene.onLoad(textureManager);
			this.sceneLoaded = true;
		}
		// Writes the preference that onSurfaceCreated checks, so later launches skip the notice.
		if (this.firstRun) {
			getSharedPreferences("localPreferences", MODE_PRIVATE).edit()
					.putBoolean("isFirstRun", false).commit();
			this.firstRun = false;
		}
	}

	/**
	 * Pointer 1 is checked first. Example: pointer 0 lifted while pointer 1 is held gives 2.
	 */
	public final int getTouchCount() {
		if (isTouchActive(1)) {
			return 2;
		}
		if (isTouchActive(0)) {
			return 1;
		}
		return 0;
	}

	public final boolean isTouchActive(int i) {
		switch (i) {
		case 0:
			return this.primaryTouch != null && this.primaryTouch.pressed;
		case 1:
			return this.secondaryTouch != null && this.secondaryTouch.pressed;
		default:
			return false;
		}
	}

	/**
	 * Valid only for index 0 or 1, because the array has two entries and any other index throws.
	 */
	public final float getDeltaX(int index) {
		return this.pointerDeltaX[index];
	}

	/**
	 * For each pointer, the last pressed event in the queue wins, and if none is pressed the last
	 * event is used. A down and an up that both arrive within one frame therefore still show one
	 * pressed frame. The queue methods use the same monitor, so no event can be added in the
	 * middle of the scan.
	 */
	public final synchronized void updateTouches() { 
		RenderState chosen = null;
		// An empty queue keeps the previous choice. A pointer held still with no new events keeps
		// reading as pressed with a delta of 0.
		if (this.primaryTouchQueue.size() > 0) {
			for (RenderState pt : primaryTouchQueue) {
				this.consumedPrimary.add(pt);
				if (pt.pressed) {
					chosen = pt;
				}
			}
			if (chosen == null) {
				chosen = primaryTouchQueue.lastElement();
			}
			primaryTouch = chosen;
		}
		chosen = null;
		if (this.secondaryTouchQueue.size() > 0) {
			for (RenderState pt : this.secondaryTouchQueue) {
				this.consumedSecondary.add(pt);
				if (pt.pressed) {
					chosen = pt;
				}
			}
			if (chosen == null) {
				chosen = this.secondaryTouchQueue.lastElement();
			}
			secondaryTouch = chosen;
		}
		// lastPointer is only updated while the pointer is pressed, so after a release it keeps
		// the old position. Example: a touch released at x 100 and a new press at x 300 give a
		// first delta of 200.
		if ((primaryTouch == null) || !primaryTouch.pressed) {
		} else {
		   // The deltas are taken against the last position seen while the pointer was down.
		   // Example: previous x 100, current x 130 gives delta 30. The first touch ever measures
		   // from 0.
		   pointerDeltaX[0] = primaryTouch.x - lastPointerX[0];
		   pointerDeltaY[0] = primaryTouch.y - lastPointerY[0];
		   lastPointerX[0] = primaryTouch.x;
		   lastPointerY[0] = primaryTouch.y;	
		}
		 
		if (this.secondaryTouch == null || !this.secondaryTouch.pressed) { 
		} else {
		   pointerDeltaX[1] = secondaryTouch.x - lastPointerX[1];
		   pointerDeltaY[1] = secondaryTouch.y - lastPointerY[1];
		   lastPointerX[1] = secondaryTouch.x;
		   lastPointerY[1] = secondaryTouch.y;
		}
	}

	public final float getDeltaY(int index) {
		return pointerDeltaY[index];
	}

	/**
	 * Moves each pointer to its newest queued event so that the next frame starts from its real
	 * state. It removes only the events that updateTouches consumed, so events queued meanwhile
	 * stay for the next frame. It also zeroes the deltas, so getDeltaX and getDeltaY only hold
	 * values between updateTouches and clearTouches.
	 */
	public final synchronized void clearTouches() {
		// The newest event may have arrived after updateTouches ran. In that case it becomes the
		// current touch but stays in the queue, so the next updateTouches considers it again.
		if (this.primaryTouchQueue.size() > 0) {
			if (this.primaryTouch != this.primaryTouchQueue.lastElement()) {
				primaryTouch = primaryTouchQueue.lastElement();
			}
			for (RenderState pt : consumedPrimary) {
				primaryTouchQueue.remove(pt);
			}
			consumedPrimary.clear();
		}
		if (secondaryTouchQueue.size() > 0) {
			if (secondaryTouch != this.secondaryTouchQueue.lastElement()) {
				secondaryTouch = secondaryTouchQueue.lastElement();
			}
			for (RenderState pt : consumedSecondary) {
				secondaryTouchQueue.remove(pt);
			}
			consumedSecondary.clear();
		}
		pointerDeltaY[0] = 0;
		pointerDeltaY[1] = 0;
		pointerDeltaX[0] = 0;
		pointerDeltaX[1] = 0;
	}

	/**
	 * Index 0 is for pointer id 0 and index 1 for pointer id 1. Only updateTouches writes the
	 * deltas and positions, and clearTouches zeroes the deltas.
	 */
	float[] pointerDeltaX = { 0f, 0f };
	float[] pointerDeltaY = { 0f, 0f };
	float[] lastPointerX = { 0f, 0f };
	float[] lastPointerY = { 0f, 0f };

	/**
	 * onTouch fills these on the UI thread and updateTouches drains them on the caller's thread.
	 * Both sides go through synchronized methods of this activity.
	 */
	volatile Vector<RenderState> primaryTouchQueue = new Vector<RenderState>();
	volatile Vector<RenderState> secondaryTouchQueue = new Vector<RenderState>();
	
	/**
	 * Events that updateTouches handed out. clearTouches removes exactly these from the queues and
	 * then empties the list.
	 */
	Vector<RenderState> consumedPrimary = new Vector<RenderState>();
	Vector<RenderState> consumedSecondary = new Vector<RenderState>();

	/**
	 * Receives every event of pointer id 0 (down, move and up). queueSecondaryTouch receives every
	 * event of pointer id 1.
	 */
	private synchronized void queuePrimaryTouch(RenderState pt) {
		primaryTouchQueue.add(pt);
	}

	private synchronized void queueSecondaryTouch(RenderState pt) {
		secondaryTouchQueue.add(pt);
	}

	/**
	 * Live device objects that key and motion handlers write into. refreshInputDevices replaces
	 * the lists, and onDrawFrame snapshots them each frame.
	 */
	public ArrayList<TouchDeviceState> touchDevices = new ArrayList<TouchDeviceState>();
	public ArrayList<GamepadState> gamepadDevices = new ArrayList<GamepadState>();

	/**
	 * Writes the sticks, triggers and hat of one sample into dev. Each call overwrites the
	 * previous one, so after onGenericMotionEvent's loop the current sample is what remains.
	 * Sticks are read through readAxis with a dead zone; triggers and hat are read raw.
	 */
	private static void readMotionAxes(TouchDeviceState dev,
			MotionEvent motionEvent, int historyIndex) {
		InputDevice motionDevice = motionEvent.getDevice();

		float x = readAxis(motionEvent, motionDevice,
				MotionEvent.AXIS_X, historyIndex);
		dev.values[TouchDeviceState.AXIS_X] = x;
		x = readAxis(motionEvent, motionDevice,
				MotionEvent.AXIS_Z, historyIndex);
		dev.values[TouchDeviceState.AXIS_Z] = x;

		x = readAxis(motionEvent, motionDevice, MotionEvent.AXIS_Y, historyIndex);
		dev.values[TouchDeviceState.AXIS_Y] = x;
		x = readAxis(motionEvent, motionDevice,
				MotionEvent.AXIS_RZ, historyIndex);
		dev.values[TouchDeviceState.AXIS_RZ] = x;

		// In the history branch each axis is read by a numeric id.
		float y = historyIndex < 0 ? motionEvent.getAxisValue(MotionEvent.AXIS_BRAKE)
				: motionEvent.getHistoricalAxisValue(23, historyIndex);
		x = historyIndex < 0 ? motionEvent.getAxisValue(MotionEvent.AXIS_LTRIGGER)
				: motionEvent.getHistoricalAxisValue(17, historyIndex);

		// The brake axis wins if it is non-zero, otherwise the left trigger is used. Example:
		// brake 0 and left trigger 0.7 give 0.7.
		dev.values[TouchDeviceState.LEFT_TRIGGER] = y != 0f ? y : x;
		x = historyIndex < 0 ? motionEvent.getAxisValue(MotionEvent.AXIS_THROTTLE)
				: motionEvent.getHistoricalAxisValue(19, historyIndex);
		y = historyIndex < 0 ? motionEvent.getAxisValue(MotionEvent.AXIS_RTRIGGER)
				: motionEvent.getHistoricalAxisValue(18, historyIndex);

		float z = historyIndex < 0 ? motionEvent.getAxisValue(MotionEvent.AXIS_GAS)
				: motionEvent.getHistoricalAxisValue(22, historyIndex);

		// The order is throttle, then right trigger, then gas, and the first non-zero value is
		// used. Example: throttle 0, right trigger 0 and gas 0.4 give 0.4.
		dev.values[TouchDeviceState.RIGHT_TRIGGER] = x != 0f ? x
				: (y != 0f ? y : z);

		x = historyIndex < 0 ? motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X)
				: motionEvent.getHistoricalAxisValue(15, historyIndex);
		y = historyIndex < 0 ? motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y)
				: motionEvent.getHistoricalAxisValue(16, historyIndex);

		// Any hat movement hands the d-pad slots to the hat until a d-pad key sets dpadFromKeys
		// again.
		if (x != 0f || y != 0f) {
			dev.dpadFromKeys = false;
		}

		// the hat switch only drives the d-pad slots while no d-pad key is held
		if (!dev.dpadFromKeys) {
			// Positive hat x presses right and negative presses left; positive y presses down and
			// negative y presses up. A centered hat clears both slots of its axis.
			if (x > 0) {
				dev.values[TouchDeviceState.DPAD_RIGHT] = 1f;
				dev.values[TouchDeviceState.DPAD_LEFT] = 0f;
			} else if (x < 0) {
				dev.values[TouchDeviceState.DPAD_RIGHT] = 0;
				dev.values[TouchDeviceState.DPAD_LEFT] = 1f;
			} else {
				dev.values[TouchDeviceState.DPAD_RIGHT] = 0f;
				dev.values[TouchDeviceState.DPAD_LEFT] = 0f;
			}

			if (y > 0) {
				dev.values[TouchDeviceState.DPAD_UP] = 0f;
				dev.values[TouchDeviceState.DPAD_DOWN] = 1f;
			} else if (y < 0) {
				dev.values[TouchDeviceState.DPAD_UP] = 1f;
				dev.values[TouchDeviceState.DPAD_DOWN] = 0f;
			} else {
				dev.values[TouchDeviceState.DPAD_UP] = 0f;
				dev.values[TouchDeviceState.DPAD_DOWN] = 0f;
			}
		}
	}

	/**
	 * A subclass sets this to ask for the first-run notice. onSurfaceCreated clears it when the
	 * stored preference or the time zone rules it out.
	 */
	public boolean firstRun = false;

	/**
	 * Posts to the UI thread because view flags may only be changed there. API 19 and up gets
	 * EnterLowProfileTask, API 11 to 18 gets ExitLowProfileTask, and older systems get nothing.
	 */
	public final void hideSystemUi() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.runOnUiThread(new EnterLowProfileTask(this));
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.runOnUiThread(new ExitLowProfileTask(this));
			}
		}
	}

	/**
	 * Set when a new GL context replaces an old one and the cached textures were marked for
	 * reload.
	 */
	boolean surfaceRecreated = false;
	public boolean supportsNpot = false;
 
	public boolean overlayLoaded = false;
	/**
	 * Fits the design area into the surface by one axis and centers it on the other with
	 * centerDivisor. Example: design 480x800 (aspect 0.6) on a 720x1280 surface with height fitted
	 * gives offset (720-768)/2 = -24, viewport (-24, 0, 768, 1280) and viewScale 800/1280 = 0.625.
	 * The design area is wider than the screen, so 24 px are cropped on each side.
	 */
	private void layoutViewport(GL10 gl, int width, int height) {
		screenWidth = width;
		screenHeight = height;
		// viewScale is design units per screen pixel along the fitted axis.
		if (this.widthScaled) {
			this.viewScale = this.designWidth / this.screenWidth;
		} else {
			this.viewScale = this.designHeight / this.screenHeight;
		}
		landscape = width > height;
		gl10.glClearColor(clearRed, clearGreen, clearBlue,
				clearAlpha);
		float aspectRatio = designWidth / designHeight;
		int offset;
		// The offset depends only on widthScaled, so both orientations use the same formulas.
		if (landscape) {
			if (widthScaled) {
				// Example with width fitted: a 720x1280 surface gives width/aspect = 1200 and
				// offset (1280-1200)/2 = 40, which leaves a 40 px band at the top and at the
				// bottom.
				offset = (int) ((height - (width / aspectRatio)) / centerDivisor);
			} else {
				offset = (int) ((width - (height * aspectRatio)) / centerDivisor);
			}
		} else {
			if (widthScaled) {
				offset = (int) ((height - (width / aspectRatio)) / centerDivisor);
			} else {
				offset = (int) ((width - (height * aspectRatio)) / centerDivisor);
			}
		}
		if (this.landscape) {
			if (this.widthScaled) {
				this.viewportRect[0] = 0;
				this.viewportRect[1] = offset;
				this.viewportRect[2] = width;
				this.viewportRect[3] = (int) (width / aspectRatio);
			} else {
				this.viewportRect[0] = offset;
				this.viewportRect[1] = 0;
				this.viewportRect[2] = (int) (aspectRatio * height);
				this.viewportRect[3] = height;
			}
		} else {
			if (this.widthScaled) {
				this.viewportRect[0] = 0;
				this.viewportRect[1] = offset;
				this.viewportRect[2] = width;
				this.viewportRect[3] = (int) (width / aspectRatio);
			} else {
				this.viewportRect[0] = offset;
				this.viewportRect[1] = 0;
				this.viewportRect[2] = (int) (aspectRatio * height);
				this.viewportRect[3] = height;
			}
		}
		gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The viewport may start at a negative x or y, and GL clips whatever falls outside the
		// surface.
		gl10.glViewport(this.viewportRect[0], this.viewportRect[1],
				this.viewportRect[2], this.viewportRect[3]);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom is designHeight and top is 0, so design y grows downward and (0,0) is the
		// top-left corner of the design area.
		GLU.gluOrtho2D(gl, 0.0f, designWidth,
				designHeight, 0.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity(); 
		// setModelMatrix loads this identity matrix when it is passed null.
		Matrix.setIdentityM(identityMatrix, 0);
		gl10.glDisable(GL10.GL_DEPTH_TEST);
		gl10.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		if (useDefaultEgl) {
			gl.glEnable(GL10.GL_DITHER);
		}
		gl.glDisable(GL10.GL_ALPHA_TEST);  
		// Source factor ONE with ONE_MINUS_SRC_ALPHA expects premultiplied colors. The blendMode
		// field is reset to match below so that setBlendMode's cache stays true to GL.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		this.blendMode = BlendMode.AlphaBlend;
		// The same projection as the GL one, kept in Java so that onTouch can unproject touches
		// with gluUnProject.
		Matrix.orthoM(projectionMatrix, 0, 0f, designWidth,
				designHeight, 0f, -1f, 1f);
		Matrix.setIdentityM(modelMatrix, 0);
		// visible area in design coordinates
		viewRect.x = -(viewportRect[0] < 0 ? viewportRect[0] : 0);
		viewRect.y = -(viewportRect[1] < 0 ? viewportRect[1] : 0);
		viewRect.width = screenWidth;
		viewRect.height = screenHeight;
		// Continuing the cropped example: x is 24 * 0.625 = 15, width is 720 * 0.625 = 450 and
		// height is 800. So design x from 15 to 465 is visible.
		viewRect.x = (int) (viewRect.x * viewScale);
		viewRect.width = (int) (viewRect.width * viewScale);
		viewRect.y = (int) (viewRect.y * viewScale);
		viewRect.height = (int) (viewRect.height * viewScale);
		// The visible area is clamped to the design size. In the width-fitted example the height
		// of 1280 * 0.667 = 853 becomes 800.
		if (viewRect.width > designWidth) {
			viewRect.width = (int) designWidth;
		}
		if (viewRect.height > designHeight) {
			viewRect.height = (int) designHeight;
		}
	}

	public boolean animationPending = true;
	/**
	 * Counts down in seconds during frames. The overlay animation may start once it reaches 0.
	 */
	public float overlayTimer = 0.0F;

	/**
	 * While false, each focus gain restarts overlayTimer at 0.5 s.
	 */
	public boolean overlayShownOnce = false;

	/**
	 * One-thirtieth of a second. After a long stall the scene advances by no more than this.
	 */
	public float maxFrameTime = 0.033333335F;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Detaches the overlay only once onPause has marked it removed.
		if (this.overlayRemoved) {
			new Handler().post(new DetachOverlayTask(this));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	public boolean overlayRemoved = false;

	public TextureCache textureManager = null;

	/**
	 * While non-null, the notice replaces the scene: it is drawn in the scene's place and handles
	 * its own input.
	 */
	ResourceReleaser firstRunNotice = null;

	@Override
	public void onAccuracyChanged(Sensor sensor, int keyCode) {
	}

	/**
	 * The order of work within a frame: measure the time, tick the overlay, handle the notice or
	 * update and draw the scene, save the current input as previous, poll new input, snapshot the
	 * devices, and finally draw the default sprite layer. The scene therefore sees input polled at
	 * the end of the frame before.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		if (!this.paused) {
			if (!backKeyDown) {
				backUpAtFrameStart = true;
			} else {
				backUpAtFrameStart = false;
			}
			long currentTime = System.nanoTime();
			if (!this.skipNextDelta) {
				// Example: a 50 ms gap gives 0.05, which is clamped to 0.0333 below.
				this.frameDelta = (currentTime - this.lastFrameTime)
						/ 1.0E9F;
			} else {
				this.frameDelta = 0f;
				skipNextDelta = false;
			}
			lastFrameTime = currentTime;
			if (this.frameDelta > this.maxFrameTime) {
				this.frameDelta = this.maxFrameTime;
			}
			// Only runs when an overlay exists and its timer is still counting. All the nested
			// checks must pass before the animation is posted to the UI thread.
			if (this.overlayView != null && overlayTimer > 0f) {
				overlayTimer -= frameDelta;
				if (overlayTimer <= 0f && this.overlayRemoved) {
					if (!this.transitionBlocked) {
						if (this.animationPending) {
							if (this.overlayView != null
									&& this.overlayRemoved) {
								this.runOnUiThread(new ShowOverlayAnimation(
										this));
							}
						}
					}
				}
			}
			if (firstRunNotice != null) {
				Vector2 pos;
				// Back closes the activity while the notice is showing.
				if (firstRunNotice.game.isBackPressed()) {
					firstRunNotice.game.finish();
				}
				// A tap counts on release: it was pressed last frame and is not pressed now, and
				// the position tested is the one from the pressed frame.
				if (!firstRunNotice.game.currentInput.anyPressed()
						&& firstRunNotice.game.previousInput.anyPressed()) {
					pos = firstRunNotice.game.previousInput.positions[0];
					if (this.firstRunNotice.privacyLinkBounds.contains(pos)) {
						try {
							firstRunNotice.game.startActivity(
									new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://www.game-studio.example/privacy")));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (this.firstRunNotice.closeButtonBounds
							.contains(pos)) {
						this.firstRunNotice.release();
					}
				}
			}
			if (this.firstRunNotice != null) {
				firstRunNotice.renderer.draw(firstRunNotice.frame, Vector2.ZERO, RenderTint.WHITE);
			} else if (currentScene != null) {
				if (this.lowApiMode) {
					soundTimer += this.frameDelta;
				}
				// While frames are being skipped the scene gets no onUpdate call, but onDraw still
				// runs.
				if (this.pendingSkipFrames > 0) {
					--this.pendingSkipFrames;
				} else {
					// Receives the clamped delta, so a value of 0 right after focus returns is
					// normal.
					currentScene.onUpdate(this.frameDelta);
				}
				// Without this clear, the draw would layer over the previous frame.
				if (!this.keepFrameBuffer) {
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
				}
				currentScene.onDraw();
			}
			// Copies references, not contents. This is enough because new snapshot objects are
			// allocated below, so previous and current never share an object.
			this.previousInput = this.currentInput;
			for (int i = 0; i < this.touchDevices.size(); ++i) {
				this.previousTouchStates[i] = this.touchDeviceStates[i];
			}
			for (int i = 0; i < this.gamepadDevices.size(); ++i) {
				this.previousGamepadStates[i] = this.gamepadStates[i];
			}
			previousMergedDeviceState = mergedDeviceState;
			if (!this.backKeyDown) {
				if (this.backUpAtFrameStart) {
					this.backKeyPressed = false;
				}
			}
			// New input is polled after the scene has run, so it is used by the next frame's
			// update.
			this.currentInput = InputPoller.poll();
			mergedDeviceState = new TouchDeviceState();
			GamepadState pad;
			int slot = 0;
			// Each d-pad-only device gets a fresh snapshot in the next slot. Devices beyond
			// maxGamepads are skipped.
			for (GamepadState dev : gamepadDevices) {
				if (slot >= maxGamepads) {
					break;
				}
				gamepadStates[slot] = new GamepadState();
				pad = gamepadStates[slot];
				for (int valueIndex = 0; valueIndex < dev.size; ++valueIndex) {
					pad.values[valueIndex] = dev.values[valueIndex];
				}
				pad.vibrator = dev.vibrator;
				pad.enabled = true;

				// Marked changed whenever at least one device exists, even if every value is 0.
				mergedDeviceState.changed = true;
				// Merges the controller values into the shared state. Only non-zero values are
				// written, so a button held on any controller stays set. Values 0 and 1 both feed
				// BUTTON_SELECT. Values 9 to 11 are not merged.
				for (int valueIndex = 0; valueIndex < dev.size; ++valueIndex) {
					if (dev.values[valueIndex] != 0f) {
						switch (valueIndex) {
						case 0:
							mergedDeviceState.values[TouchDeviceState.BUTTON_SELECT] = dev.values[valueIndex];
							break;
						case 1:
							mergedDeviceState.values[TouchDeviceState.BUTTON_SELECT] = dev.values[valueIndex];
							break;
						case 2:
							mergedDeviceState.values[TouchDeviceState.BUTTON_START] = dev.values[valueIndex];
							break;
						case 3:
							mergedDeviceState.values[TouchDeviceState.BUTTON_MENU] = dev.values[valueIndex];
							break;
						case 4:
							mergedDeviceState.values[TouchDeviceState.DPAD_LEFT] = dev.values[valueIndex];
							break;
						case 5:
							mergedDeviceState.values[TouchDeviceState.DPAD_RIGHT] = dev.values[valueIndex];
							break;
						case 6:
							mergedDeviceState.values[TouchDeviceState.DPAD_UP] = dev.values[valueIndex];
							break;
						case 7:
							mergedDeviceState.values[TouchDeviceState.DPAD_DOWN] = dev.values[valueIndex];
							break;
						case 8:
							mergedDeviceState.values[TouchDeviceState.DPAD_CENTER] = dev.values[valueIndex];
							break;
						}
					}
				}
				slot += 1;
			}
			slot = 0;
			// Snapshots each joystick-type device with copyTo and then passes the merged state to
			// the device's mergeFrom.
			for (TouchDeviceState dev : this.touchDevices) {
				if (slot >= this.maxTouchDevices) {
					break;
				}
				this.touchDeviceStates[slot] = new TouchDeviceState();
				dev.copyTo(this.touchDeviceStates[slot]);
				touchDeviceStates[slot].changed = true;

				mergedDeviceState.changed = true;
				dev.mergeFrom(mergedDeviceState);
				slot += 1;
			}
			// Draws up to MAX_SPRITES sprites of the default layer in order, then flushes that
			// layer.
			SpriteBatch batch = spriteBatch;
			batch.layer = Layers.DEFAULT;
			for (int i = 0; i < SpriteBatch.MAX_SPRITES && i < batch.counts[batch.layer]; i++) {
				RenderTint color = batch.sprites[batch.layer][i].color;
				// the GL color is only changed when it differs from the last one set
				if (color.red != batch.currentColor.red || color.green != batch.currentColor.green
						|| color.blue != batch.currentColor.blue || color.alpha != batch.currentColor.alpha) {
					batch.currentColor.red = color.red;
					batch.currentColor.green = color.green;
					batch.currentColor.blue = color.blue;
					batch.currentColor.alpha = color.alpha;
					// Colors are stored from 0 to 255 and scaled to GL's 0 to 1, with clamping.
					// Example: red 128 gives 0.502.
					batch.game.gl10.glColor4f(MathUtil.clamp(color.red / 255.0F, 1.0F),
							MathUtil.clamp(color.green / 255.0F, 1.0F),
							MathUtil.clamp(color.blue / 255.0F, 1.0F),
							MathUtil.clamp(color.alpha / 255.0F, 1.0F));
				}
				batch.sprites[batch.layer][i].draw();
			}
			batch.flushLayer(batch.layer);
		}
	}

	/**
	 * Only MOVE events from joystick or gamepad sources are consumed. For an unknown device the
	 * lists are refreshed and the event goes to the platform, so the next event from that device
	 * will be found.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent motionEvent) {
		if (((motionEvent.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
				|| ((motionEvent.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)) {
			if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
				TouchDeviceState dev = null;
				// If several entries share an id, the last one in the list wins.
				for (TouchDeviceState dev2 : touchDevices) {
					if (dev2.deviceId == motionEvent.getDeviceId()) {
						dev = dev2;
					}
				}
				if (dev != null) {
					// Historical samples are applied oldest first and the current sample last, so
					// a press and release in between still pass through the values.
					int historySize = motionEvent.getHistorySize();
					for (int i = 0; i < historySize; ++i) {
						readMotionAxes(dev, motionEvent, i);
					}
					readMotionAxes(dev, motionEvent, -1);
					return true;
				}
				refreshInputDevices();
				return super.onGenericMotionEvent(motionEvent);
			}
		}
		return super.onGenericMotionEvent(motionEvent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The first press of back without Alt goes to the else branch. A repeated back or Alt+back
		// is treated like any other key and ends at the platform.
		if (keyCode != KeyEvent.KEYCODE_BACK
				|| keyEvent.getRepeatCount() != 0 || keyEvent.isAltPressed()) {
			TouchDeviceState touchPadDevice = null;
			GamepadState gamePadDevice = null;
			for (TouchDeviceState tpd : this.touchDevices) {
				if (tpd.deviceId == keyEvent.getDeviceId()) {
					touchPadDevice = tpd;
				}
			}
			// Joystick-type devices are looked up first. A d-pad-only device is only searched when
			// no joystick-type device matched.
			if (touchPadDevice == null) {
				for (GamepadState gp : this.gamepadDevices) {
					if (gp.deviceId == keyEvent.getDeviceId()) {
						gamePadDevice = gp;
					}
				}
			}
			// An unknown device triggers a refresh and one more lookup. A key from a device found
			// in neither list is still consumed if its code is listed below.
			if (gamePadDevice == null && touchPadDevice == null) {
				refreshInputDevices();
				for (TouchDeviceState tpd : this.touchDevices) {
					if (tpd.deviceId == keyEvent.getDeviceId()) {
						touchPadDevice = tpd;
					}
				}
				if (touchPadDevice == null) {
					for (GamepadState gp : this.gamepadDevices) {
						if (gp.deviceId == keyEvent.getDeviceId()) {
							gamePadDevice = gp;
						}
					}
				}
			}
			// API 12 and up also map the numbered button aliases 1 to 4 and 7. Otherwise both
			// branches handle the same keys.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				switch (keyCode) {
				// A d-pad key sets dpadFromKeys, which takes the d-pad slots back from the hat axes in
				// readMotionAxes.
				case KeyEvent.KEYCODE_DPAD_UP:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_UP] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						// The d-pad-only slots are 0 select, 2 start, 3 menu, 4 left, 5 right, 6
						// up, 7 down, 8 center and 9 to 11 media. Keys never write slot 1.
						gamePadDevice.values[6] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_DOWN] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[7] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_LEFT] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[4] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_RIGHT] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[5] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.DPAD_CENTER] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[8] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_MENU:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_MENU] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[3] = 1f;
					}
					return true;
				// Media keys reach only d-pad-only devices. When they are enabled they are
				// consumed even if no device matched.
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.enabled = true;
							gamePadDevice.values[9] = 1f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_REWIND:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.enabled = true;
							gamePadDevice.values[10] = 1f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.enabled = true;
							gamePadDevice.values[11] = 1f;
						}
						return true;
					}
					break;
				// Face, shoulder and thumb buttons reach only joystick-type devices. On a
				// d-pad-only device they are consumed with no effect.
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_A] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_B:
				case KeyEvent.KEYCODE_BUTTON_2:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_B] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_X:
				case KeyEvent.KEYCODE_BUTTON_3:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_X] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_Y:
				case KeyEvent.KEYCODE_BUTTON_4:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_Y] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_L1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_L1] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_R1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_R1] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_THUMBL:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_THUMBL] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_THUMBR:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_THUMBR] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_START:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_START] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[2] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_SELECT:
				case KeyEvent.KEYCODE_BUTTON_7:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_SELECT] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[0] = 1f;
					}
					return true;
				default:
					break;
				}
			} else {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_UP] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[6] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_DOWN] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[7] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_LEFT] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[4] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_RIGHT] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[5] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.DPAD_CENTER] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[8] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_MENU:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_MENU] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[3] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.enabled = true;
							gamePadDevice.values[9] = 1f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_REWIND:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.enabled = true;
							gamePadDevice.values[10] = 1f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.enabled = true;
							gamePadDevice.values[11] = 1f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_BUTTON_A:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_A] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_B:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_B] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_X:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_X] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_Y:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_Y] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_L1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_L1] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_R1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_R1] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_THUMBL:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_THUMBL] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_THUMBR:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_THUMBR] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_START:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_START] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[2] = 1f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_SELECT:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_SELECT] = 1f;
					} else if (gamePadDevice != null) {
						gamePadDevice.enabled = true;
						gamePadDevice.values[0] = 1f;
					}
					return true;
				default:
					break;
				}
			}
		} else {
			// startTracking is needed so that onKeyUp sees isTracking for this press. Without it,
			// back releases would fall through to the platform.
			keyEvent.startTracking();
			this.backKeyDown = true;
			this.backKeyPressed = false;
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		// Only a tracked, uncanceled back release without Alt counts as a press. An untracked back
		// release reaches the platform, because KEYCODE_BACK is not in the switch below.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.isTracking()
				&& !keyEvent.isCanceled() && !keyEvent.isAltPressed()) {
			backKeyDown = false;
			backKeyPressed = true;
			return true;
		} else {
			// The lookup is the same as in onKeyDown but without a refresh, because the press
			// should already have registered the device.
			TouchDeviceState touchPadDevice = null;
			GamepadState gamePadDevice = null;
			for (TouchDeviceState tpd : this.touchDevices) {
				if (tpd.deviceId == keyEvent.getDeviceId()) {
					touchPadDevice = tpd;
				}
			}
			if (touchPadDevice == null) {
				for (GamepadState gp : this.gamepadDevices) {
					if (gp.deviceId == keyEvent.getDeviceId()) {
						gamePadDevice = gp;
					}
				}
			} 
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						// Releasing a d-pad key also sets dpadFromKeys, so the hat cannot take
						// over until it moves again.
						touchPadDevice.values[TouchDeviceState.DPAD_UP] = 0f;
					} else if (gamePadDevice != null) {
						// Key releases clear the slot but leave the device's enabled flag as it
						// is.
						gamePadDevice.values[6] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_DOWN] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[7] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_LEFT] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[4] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_RIGHT] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[5] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.DPAD_CENTER] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[8] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_MENU:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_MENU] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[3] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.values[9] = 0f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_REWIND:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.values[10] = 0f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.values[11] = 0f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_A] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_B:
				case KeyEvent.KEYCODE_BUTTON_2:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_B] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_X:
				case KeyEvent.KEYCODE_BUTTON_3:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_X] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_Y:
				case KeyEvent.KEYCODE_BUTTON_4:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_Y] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_L1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_L1] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_R1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_R1] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_THUMBL:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_THUMBL] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_THUMBR:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_THUMBR] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_START:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_START] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[2] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_SELECT:
				case KeyEvent.KEYCODE_BUTTON_7:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_SELECT] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[0] = 0f;
					}
					return true;
				default:
					break;
				}
			} else {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_UP] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[6] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_DOWN] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[7] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_LEFT] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[4] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (touchPadDevice != null) {
						touchPadDevice.dpadFromKeys = true;
						touchPadDevice.values[TouchDeviceState.DPAD_RIGHT] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[5] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.DPAD_CENTER] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[8] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_MENU:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_MENU] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[3] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.values[9] = 0f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_REWIND:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.values[10] = 0f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
					if (this.mediaKeysEnabled) {
						if (touchPadDevice == null && gamePadDevice != null) {
							gamePadDevice.values[11] = 0f;
						}
						return true;
					}
					break;
				case KeyEvent.KEYCODE_BUTTON_A:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_A] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_B:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_B] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_X:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_X] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_Y:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_Y] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_L1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_L1] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_R1:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_R1] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_THUMBL:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_THUMBL] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_THUMBR:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_THUMBR] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_START:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_START] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[2] = 0f;
					}
					return true;
				case KeyEvent.KEYCODE_BUTTON_SELECT:
					if (touchPadDevice != null) {
						touchPadDevice.values[TouchDeviceState.BUTTON_SELECT] = 0f;
					} else if (gamePadDevice != null) {
						gamePadDevice.values[0] = 0f;
					}
					return true;
				default:
					break;
				}
			}
		}
		return super.onKeyUp(keyCode, keyEvent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before the platform's onCreate, so the device lists exist before any input
		// callback can arrive.
		refreshInputDevices();
		try {
			// maxMemory is in bytes and is converted to mebibytes on the next line.
			this.maxMemoryMb = Runtime.getRuntime().maxMemory();
			this.maxMemoryMb = (long) (this.maxMemoryMb / 1.048576E6f);
		} catch (Exception ignored) {
		}
		super.onCreate(savedInstanceState);
		if (this.useExternalAssets) {
			try {
				this.assetLoader = com.a.a.a.a.a.a(this, this.assetSet,
						this.assetLocale);
				// A null loader ends onCreate here, with no surface, layout or audio.
				if (this.assetLoader == null) {
					return;
				}
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
			}
		}
		this.locale = Locale.getDefault();
		// The two-letter code. Example: "en", "de" or "es"; a locale with no language gives "".
		this.language = this.locale.getLanguage();
		this.viewRect = new Rect();
		this.random = new Random();

		if (this.surfaceView == null) {
			this.surfaceView = new GLSurfaceView(this);
			if (this.useDefaultEgl) {
				// Passing false asks for a config without a depth buffer.
				this.surfaceView.setEGLConfigChooser(false);
			} else {
				this.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Asks GLSurfaceView to keep the context across pauses. onSurfaceCreated still reloads
			// textures if the context is lost anyway.
			this.surfaceView.setPreserveEGLContextOnPause(true);
		}
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		int naturalWidth, naturalHeight;
		this.screenHeight = display.getHeight();
		this.screenWidth = display.getWidth();
		// Rotates the current size back to the device's natural orientation. Example: a 1280x800
		// natural-landscape tablet held at ROTATION_90 reports width 800 and height 1280; this
		// gives naturalWidth = 1280, so orientation is 0. An unknown rotation counts as 1.
		switch (display.getOrientation()) {
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			naturalWidth = display.getWidth();
			naturalHeight = display.getHeight();
			break;
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			naturalWidth = display.getHeight();
			naturalHeight = display.getWidth();
			break;
		default:
			naturalWidth = 0;
			naturalHeight = 0;
		}
		if (naturalWidth > naturalHeight) {
			this.orientation = 0;
		} else {
			this.orientation = 1;
		}
		// This is a first scale from the display size. layoutViewport replaces it once the surface
		// size is known.
		if (this.widthScaled) {
			this.viewScale = this.designWidth / this.screenWidth;
		} else {
			this.viewScale = this.designHeight / this.screenHeight;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.screenSizeInches = this.screenHeight / metrics.ydpi
				/ 3.7f;

		this.surfaceView.setRenderer(this);
		this.layout = new RelativeLayout(this);
		this.layout.addView(this.surfaceView);
		this.setContentView(this.layout);
		this.surfaceView.setOnTouchListener(this);
		// Points the static poller at this activity, so that InputPoller.poll reads its state.
		InputPoller.game = this;
		if (this.textureManager == null) {
			this.textureManager = new TextureCache(this);
		}
		// Created only while null, so a subclass may supply its own pool and player, and onDestroy
		// releases both.
		if (this.soundPool == null) {
			// The volume keys control the music stream, which both the sound pool and the music
			// player use.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			this.soundPool = new SoundPool(this.soundPoolMaxStreams, AudioManager.STREAM_MUSIC, 0);
			try {
				// API 9 and below turn on lowApiMode.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
					this.lowApiMode = true;
				}
			} catch (Exception sdkEx) {
			}
			this.musicPlayer = new MediaPlayer();
			this.musicPlayer.reset();
			this.musicPlayer.setVolume(1f, 1f);
			this.musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
	}

	/**
	 * Returns 0 to i-1. As with Random.nextInt, a non-positive i throws.
	 */
	public final int randomInt(int i) {
		return this.random.nextInt(i);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		int i;
		TimeZone tz;
		float timeOffsetHours;

		if (this.firstRun) {
			// A missing preference counts as a first run.
			if (getSharedPreferences("localPreferences", MODE_PRIVATE).getBoolean(
					"isFirstRun", true)) {
				tz = TimeZone.getDefault();
				// The raw offset leaves out daylight saving. Example: 3600000 ms gives 1.0, which
				// keeps the notice, while -18000000 ms gives -5.0 and UTC+5:30 gives 5.5, and both
				// of those clear it.
				timeOffsetHours = tz.getRawOffset() / 3600000.0F;
				// the first-run screen is only kept for UTC to UTC+3
				if (timeOffsetHours > 3.0D || timeOffsetHours < 0.0D) {
					this.firstRun = false;
				}
			} else {
				this.firstRun = false;
			}
		}
		// Texture names from any earlier context are invalid, so bindTexture must call GL again.
		this.boundTexture = -1;
		// A non-null gl10 means an earlier GL context existed. Its texture names are gone, so
		// every cached image is marked unloaded with its slot index as owner, to be loaded again.
		if (this.gl10 != null && this.textureManager != null) {
			// the GL context was recreated, so every cached texture must be reloaded
			TextureCache textureMgr = this.textureManager;
			for (i = 0; i < textureMgr.capacity; ++i) {
				if (textureMgr.slots[i].image != null) {
					textureMgr.slots[i].image.ready = false;
					textureMgr.slots[i].image.slotIndex = i;
				}
			}
			this.surfaceRecreated = true;
		}
		this.gl10 = gl;
		this.gl11 = ((GL11) this.gl10);
		// Non-power-of-two support is detected by substring search in the extension list.
		String glExtensions = this.gl10.glGetString(GL10.GL_EXTENSIONS);
		if ((glExtensions.indexOf("GL_ARB_texture_non_power_of_two") != -1)
				|| (glExtensions.indexOf("OES_texture_npot") != -1)
				|| (glExtensions.indexOf("GL_NV_texture_npot_2D_mipmap") != -1)) {
			this.supportsNpot = true;
		}
		this.gl10.glClearColor(this.clearRed, this.clearGreen,
				this.clearBlue, this.clearAlpha);

		// Marks the pixelflinger software renderer when it is the active GL renderer.
		if (gl.glGetString(GL10.GL_RENDERER).toLowerCase().contains("pixelflinger")) {
			this.isSoftwareRenderer = true;
		}
		// spriteBatch is static; a new activity makes its own, so drawing goes through its GL.
		if (spriteBatch == null || spriteBatch.game != this) {
			spriteBatch = new SpriteBatch(this);
		}
		// Uses the view's current size. onSurfaceChanged lays out again with the size GL reports.
		layoutViewport(gl, this.surfaceView.getWidth(),
				this.surfaceView.getHeight());
		this.lastFrameTime = System.nanoTime();
		// Both start from the same poll result, so the first frame sees no press or release
		// transitions.
		this.previousInput = this.currentInput = InputPoller.poll();
		// All snapshot arrays are rebuilt with each new context, and earlier snapshots are
		// dropped.
		this.gamepadStates = new GamepadState[this.maxGamepads];
		this.previousGamepadStates = new GamepadState[this.maxGamepads];
		
		this.touchDeviceStates = new TouchDeviceState[this.maxTouchDevices];
		this.previousTouchStates = new TouchDeviceState[this.maxTouchDevices];
		
		for (i = 0; i < this.maxTouchDevices; ++i) {
			this.touchDeviceStates[i] = new TouchDeviceState();
			this.previousTouchStates[i] = new TouchDeviceState();
		}
		
		this.mergedDeviceState = new TouchDeviceState();
		i = 0;
		while (i < this.maxGamepads) {
			this.gamepadStates[i] = new GamepadState();
			this.previousGamepadStates[i] = new GamepadState();
			i += 1;
		}
		// The client vertex and texture-coordinate arrays are enabled once per context for
		// drawing.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (!this.firstRun) {
			this.initScene();
		} else {
			this.firstRunNotice = new ResourceReleaser(this);
			ResourceReleaser notice = this.firstRunNotice;
			TextureCache textures = this.textureManager;
			// landscape was set by layoutViewport just above, so the image and the hit boxes
			// follow the current surface shape.
			if (notice.game.landscape) {
				notice.frame = textures
						.loadImage("gfx/cookie_landscape");
				notice.privacyLinkBounds = new Rect(846, 1027, 360,
						93);
				notice.closeButtonBounds = new Rect(865, 1156, 320,
						93);
			} else {
				notice.frame = textures
						.loadImage("gfx/cookie_portrait");
				notice.privacyLinkBounds = new Rect(588, 1418, 360,
						93);
				notice.closeButtonBounds = new Rect(607, 1547, 320,
						93);
			}
			// A notice image that is missing or has zero size is released at once.
			if ((notice.frame == null)
					|| ((notice.frame.logicalHeight == 0) && (notice.frame.logicalWidth == 0))) {
				notice.release();
			}
		}
	}
	/**
	 * Remembers the mode so repeated calls skip GL. Additive uses ONE, ONE, and any other mode
	 * uses premultiplied alpha. layoutViewport resets the cache along with the GL state.
	 */
	final void setBlendMode(BlendMode blendMode) {
		if (blendMode != this.blendMode) {
			if (blendMode == BlendMode.Additive) {
				this.gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
			} else {
				this.gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
			this.blendMode = blendMode;
		}
	}
 

	@Override
	public void onDestroy() {
		if (this.soundPool != null) {
			this.soundPool.release();
			this.soundPool = null;
		}
		if (this.musicPlayer != null) {
			this.musicPlayer.release();
			this.musicPlayer = null;
		}
		// The scene is static, and clearing it here stops a later activity from drawing it.
		currentScene = null;
		textureManager = null;
		super.onDestroy();
	}

	/**
	 * Returns the text of assetName plus ".txt" with each line ending in "\n", or "" if nothing
	 * could be read. Opening through the loader or the APK assets comes first, and only an
	 * exception there falls back to external storage. Example: "a\r\nb" gives "a\nb\n". A read
	 * error partway keeps the lines read so far.
	 */
	public final String readAssetText(String assetName) {
		String textContent = "";
		InputStream inputStream = null;
		try {
			if (this.useExternalAssets) {
				inputStream = this.assetLoader.a(assetName + ".txt");
			} else {
				inputStream = this.getAssets().open(assetName + ".txt");
			}
		} catch (Exception ex) {
			String basePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			inputStream = null;
			try {
				inputStream = new FileInputStream(basePath + "/" + assetFolder
						+ assetName + ".txt");
			} catch (Exception innerEx) {
			}
		}
		if (inputStream != null) {
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
				// A UTF-8 byte order mark decodes to U+FEFF at the start of the first line, and
				// only that line is checked for it.
				String line = reader.readLine();
				// strip a leading byte order mark
				if (line != null && line.length() > 0 && line.codePointAt(0) == 0xfeff) {
					line = line.substring(1);
				}
				while (line != null) {
					textContent += line;
					textContent += "\n";
					line = reader.readLine();
				}
				reader.close();
			} catch (Exception ex) {
			}
		}
		return textContent;
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// In natural portrait the values pass through. Otherwise x takes the sensor's y and y
		// takes the negated sensor x. Example: (2, 5, 9) becomes (5, -2, 9).
		if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			if (this.orientation == 1) {
				this.accelerometer[0] = sensorEvent.values[0];
				this.accelerometer[1] = sensorEvent.values[1];
				this.accelerometer[2] = sensorEvent.values[2];
			} else {
				this.accelerometer[0] = sensorEvent.values[1];
				this.accelerometer[1] = (-sensorEvent.values[0]);
				this.accelerometer[2] = sensorEvent.values[2];
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Runs on every size change, such as a rotation, and rebuilds the viewport, the projection
		// and viewRect.
		this.layoutViewport(gl, width, height);
	}

	@Override
	protected void onResume() {
		this.paused = false;
		super.onResume();
		if (this.surfaceView != null) {
			this.surfaceView.onResume();
		}
		if (spriteBatch != null) {
			// Flushes the default layer when the app resumes.
			spriteBatch.flushLayer(Layers.DEFAULT);
		}
		// Picks up controllers that were connected while the activity was away.
		this.refreshInputDevices();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Kept in Java for gluUnProject in onTouch. layoutViewport sets both of them.
	 */
	float[] modelMatrix = new float[16];

	float[] projectionMatrix = new float[16];

	@Override
	protected void onPause() {
		this.paused = true;
		// Asks the UI thread to remove the overlay and marks it removed, which lets onAnimationEnd
		// and onDrawFrame continue the overlay flow.
		if (this.overlayView != null && !this.overlayRemoved) {
			this.runOnUiThread(new RemoveOverlayTask(this));
			this.overlayRemoved = true;
		}

		super.onPause();
		if (this.surfaceView != null) {
			this.surfaceView.onPause();
		}
		// Music is paused here, and onResume does not restart it.
		if (this.musicPlayer != null && this.musicPlayer.isPlaying()) {
			this.musicPlayer.pause();
		}
		if (exitOnPause) {
			System.exit(0);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		// Anything above one pointer counts as 2.
		if (me.getPointerCount() > 1) {
			this.pointerCount = 2;
		} else {
			this.pointerCount = 1;
		}
		// The action index only applies to DOWN and UP events. MOVE events carry every pointer and
		// are handled in a loop.
		int index = me.getActionIndex();
		switch (me.getAction() & MotionEvent.ACTION_MASK) {
		case (MotionEvent.ACTION_DOWN):
		case (MotionEvent.ACTION_POINTER_DOWN): {
			int startX = (int) me.getX(index);
			int startY = (int) me.getY(index);
			int id = me.getPointerId(index);
			// Only pointer ids 0 and 1 are tracked, so a third finger is ignored.
			if (id <= 1) {
				RenderState touch = new RenderState();
				touch.pointerId = id;
				touch.pointerCount = this.pointerCount;
				touch.pressed = true;
				// The window y is flipped because GL's window origin is at the bottom left, and
				// then the point is unprojected into design units. Example: with viewport (-24, 0,
				// 768, 1280), a touch at (360, 640) gives (360+24)/768 = 0.5 of the width, which
				// is x 240, and half the height, which is y 400.
				GLU.gluUnProject(startX, screenHeight - startY, 0.0f,
						modelMatrix, 0, projectionMatrix, 0, viewportRect, 0,
						worldPos, 0);
				touch.x = (int) worldPos[0];
				touch.y = (int) worldPos[1];
				if (id == 0) {
					this.queuePrimaryTouch(touch);
				} else {
					this.queueSecondaryTouch(touch);
				}
			}
			break;
		}
		case (MotionEvent.ACTION_UP):
		case (MotionEvent.ACTION_POINTER_UP): {
			int x = (int) me.getX(index);
			int y = (int) me.getY(index);
			int id = me.getPointerId(index);
			if (id <= 1) {
				RenderState touch = new RenderState();
				touch.pointerId = id;
				// An up event keeps its position but is not pressed, so it reads as released.
				touch.pressed = false;
				touch.pointerCount = this.pointerCount;
				GLU.gluUnProject(x, screenHeight - y, 0.0f,
						modelMatrix, 0, projectionMatrix, 0, viewportRect, 0,
						worldPos, 0);
				touch.x = (int) worldPos[0];
				touch.y = (int) worldPos[1];
				if (id == 0) {
					this.queuePrimaryTouch(touch);
				} else {
					this.queueSecondaryTouch(touch);
				}
			}
			break;
		}
		case (MotionEvent.ACTION_MOVE):
			// Every tracked pointer gets a pressed event with its current position. Historical
			// samples within the event are not used.
			for (int i = 0; i < me.getPointerCount(); i++) {
				int x = (int) me.getX(i);
				int y = (int) me.getY(i);
				int id = me.getPointerId(i);
				if (id <= 1) {
					RenderState touch = new RenderState();
					touch.pointerId = id;
					touch.pointerCount = this.pointerCount;
					touch.pressed = true;
					GLU.gluUnProject(x, screenHeight - y, 0.0f, modelMatrix, 0,
							projectionMatrix, 0, viewportRect, 0, worldPos, 0);
					touch.x = (int) worldPos[0];
					touch.y = (int) worldPos[1];
					if (id == 0) {
						this.queuePrimaryTouch(touch);
					} else {
						this.queueSecondaryTouch(touch);
					}
				}
			}
			break; 
		default:
			break;
		}
		// Always consumes the event, so the view gets no further touch handling.
		return true;
	}

	/**
	 * When set, collectDpadDeviceIds leaves out devices whose names begin with "HDMI" or
	 * "Virtual".
	 */
	public boolean ignoreHdmi = false;

	/**
	 * Scratch output for gluUnProject, which onTouch overwrites on each call.
	 */
	float[] worldPos = new float[4];

	/**
	 * Holds x, y, width and height in window pixels. x or y is negative when the design area is
	 * cropped.
	 */
	public int[] viewportRect = new int[4];

	public float viewScale = 1.0f;

	public float viewScaleX = 1.0f;

	public float viewScaleY = 1.0f;

	int boundTexture = -1;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Gaining focus resumes the loop and zeroes the next delta, and it rearms the overlay
		// timer until the overlay has been shown once.
		if (!this.suppressFocusChange) {
			if (hasFocus) {
				this.paused = false;
				this.skipNextDelta = true;
				if (!this.overlayShownOnce) {
					this.overlayTimer = 0.5f;
				}
			} else {
				this.paused = true;
			}
		}
	}

	/**
	 * The mode last sent to GL, which setBlendMode compares against.
	 */
	BlendMode blendMode = BlendMode.AlphaBlend;

	float[] identityMatrix = new float[16];
	/**
	 * Compared by reference, so changing an array's contents and passing the same array again does
	 * not reload it.
	 */
	float[] currentMatrix = null;
	final void setModelMatrix(float[] m) {
		if (currentMatrix != m) {
			if (m == null) {
				// null stands for the identity matrix. identityMatrix is set in layoutViewport,
				// which runs before any frame is drawn.
				gl10.glLoadMatrixf(identityMatrix, 0);
			} else {
				gl10.glLoadMatrixf(m, 0);
			}
			currentMatrix = m;
		}
	}
}
