package com.game.render;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.prilanor.wordsearch.MainActivity;

/**
 * The start: MainActivity run frame by frame on the device's part. -Dtouches names a file of
 * "down X Y", "move X Y", "up X Y" (screen pixels), "back" and "wait S" lines; without one it runs
 * -Dseconds of frames. At the end it prints what the last frame drew.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		Device<MainActivity> device = new Device<MainActivity>(MainActivity.class);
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
					int action = word[0].equals("down") ? 0 : word[0].equals("up") ? 1 : 2;
					device.touch(action, Float.parseFloat(word[1]), Float.parseFloat(word[2]));
					device.frame();
					break;
				case "back":
					device.back();
					break;
				case "wait":
					device.run(Double.parseDouble(word[1]));
					break;
				default:
					break;
				}
			}
		}
		for (String line : device.drawn())
			System.out.println(line);
	}
}
