/*
 * One queued draw command for a GL10 fixed-function renderer. A Begin node only hands its model
 * matrix and blend mode to the activity. Other nodes push a matrix, then translate, rotate, scale,
 * apply the pivot and flip, draw either a textured quad or each character of text, and pop. The
 * static lastImage and lastMesh remember which vertex and texture-coordinate arrays are bound, so
 * that consecutive nodes sharing them skip rebinding. Any draw that binds other arrays must clear
 * them.
 */
package com.game.render;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class DrawableNode {
	public DrawableNode(GameActivity activity) {
		game = activity;
		color = new RenderTint(0, 0, 0, 0);
		modelMatrix = null;
	}

	static Texture lastImage = null;
	static Mesh lastMesh = null;
	public BlendMode blendMode;
	public NodeType type;
	public Texture image;
	public float rotation;
	public float scaleX;
	public float scaleY;
	public float x, y;
	public float pivotX, pivotY;
	public Mesh mesh;
	public BitmapFont font;
	String text;
	float[] modelMatrix = null;
	/**
	 * 2 mirrors x, 4 mirrors y and 6 mirrors both; any other value draws unflipped.
	 */
	int flip = 0;
	public Mesh defaultMesh = null;
	FloatBuffer vertexBuffer = null;
	GameActivity game;
	public RenderTint color;

	public final void draw() {
		GL10 gl = game.gl10;
		// Begin returns before glPushMatrix, so it must not reach the pop at the end.
		if (type == NodeType.Begin) {
			game.setModelMatrix(modelMatrix);
			game.setBlendMode(blendMode);
			return;
		}
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0.0F);
		if (rotation != 0.0F)
			gl.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
		if (scaleX != 1.0F || scaleY != 1.0F)
			gl.glScalef(scaleX, scaleY, 1.0F);
		if (pivotX != 0.0F || pivotY != 0.0F)
			gl.glTranslatef(-pivotX, -pivotY, 0.0F);
		if (flip == 6) {
			gl.glScalef(-1F, -1F, 1.0F);
			// Scaling by -1 mirrors about the origin, so the quad is shifted back by drawWidth for
			// the default mesh and by logicalWidth otherwise; drawWidth 64 with logicalWidth 50
			// shifts by -50.
			if (mesh == defaultMesh)
				gl.glTranslatef(-image.drawWidth, -image.drawHeight, 0.0F);
			else
				gl.glTranslatef(-image.drawWidth + (image.drawWidth - image.logicalWidth),
						-image.drawHeight + (image.drawHeight - image.logicalHeight), 0.0F);
		} else {
			if (flip == 2) {
				gl.glScalef(-1F, 1.0F, 1.0F);
				if (mesh == defaultMesh)
					gl.glTranslatef(-image.drawWidth, 0.0F, 0.0F);
				else
					gl.glTranslatef(-image.drawWidth + (image.drawWidth - image.logicalWidth), 0.0F, 0.0F);
			}
			if (flip == 4) {
				gl.glScalef(1.0F, -1F, 1.0F);
				if (mesh == defaultMesh)
					gl.glTranslatef(0.0F, -image.drawHeight, 0.0F);
				else
					gl.glTranslatef(0.0F, -image.drawHeight + (image.drawHeight - image.logicalHeight), 0.0F);
			}
		}
		if (type == NodeType.Font) {
			String currentText = text;
			// A font with quadVertices is a 16x16 grid font that shares one quad; otherwise each
			// character has its own mesh.
			boolean gridFont = font.quadVertices != null;
			game.bindTexture(font.texture.textureId);
			if (font.quadVertices != null)
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, font.quadVertices);
			// The font's arrays replace the bound vertex pointer, so the image cache is cleared.
			lastImage = null;
			float ypos = 0.0F;
			int length = currentText.length();
			if (length > 0) {
				float currentX;
				int charIndex;
				try {
					// grid fonts centre each line on the grid cell size
					currentX = gridFont ? -(font.gridCellSize - font.charWidths[currentText.charAt(0)]) / 2.0F : 0.0F;
					charIndex = 0;
				} catch (Exception e) {
					gl.glPopMatrix();
					return;
				}
				while (charIndex < length) {
					int currentWidth;
					try {
						currentWidth = font.charWidths[currentText.charAt(charIndex)];
					} catch (Exception e) {
						currentWidth = 0;
					}
					gl.glPushMatrix();
					gl.glTranslatef(currentX, ypos, 0.0F);
					if (currentWidth > 0) {
						char currentChar = currentText.charAt(charIndex);
						if (font.quadVertices != null) {
							int code = currentChar & 0xff;
							// Codes 32 and 160 draw nothing, and no glyph is drawn while the
							// node's y is at or below -cellSize.
							if ((code & 0x7f) != 32 && !(y <= -font.cellSize)) {
								// cell index in the 16x16 glyph grid
								int cellIndex = (code & 0xf) + (code >> 4) * 16;
								// Per-glyph UVs replace the bound texture coordinates, so the mesh
								// cache is cleared.
								lastMesh = null;
								gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
										font.glyphUvs[cellIndex]);
								gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
										mesh.indices);
							}
						} else {
							lastMesh = null;
							gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
									font.glyphMeshes[currentChar].vertices);
							gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
									font.glyphMeshes[currentChar].texCoords);
							gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
									font.glyphMeshes[currentChar].indices);
						}
						// Grid fonts advance by half this width here and by half the next width
						// below, spacing glyph centres; widths 16 and 10 move 8 + 5 = 13.
						if (gridFont)
							currentX += font.charWidths[currentText.charAt(charIndex)] / 2;
						else
							currentX += font.charWidths[currentText.charAt(charIndex)];
					}
					charIndex += 1;
					// Breaking skips the pop at the loop bottom, so the glyph's matrix is popped
					// here.
					if (charIndex == length) {
						gl.glPopMatrix();
						break;
					}
					if (gridFont && currentWidth > 0)
						try {
							currentX += font.charWidths[currentText.charAt(charIndex)] / 2;
						} catch (Exception e) {
						}
					// The newline is stepped over and ypos grows by cellSize; x restarts at 0, or
					// grid fonts recentre on the following glyph.
					if (currentText.charAt(charIndex) == '\n') {
						if (gridFont) {
							if (charIndex < length - 1) {
								int nextWidth = 0;
								try {
									nextWidth = font.charWidths[currentText.charAt(charIndex + 1)];
								} catch (Exception e) {
								}
								currentX = -((font.gridCellSize - nextWidth) / 2.0F);
							} else
								currentX = 0.0F;
							ypos += font.cellSize;
							if (currentText.charAt(charIndex) == '\n')
								charIndex += 1;
						} else {
							charIndex += 1;
							ypos += font.cellSize;
							currentX = 0.0F;
						}
					}
					gl.glPopMatrix();
				}
			}
		} else {
			game.bindTexture(image.textureId);
			if (image.vertices != null) {
				// A per-node vertexBuffer takes priority and clears lastImage, because it differs
				// from the image's own vertices.
				if (vertexBuffer != null) {
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
					lastImage = null;
				} else {
					if (lastImage != image) {
						gl.glVertexPointer(3, GL10.GL_FLOAT, 0, image.vertices);
						lastImage = image;
					}
				}
				if (lastMesh != mesh) {
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mesh.texCoords);
					lastMesh = mesh;
				}
				gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, mesh.indices);
			}
		}
		gl.glPopMatrix();
	}
}
