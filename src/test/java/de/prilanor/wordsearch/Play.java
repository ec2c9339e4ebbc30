/*
 * Helpers that drive MainActivity for the tests. start runs frames until the menu is up, tap
 * presses the centre of a scene node, find turns a Word's grid start and end into one drag, and
 * saved reads the save file. The other helpers expect a device that start has returned.
 */
package de.prilanor.wordsearch;

import com.game.render.Device;
import com.game.render.SceneNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Plays the game as a player would: taps on scene nodes and drags over the grid, on the device's
 * 1536 x 2048 design points.
 */
final class Play {
	/** Starts the app and plays frames until the menu has faded in (ten seconds at the most). */
	static Device<MainActivity> start() {
		Device<MainActivity> device = new Device<MainActivity>(MainActivity.class).run(0.5);
		// After 100 steps the device is returned in whatever state it is in, so a menu that never
		// comes shows up as a failed assert in the caller.
		for (int i = 0; i < 100 && (device.activity.gameMode != GameMode.GMODE_MENU || device.activity.fade.alpha > 0); i++)
			device.run(0.1);
		return device;
	}

	static void tap(Device<MainActivity> device, SceneNode node) {
		device.tap(node.position.x + node.width / 2, node.position.y + node.height / 2);
	}

	static void tapPlay(Device<MainActivity> device) {
		tap(device, device.activity.menuScreen.playButton);
		device.run(0.5);
	}

	/**
	 * Drags from the word's first letter towards its last, as far as the grid's drag rule needs to
	 * reach the last letter (diagonals count fewer cells per length, so they reach further).
	 */
	static void find(Device<MainActivity> device, Word word) {
		WordGrid grid = device.activity.game.grid;
		GridCell first = grid.cells[(int) word.start.x][(int) word.start.y];
		float dx = Math.signum(word.end.x - word.start.x);
		float dy = Math.signum(word.end.y - word.start.y);
		// Example: a five-letter word across gives 1.0 × 4 = 4 → 4.3 cells. Going down-right (dx =
		// dy = 1) gives ceil(1.5 × 4) + 0.3 = 6.3. Going up-left gives ceil(4.8) + 0.3 = 5.3.
		float factor = dx != 0 && dy != 0 ? (dx < 0 && dy < 0 ? 1.2f : 1.5f) : 1.0f;
		float cells = (float) Math.ceil(factor * (word.word.length() - 1)) + 0.3f;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		float x0 = first.bounds.x + grid.cellSize / 2, y0 = first.bounds.y + grid.cellSize / 2;
		device.drag(x0, y0, first.bounds.x + dx / length * cells * grid.cellSize,
				first.bounds.y + dy / length * cells * grid.cellSize);
	}

	static String saved(MainActivity activity) throws Exception {
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), "svs.xml").toPath()), StandardCharsets.UTF_8);
	}
}
