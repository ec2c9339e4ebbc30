/*
 * Holds direct GL-ready buffers and the vertex count for one drawable quad.
 */
package com.game.render;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class Mesh
{
	FloatBuffer vertices = null;
	FloatBuffer texCoords;
	ShortBuffer indices;
	int vertexCount;
}
