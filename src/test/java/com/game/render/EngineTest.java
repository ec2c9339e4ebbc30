/*
 * Checks the engine parts a SceneGame uses: scene.xml parsed into nodes with alpha, rotation,
 * scale, blend mode and visibility; the tree drawn into layer 0 as Device.drawn reports it; frame
 * animation timing; a grid font read from its width table and a font measured from XML glyphs; and
 * the texture cache's sharing by name, reference counting and empty texture for a missing file.
 */
package com.game.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scene files, bitmap fonts and the texture cache, as a scene of the tests' own uses them. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	@After
	public void reset() {
		GameActivity.debugMode = false;
		// Tests may switch the static scene file, so it is restored here.
		SceneGame.sceneFile = "scene.xml";
	}

	@Test
	public void aSceneFileBuildsItsNodesAndDrawsThem() throws Exception {
		Device<SceneGame> device = SceneGame.onStorage();
		SceneNode scene = device.activity.scene;
		SceneNode red = scene.find("red");
		assertEquals(0.5f, red.alpha, 0.0f);
		// Node rotation stays in radians; SpriteBatch converts it to degrees only when placing a
		// node.
		assertEquals(Math.PI / 2, red.rotation, 1e-6);
		assertEquals(2.0f, red.scaleY, 0.0f);
		assertEquals(BlendMode.Additive, red.blendMode);
		assertFalse(scene.find("hidden").visible);
		SceneNode inner = scene.find("inner");
		assertEquals(0.5f, inner.scaleX, 0.0f);
		assertEquals(3.0f, inner.scaleY, 0.0f);
		assertEquals(20, scene.find("noFont").font.cellSize);
		// Each line gives the name or text, the top left in design units, the size and the alpha:
		// red sits at 10,20, is 8x8, and has alpha 127 from its 0.5 of 255 after truncation.
		assertEquals(List.of("image red 10 20 8x8 a=127", "text \"AB\" 2053 6 a=255", "image anim/1.png 30 40 4x4 a=255",
				"image red 105 57 16x12 a=255"), device.drawn());

		// 0.15 s puts the animation on its second frame; 0.1 s more leaves a current frame 4 wide.
		scene.tick(0.15f);
		assertSame(device.activity.scene.find("anim").animation.frames[1], scene.find("anim").animation.getCurrentFrame());
		scene.tick(0.1f);
		assertEquals(4, scene.find("anim").animation.getCurrentFrame().logicalWidth);

		// setAlpha reaches the children, so inner gets 0.25 as well.
		scene.setAlpha(0.25f);
		assertEquals(0.25f, inner.alpha, 0.0f);
		// The layer is flushed first so the count below covers only this drawSubtree.
		GameActivity.spriteBatch.flushLayer(0);
		scene.drawSubtree(RenderTint.WHITE);
		// Six nodes land on the layer, with red, the text and inner at slots 1, 3 and 5.
		assertEquals(4, GameActivity.spriteBatch.counts[0] - 2);
		assertSame(red.image, GameActivity.spriteBatch.sprites[0][1].image);
		assertEquals("AB", GameActivity.spriteBatch.sprites[0][3].text);
		assertSame(inner.image, GameActivity.spriteBatch.sprites[0][5].image);
	}

	@Test
	public void findMatchesNoNamelessNode() throws Exception {
		SceneNode scene = SceneGame.onStorage().activity.scene;
		// Empty and null names match no node.
		assertNull(scene.find(""));
		assertNull(scene.find(null));
		assertNotNull(scene.find("UNDER"));
	}

	@Test
	public void aGridFontReadsItsWidthTableAndMeasures() throws Exception {
		SceneNode label = SceneGame.onStorage().activity.scene.find("label");
		assertEquals(5, label.width);
		assertEquals(4, label.height);
		// The widths come from the table: A 3 plus B 2 is 5 for the widest line, and two lines of
		// cell height 4 give 8.
		assertEquals(5.0f, label.font.measure("AB\nA").x, 0.0f);
		assertEquals(8.0f, label.font.measure("AB\nA").y, 0.0f);
		assertEquals(3.0f, label.font.measure("A\u20acB").x, 0.0f);
	}

	@Test
	public void anXmlFontMeasuresItsGlyphs() {
		// The static scene file is switched for this activity's scene, and the After hook restores
		// it.
		SceneGame.sceneFile = "pause.xml";
		BitmapFont font = BitmapFont.load(new Device<SceneGame>(SceneGame.class).activity, "Font");
		// Width and height come from the font file's glyph data rather than a grid, and an empty
		// string returns the shared ZERO vector.
		assertEquals(135.0f, font.measure("A\u0416").x, 0.0f);
		assertEquals(80.0f, font.measure("A\u0416").y, 0.0f);
		assertSame(Vector2.ZERO, font.measure(""));
	}

	@Test
	public void theCacheSharesAnImageByNameAndReleasesItAtTheLastReference() throws Exception {
		SceneGame game = SceneGame.onStorage().activity;
		TextureCache cache = game.textureManager;
		Texture red = cache.getImage("red");
		assertSame(red, cache.getImage("RED"));
		ResourceReleaser releaser = new ResourceReleaser(game);
		releaser.frame = red;
		// refCount includes every use the scene already makes of red, so release must run that
		// many times before the slot empties.
		int references = ((ImageEntry) cache.entries.get(0)).refCount;
		for (int i = 1; i < references; i++)
			releaser.release();
		assertSame(red, cache.slots[red.slotIndex].image);
		releaser.release();
		assertNull(cache.slots[red.slotIndex].image);
		// A released texture and a missing one both carry textureId -9999.
		assertEquals(-9999, red.textureId);
		// Asking for the image again after its release loads it anew.
		assertNotNull(cache.getImage("red"));
	}

	@Test
	public void aMissingImageLoadsAsAnEmptyTexture() throws Exception {
		Texture missing = SceneGame.onStorage().activity.textureManager.getImage("gfx/none");
		assertEquals(0, missing.logicalWidth);
		assertEquals(-9999, missing.textureId);
	}
}
