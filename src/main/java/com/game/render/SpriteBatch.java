/*
 * Records draw calls as reusable nodes rather than issuing GL calls. Every public draw method goes
 * through next, which claims and resets the layer's next preallocated DrawableNode, and then
 * through place, which writes position, scale, pivot and rotation. All nodes share the one quad
 * mesh built in the constructor. A layer's count only goes back to zero through flushLayer, so a
 * layer that is never flushed keeps losing calls once it holds 1000 nodes.
 */
package com.game.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The frame's draw list. Every call fills the next DrawableNode of its layer; onDrawFrame draws
 * layer 0 and flushes it. A layer holds at most 1000 nodes, and calls past that are dropped.
 */
public final class SpriteBatch {
	static final int LAYER_COUNT = 4;
	static final int MAX_SPRITES = 1000;

	public int layer = Layers.DEFAULT;
	/**
	 * Nodes used so far in each layer, which is also the index of the next free node.
	 */
	public int[] counts = new int[LAYER_COUNT];
	/**
	 * Filled in the constructor, so draw calls reuse these nodes instead of creating new ones.
	 */
	public DrawableNode[][] sprites = new DrawableNode[LAYER_COUNT][MAX_SPRITES];
	public RenderTint currentColor = new RenderTint();
	public GameActivity game;
	/**
	 * One quad, two triangles 0-1-3 and 1-2-3 over the whole texture.
	 */
	final Mesh quad = new Mesh();

	public SpriteBatch(GameActivity game) {
		this.game = game;
		// Six 16-bit indices at 2 bytes each, in a direct buffer in native byte order, which is
		// the form GL reads.
		ByteBuffer bytes = ByteBuffer.allocateDirect(6 * 2).order(ByteOrder.nativeOrder());
		quad.indices = bytes.asShortBuffer();
		// position(0) rewinds the buffer after put, so reads start at the first index.
		quad.indices.put(new short[] { 0, 1, 3, 1, 2, 3 }).position(0);
		// Four vertices with a u,v pair each make eight floats of 4 bytes.
		bytes = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder());
		quad.texCoords = bytes.asFloatBuffer();
		quad.texCoords.put(new float[] { 0, 0, 1, 0, 1, 1, 0, 1 }).position(0);
		quad.vertexCount = 4;
		// Four layers of 1000 nodes each make 4000 nodes built once, and every one falls back to
		// the shared quad.
		for (int l = 0; l < LAYER_COUNT; l++) {
			for (int i = 0; i < MAX_SPRITES; i++) {
				sprites[l][i] = new DrawableNode(game);
				sprites[l][i].defaultMesh = quad;
			}
		}
	}

	public final void flushLayer(int layer) {
		counts[layer] = 0;
	}

	public final void begin() {
		begin(BlendMode.AlphaBlend);
	}

	public final void begin(BlendMode blendMode) {
		// Begin nodes need no texture and always go to the default layer; on a full layer next
		// returns null, so the blend mode is only set when a slot was free.
		DrawableNode node = next(Layers.DEFAULT, NodeType.Begin, null, RenderTint.WHITE);
		if (node != null)
			node.blendMode = blendMode;
	}

	public final void end() {
		begin(BlendMode.AlphaBlend);
	}

	public final void draw(Texture image, Vector2 position, RenderTint color) {
		place(next(Layers.DEFAULT, NodeType.Draw, image, color), position.x, position.y, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F);
	}

	public final void drawTexture(Texture image, Rect rect, RenderTint color) {
		draw(image, rect, color, 0.0F, Vector2.ZERO, Layers.DEFAULT);
	}

	/**
	 * Scales the texture to the rect and turns it by rotation (radians) around origin, which is
	 * given in the rect's units and lands on the rect's x and y.
	 */
	public final void draw(Texture image, Rect rect, RenderTint color, float rotation, Vector2 origin, int layer) {
		DrawableNode node = next(layer, NodeType.Draw, image, color);
		if (node == null)
			return;
		// The scale maps the texture's logical size onto the rect: a 16-wide texture drawn into a
		// 32-wide rect gives sx 2. A zero logical size falls back to 1 instead of dividing by
		// zero.
		float sx = image.logicalWidth == 0 ? 1.0F : (float) rect.width / image.logicalWidth;
		float sy = image.logicalHeight == 0 ? 1.0F : (float) rect.height / image.logicalHeight;
		// origin arrives in rect units, and dividing by the scale turns it into texture units for
		// the pivot: with sx 2, an origin x of 8 becomes pivot 4. A zero scale gives pivot 0.
		place(node, rect.x, rect.y, rotation, sx, sy, sx == 0 ? 0 : origin.x / sx, sy == 0 ? 0 : origin.y / sy);
	}

	/**
	 * origin is in the texture's units, so the texture turns and scales around that point.
	 */
	public final void drawRotated(Texture image, Vector2 position, RenderTint color, float rotation, Vector2 origin, float scale, int layer) {
		place(next(layer, NodeType.Draw, image, color), position.x, position.y, rotation, scale, scale, origin.x, origin.y);
	}

	public final void drawText(BitmapFont font, String text, Vector2 position, RenderTint color) {
		drawText(font, text, position, color, Vector2.ZERO, 1.0F, Layers.DEFAULT);
	}

	public final void drawText(BitmapFont font, String text, Vector2 position, RenderTint color, Vector2 origin, float scale, int layer) {
		// A missing font, font texture or text draws nothing and uses no slot.
		if (font == null || font.texture == null || text == null)
			return;
		DrawableNode node = next(layer, NodeType.Font, font.texture, color);
		if (node == null)
			return;
		node.font = font;
		node.text = text;
		place(node, position.x, position.y, 0.0F, scale, scale, origin.x, origin.y);
	}

	/**
	 * Takes the layer's next node, or null when the layer is full or there is no texture. A
	 * texture that a new GL context left unloaded is loaded again first.
	 */
	private DrawableNode next(int layer, NodeType type, Texture image, RenderTint color) {
		// Every node type except Begin needs an image.
		if (counts[layer] >= MAX_SPRITES || (type != NodeType.Begin && image == null))
			return null;
		// ready is cleared when a new GL context arrives, so the texture is reloaded at its next
		// draw.
		if (image != null && !image.ready) {
			image.reload();
			image.ready = true;
		}
		DrawableNode node = sprites[layer][counts[layer]++];
		node.type = type;
		node.image = image;
		// Clears the font and text a reused node may still hold from an earlier frame.
		node.font = null;
		node.text = null;
		node.mesh = quad;
		node.color.copyFrom(color);
		return node;
	}

	private static void place(DrawableNode node, float x, float y, float rotation, float scaleX, float scaleY, float pivotX, float pivotY) {
		// Accepts the null that next returns, so callers can pass its result on without checking
		// it.
		if (node == null)
			return;
		node.x = x;
		node.y = y;
		// Callers pass radians and the node keeps degrees, so pi/2 becomes 90.
		node.rotation = (float) Math.toDegrees(rotation);
		node.scaleX = scaleX;
		node.scaleY = scaleY;
		node.pivotX = pivotX;
		node.pivotY = pivotY;
	}
}
