/*
 * Covers two features a GameActivity subclass opts into. firstRunAt sets the default time zone and
 * starts a FirstRun subclass. The notice appears only for zones from UTC to UTC+3: one tap opens
 * the privacy page, another closes it, builds the scene and saves that the first run is over.
 * archive writes the scene resources and any extra entries as a zip into the app's files folder,
 * and an Archive subclass loads its assets from that zip.
 */
package com.game.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run notice and the external asset archive, for subclasses that ask for them. */
@RunWith(RobolectricTestRunner.class)
public class SubclassTest {
	/**
	 * The default zone is saved at construction and restored after each test, because setDefault
	 * affects the whole JVM.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void reset() {
		TimeZone.setDefault(zone);
		SceneGame.sceneFile = "scene.xml";
	}

	static Device<? extends SceneGame> firstRunAt(String zone) {
		TimeZone.setDefault(TimeZone.getTimeZone(zone));
		// The small pause.xml scene is enough here, since the test only checks that some scene
		// appears.
		SceneGame.sceneFile = "pause.xml";
		return new Device<SceneGame.FirstRun>(SceneGame.FirstRun.class);
	}

	@Test
	public void theFirstRunNoticeLinksToThePrivacyPageAndCloses() {
		Device<? extends SceneGame> device = firstRunAt("GMT+01:00");
		assertEquals(List.of("image gfx/cookie_portrait 0 0 1536x2048 a=255"), device.drawn());
		assertNull(device.activity.scene);
		// Design point 768,1464 is the notice's privacy link, and 767,1593 closes the notice.
		device.tap(768, 1464);
		assertEquals("http://www.game-studio.example/privacy", shadowOf(device.activity).getNextStartedActivity().getDataString());
		device.tap(767, 1593);
		assertNull(device.activity.firstRunNotice);
		assertNotNull(device.activity.scene);
		// Closing the notice stores isFirstRun as false.
		assertFalse(device.activity.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));
	}

	@Test
	public void noNoticeOutsideUtcToUtcPlusThree() {
		// UTC-5 is outside the range, so the scene starts at once.
		Device<? extends SceneGame> device = firstRunAt("GMT-05:00");
		assertNull(device.activity.firstRunNotice);
		assertNotNull(device.activity.scene);
	}

	static void archive(String... extra) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(
				new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "assets_1_0.zip")))) {
			for (String name : SceneGame.DATA) {
				zip.putNextEntry(new ZipEntry(name));
				try (InputStream in = SubclassTest.class.getResourceAsStream("/scene/" + name)) {
					in.transferTo(zip);
				}
			}
			zip.putNextEntry(new ZipEntry("grid.ini"));
			zip.write(SceneGame.gridIni());
			// Extra entries come in pairs: the name at i and the text at i+1, written as UTF-8.
			for (int i = 0; i < extra.length; i += 2) {
				zip.putNextEntry(new ZipEntry(extra[i]));
				zip.write(extra[i + 1].getBytes("UTF-8"));
			}
		}
	}

	@Test
	public void aSubclassWithExternalAssetsLoadsThemFromTheArchive() throws Exception {
		// The frame list names 2.png, 1.png and itself, yet the test expects two frames and a
		// current frame 6 wide.
		archive("anim/files.txt", "2.png\n1.png\nfiles.txt\n", "words.txt", "ONE\nZWEI\n");
		SceneGame game = new Device<SceneGame.Archive>(SceneGame.Archive.class).activity;
		assertEquals(8, game.scene.find("red").width);
		assertEquals(5, game.scene.find("label").width);
		FrameSequence anim = game.scene.find("anim").animation;
		assertEquals(2, anim.frames.length);
		assertEquals(6, anim.getCurrentFrame().logicalWidth);
		assertEquals("ONE\nZWEI\n", game.readAssetText("words"));
	}

	@Test
	public void anArchiveWithNoSuchEntryGivesNothing() throws Exception {
		archive();
		SceneGame game = new Device<SceneGame.Archive>(SceneGame.Archive.class).activity;
		// With no such entries, a text asset reads as empty, an image as 0 wide, and the animation
		// has one frame.
		assertEquals("", game.readAssetText("words"));
		assertEquals(0, game.textureManager.getImage("gfx/none").logicalWidth);
		assertEquals(1, game.scene.find("anim").animation.frames.length);
	}
}
