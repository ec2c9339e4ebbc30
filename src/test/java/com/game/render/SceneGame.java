/*
 * Gives the engine tests a small GameActivity. It sets the design size and makes itself the
 * current scene before the base onCreate, loads one scene file in onLoad, ticks the scene and
 * counts back presses in onUpdate, and draws it after a Begin in onDraw. The static helpers copy
 * the test resources to external storage and turn on debug mode; FirstRun and Archive set base
 * flags before creation.
 */
package com.game.render;

import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A GameActivity of the tests' own on the 1536 x 2048 design: its scene is one scene file, ticked
 * and drawn each frame.
 */
public class SceneGame extends GameActivity implements Listener {
	public static String sceneFile = "scene.xml";
	public SceneNode scene;
	public int backFrames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are set ahead of super.onCreate, the same order the subclasses below keep for
		// their flags.
		setDesignSize(1536, 2048);
		currentScene = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLoad(TextureCache cache) {
		scene = new SceneNode(this);
		// sceneFile is static, so a test can choose the file before the activity is built.
		scene.load(sceneFile, 0, 0, 1.0f, 1.0f);
	}

	@Override
	public void onUpdate(float seconds) {
		scene.tick(seconds);
		// Counts the frames in which the back release shows; DeviceTest expects one per release.
		if (isBackPressed())
			backFrames++;
	}

	@Override
	public void onDraw() {
		// Each frame opens with a default alpha-blend Begin node before the scene's nodes.
		spriteBatch.begin();
		scene.draw(RenderTint.WHITE);
	}

	static final String[] DATA = { "scene.xml", "part.xml", "red.png", "grid.png", "anim/1.png", "anim/2.png" };

	/** The grid font's width table: 4 for every code, 3 for A and 2 for B, with CRLF line ends. */
	static byte[] gridIni() {
		StringBuilder ini = new StringBuilder("[Char Widths]\r\n");
		for (int code = 0; code < 256; code++)
			ini.append(code).append('=').append(code == 'A' ? 3 : code == 'B' ? 2 : 4).append("\r\n");
		return ini.toString().getBytes();
	}

	/** Puts the scene data on external storage, where debug mode reads its assets. */
	static void installOnStorage() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		for (String name : DATA) {
			File file = new File(root, name);
			// Creates folders such as anim for nested names.
			file.getParentFile().mkdirs();
			try (InputStream in = SceneGame.class.getResourceAsStream("/scene/" + name)) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		Files.write(new File(root, "grid.ini").toPath(), gridIni());
		// debugMode stays on after this returns, and the tests' After hooks clear it.
		GameActivity.debugMode = true;
	}

	/** Starts a SceneGame on the scene data that installOnStorage puts on external storage. */
	static Device<SceneGame> onStorage() throws Exception {
		installOnStorage();
		return new Device<SceneGame>(SceneGame.class);
	}

	public static class FirstRun extends SceneGame {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			firstRun = true;
			super.onCreate(savedInstanceState);
		}
	}

	public static class Archive extends SceneGame {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			useExternalAssets = true;
			super.onCreate(savedInstanceState);
		}
	}
}
