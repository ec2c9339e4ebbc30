/*
 * Runs the real MainActivity from the command line: it may seed the activity's Random, replays a
 * touch script or draws timed frames, then prints the last frame's draw list, the other views in
 * the layout, the intents started and whether the activity is finishing. Script coordinates are
 * screen pixels, not design units, because they go straight to touch.
 */
package com.game.render;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.prilanor.wordsearch.MainActivity;

/**
 * The start: MainActivity run frame by frame on the device's part. -Dtouches names a file of
 * "down X Y", "move X Y", "up X Y" (screen pixels), "back" and "wait S" lines; without one it runs
 * -Dseconds of frames; -Dseed fixes the game's random numbers. At the end it prints what the last
 * frame drew, the views over the surface, the pages opened and whether the app has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		Device<MainActivity> device = new Device<MainActivity>(MainActivity.class);
		// An empty seed property leaves the activity's own random source in place.
		if (!System.getProperty("seed", "").isEmpty())
			device.activity.random = new Random(Long.parseLong(System.getProperty("seed")));
		String touches = System.getProperty("touches", "");
		if (touches.isEmpty()) {
			device.run(Double.parseDouble(System.getProperty("seconds", "3")));
		} else {
			for (String line : Files.readAllLines(Paths.get(touches))) {
				String[] word = line.trim().split("\\s+");
				switch (word[0]) {
				case "down":
				case "move":
				case "up":
					// These are MotionEvent's action codes: down 0, up 1, move 2.
					int action = word[0].equals("down") ? 0 : word[0].equals("up") ? 1 : 2;
					device.touch(action, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
					// One frame follows each touch, so a run of moves reaches the game in separate
					// frames.
					device.frame();
					break;
				case "back":
					device.back();
					break;
				case "wait":
					device.run(Double.parseDouble(word[1]));
					break;
				// Unknown words and blank lines are skipped.
				default:
					break;
				}
			}
		}
		for (String line : device.drawn())
			System.out.println(line);
		for (int i = 0; i < device.activity.layout.getChildCount(); i++) {
			View view = device.activity.layout.getChildAt(i);
			// The GL surface is left out; every other child is listed with its size.
			if (view != device.activity.surfaceView)
				System.out.println("view " + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
		}
		// Takes each started intent in turn until none are left.
		for (Intent page; (page = shadowOf(device.activity).getNextStartedActivity()) != null; )
			System.out.println("opened " + page.getDataString());
		if (device.activity.isFinishing())
			System.out.println("finished");
	}
}
