/*
 * Loads a bitmap font in one of two layouts and measures text with it. load first calls
 * loadMetrics, which reads an ".ini" width table and splits the texture into a 16 by 16 grid of
 * cells that all share one quad. Only when neither ini stream opens does it read an ".xml"
 * description instead, turning each character rectangle into its own Mesh indexed by character
 * code. Both paths fill charWidths and cellSize, which measure reads. measure writes into one
 * Vector2 owned by the font.
 */
package com.game.render;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class BitmapFont
{
	Texture texture;
	/**
	 * Line height: the grid cell height on the ini path, the tallest glyph on the xml path.
	 */
	public int cellSize = 0;
	/**
	 * One quad shared by every grid cell; only the ini path sets it.
	 */
	public FloatBuffer quadVertices = null;
	/**
	 * Indexed by character code; the ini path fills 256 entries, the xml path allocates the array
	 * but leaves every entry null.
	 */
	public FloatBuffer [] glyphUvs = null;
	
	public Mesh [] glyphMeshes = null; // use with xml loaded fonts
	
	/**
	 * Set only on the ini path, where it equals cellSize.
	 */
	int gridCellSize;
	/**
	 * Per-code advance in pixels; measure stops at any code at or past this array's length.
	 */
	int [] charWidths;
	GameActivity game;
	/**
	 * Reused by every measure call, so a caller must copy it before measuring again.
	 */
	Vector2 result;
	
	private BitmapFont (GameActivity g)
	{
		game = g;
		result = new Vector2 ();
	}
	
	/**
	 * Never returns null; when both layouts fail it returns a font with no texture and no widths.
	 */
	public static BitmapFont load (GameActivity game, String filename)
	{
		BitmapFont font = new BitmapFont (game);
		
		if (!font.loadMetrics (game, filename)) // if no ini file exists
		{
			// try to load xml file
			String s = filename + ".xml";
			InputStream inputStream = null;
			DocumentBuilder builder = null;
			Document document = null;
			ByteArrayInputStream bais = null;
			try
			{
				// The feature flags sit in their own try so a parser lacking them is still built;
				// if the factory itself fails, builder stays null and parse throws into the catch
				// below, leaving document null.
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();
				// keep external entities out of font files
				try
				{
					factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch (Exception e) { }
				factory.setExpandEntityReferences (false);
				builder = factory.newDocumentBuilder ();
			}
			catch (Exception e) { }
			try
			{
				// In debug mode the file is read from external storage under assetFolder;
				// otherwise it comes from the external asset loader or the packaged assets.
				if (!GameActivity.debugMode)
				{
					if (game.useExternalAssets) { inputStream = game.assetLoader.open (s); }
					else { inputStream = game.getAssets ().open (s); }
				}
				else
				{
					String extDir = Environment.getExternalStorageDirectory ().getAbsolutePath ();
					inputStream = new FileInputStream (new StringBuilder (String.valueOf (extDir)).append ("/").append (GameActivity.assetFolder).append (s).toString ());
				}
				
				// Lines are joined with no separators, then re-encoded as UTF-8 bytes for the
				// parser.
				StringBuilder b = new StringBuilder ();
				BufferedReader reader = new BufferedReader (new InputStreamReader (inputStream));
				String line = null;
				while (true)
				{
					line = reader.readLine ();
					if (line == null) { break; }
					b.append (line);
				}
				bais = new ByteArrayInputStream (b.toString ().getBytes ("UTF8"));
				inputStream.close ();
				document = builder.parse (bais);
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
			XmlSource source = new XmlSource ();
			source.document = document;
			// With no document the font stays empty: it measures nothing and draws nothing.
			Element root = document == null ? null : XmlUtil.getRootElement (source);
			// A missing or empty file attribute skips all texture and glyph setup.
			String fontFileName = XmlUtil.getStringValue (root, "file");
			if (fontFileName != null && fontFileName.length () > 0)
			{
				// load texture
				float origScale = game.scaleFactor;
				// scaleFactor reads 1 for the duration of the load and is restored afterwards, so
				// anything the load reads from it sees no scaling.
				game.scaleFactor = 1.0f;
				font.texture = game.textureManager.loadImage (fontFileName);
				game.scaleFactor = origScale;
				
				// A first pass finds the highest key so the arrays can be indexed by key directly;
				// keys 32 to 126 give arrays of length 127.
				int highestKey = 0;
				NodeList characters = root.getElementsByTagName ("character");
				for (int i = 0; i < characters.getLength (); i++)
				{
					Node m = characters.item (i);
					NamedNodeMap attr = m.getAttributes ();
					int key = XmlUtil.getIntValue (attr, "key");
					highestKey = Math.max (key, highestKey);
				}
				font.charWidths = new int [highestKey + 1];
				font.glyphUvs = new FloatBuffer [highestKey + 1];
				font.glyphMeshes = new Mesh [highestKey + 1];
				int glyphWidth = 0;
				int glyphHeight = 0;
				// Declared outside the loop, so a character lacking one of these elements reuses
				// the previous character's value.
				int cx = 0;
				int cy = 0;
				for (int i = 0; i < characters.getLength (); i++)
				{
					Node m = characters.item (i);
					NamedNodeMap attr = m.getAttributes ();
					int key = XmlUtil.getIntValue (attr, "key");
					for (Node n = m.getFirstChild (); n != null; n = n.getNextSibling ())
					{
						if (n.getNodeName ().equalsIgnoreCase ("x"))
						{
							// A non-numeric value throws NumberFormatException out of load,
							// because this loop has no try around it.
							cx = Integer.parseInt (n.getFirstChild ().getNodeValue ());
						}
						if (n.getNodeName ().equalsIgnoreCase ("y"))
						{
							cy = Integer.parseInt (n.getFirstChild ().getNodeValue ());
						}
						if (n.getNodeName ().equalsIgnoreCase ("width"))
						{
							glyphWidth = Integer.parseInt (n.getFirstChild ().getNodeValue ());
						}
						if (n.getNodeName ().equalsIgnoreCase ("height"))
						{
							glyphHeight = Integer.parseInt (n.getFirstChild ().getNodeValue ());
						}
					}
					
					// create quad
					float u0 = (float) cx / font.texture.drawWidth;
					// UVs divide by drawWidth and drawHeight; for example cx 32 and width 16 on a
					// 256-wide texture give u0 0.125 and uvWidth 0.0625.
					float v0 = (float) cy / font.texture.drawHeight;
					float uvWidth = (float) glyphWidth / font.texture.drawWidth;
					float uvHeight = (float) glyphHeight / font.texture.drawHeight;
					
					if (font.cellSize < glyphHeight) { font.cellSize = glyphHeight; }
					
					font.glyphMeshes [key] = new Mesh ();
					Mesh mesh = font.glyphMeshes [key];
					// Two triangles, 0-1-3 and 1-2-3, cover the four corners.
					short indices [] = new short [] { 0, 1, 3, 1, 2, 3 };
					mesh.vertexCount = 4;
					// Corners run top-left, top-right, bottom-right, bottom-left, in the same
					// order as verts.
					float [] uvs = new float []
					{
						u0, v0, u0 + uvWidth, v0, uvWidth + u0, v0 + uvHeight, u0, v0 + uvHeight
					};
					// The quad is sized in texture pixels with z fixed at 1.
					float [] verts = new float []
					{
						0.0f, 0.0f, 1.0f,
						glyphWidth, 0.0f, 1.0f,
						glyphWidth, glyphHeight, 1.0f,
						0.0f, glyphHeight, 1.0f
					};
					// Direct, native-order buffers of 4 bytes per float; the position is reset so
					// reads start at the first value.
					ByteBuffer byteBuffer = ByteBuffer.allocateDirect (verts.length * 4);
					byteBuffer.order (ByteOrder.nativeOrder ());
					mesh.vertices = byteBuffer.asFloatBuffer ();
					mesh.vertices.put (verts);
					mesh.vertices.position (0);
					
					byteBuffer = ByteBuffer.allocateDirect (indices.length * 2);
					byteBuffer.order (ByteOrder.nativeOrder ());
					mesh.indices = byteBuffer.asShortBuffer ();

					byteBuffer = ByteBuffer.allocateDirect (uvs.length * 4);
					byteBuffer.order (ByteOrder.nativeOrder ());
					mesh.texCoords = byteBuffer.asFloatBuffer ();

					// Indices and UVs are written only after all three buffers exist, and their
					// positions are rewound just after.
					mesh.indices.put (indices);
					mesh.texCoords.put (uvs);
					
					mesh.indices.position (0);
					mesh.texCoords.position (0);

					// measure advances by this width for the key.
					font.charWidths [key] = glyphWidth;
				}
			}
			try
			{
				if (bais != null) { bais.close (); }
			}
			catch (IOException e)
			{
				e.printStackTrace ();
			}
		}
		return font;
	}
	
	/**
	 * Returns false only when neither the asset stream nor the external file opens; otherwise it
	 * loads the texture named filename and returns true, even when no width table is found.
	 */
	private boolean loadMetrics (GameActivity game, String filename)
	{
		if (charWidths == null) { charWidths = new int [256]; }
		if (glyphUvs == null) { glyphUvs = new FloatBuffer [256]; }
		InputStream inputStream;
		try
		{
			if (this.game.useExternalAssets)
			{
				inputStream = this.game.assetLoader.open (filename + ".ini");				
			}
			else
			{
				inputStream = game.getAssets ().open (filename + ".ini");
			}
		}
		catch (Exception e)
		{
			// Any failure to open from assets falls back to external storage, whether or not
			// debugMode is set.
			String extDir = Environment.getExternalStorageDirectory ().getAbsolutePath ();
			try
			{
				inputStream = new FileInputStream (new StringBuilder (String.valueOf (extDir)).append ("/").append (GameActivity.assetFolder).append (filename).append (".ini").toString ());
			}
			catch (Exception ex)
			{
				return false;
			}
		}
		if (inputStream != null)
		{
			float origScale = game.scaleFactor;
			game.scaleFactor = 1.0f;
			this.texture = game.textureManager.loadImage (filename);
			game.scaleFactor = origScale;
			// Each cell is a sixteenth of the logical size: a 256 by 256 texture gives 16-pixel
			// cells.
			gridCellSize = cellSize = this.texture.logicalHeight / 16;
			int cellWidth = this.texture.logicalWidth / 16;
			
			// One read call of at most 4096 bytes; text beyond what it returns is never parsed.
			byte [] iniBytes = new byte [4096];
			try
			{
				inputStream.read (iniBytes);
				inputStream.close ();
				String s = new String (iniBytes, "ASCII");
				// Without this header every width stays 0.
				int start = s.indexOf ("[Char Widths]");
				if (start != -1)
				{
					int startWidths = 0;
					// Each "i=" is searched from just past the previous key, so entries must
					// appear in ascending order; the value ends one character before the newline,
					// so "65=12" followed by CR LF yields 12. Codes 0 to 254 are filled.
					for (int i = 0; i < 255; i++)
					{
						String widthKey = i + "=";
						int ind = s.indexOf (widthKey, startWidths);
						int end = s.indexOf ("\n", ind) - 1;
						startWidths = ind + widthKey.length ();
						
						char [] digits = new char [end - startWidths];
						s.getChars (startWidths, end, digits, 0);
						
						charWidths [i] = Integer.parseInt (String.copyValueOf (digits));
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace ();
			}
			
			float [] verts = new float []
			{
				0.0f, 0.0f, 1.0f,
				cellWidth, 0.0f, 1.0f,
				cellWidth, cellSize, 1.0f,
				0.0f, cellSize, 1.0f
			};
			
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect (verts.length * 4);
			byteBuffer.order (ByteOrder.nativeOrder ());
			quadVertices = byteBuffer.asFloatBuffer ();
			quadVertices.put (verts);
			quadVertices.position (0);
			
			float u, v;
			int c = 0;
			for (int y = 0; y < 16; y++)
			{
				for (int x = 0; x < 16; x++)
				{
					// Cell index is x + 16y: code 65 sits at x 1, y 4, giving u0 16/256 = 0.0625
					// and v0 64/256 = 0.25 on a 256-pixel texture with 16-pixel cells.
					c = x + 16 * y;
					u = cellWidth * x;
					v = cellSize * y;
					float u0, u1, v0, v1;
					u0 = (u) / texture.logicalWidth;
					v0 = (v) / texture.logicalHeight;
					u1 = (u + cellWidth) / texture.logicalWidth;
					v1 = (v + cellSize) / texture.logicalHeight;
					float [] uvs = new float [] { u0, v0, u1, v0, u1, v1, u0, v1 };
					byteBuffer = ByteBuffer.allocateDirect (uvs.length * 4);
					byteBuffer.order (ByteOrder.nativeOrder ());
					glyphUvs [c] = byteBuffer.asFloatBuffer ();
					glyphUvs [c].put (uvs);
					glyphUvs [c].position (0);
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Widest line by line count times cellSize: with widths a 5, b 6, c 7, d 8 and cellSize 16,
	 * "ab\ncd" has lines of 11 and 15 and yields 15 by 32.
	 */
	public final Vector2 measure (String text)
	{
		result.x = 0.0f;
		result.y = 0.0f;
		float width = 0.0f;
		int cl = text.length ();
		if (cl > 0)
		{
			int i = 0;
			float height = 0.0f;
			while (true)
			{
				if (i >= cl) { break; }
				
				int w = -1;
				try
				{
					w = charWidths [text.charAt (i)];
				}
				catch (Exception e)
				{
					w = -1;
				}
				// A code outside charWidths, or no widths loaded at all, ends measuring with the
				// width gathered so far.
				if (w == -1) { break; }
				
				width += w;
				
				i++;
				
				// A newline is checked only after a character has been added, then skipped without
				// adding its own width.
				if (i == cl) { break; }
				
				if (text.charAt (i) == '\n')
				{
					if (result.x < width) { result.x = width; }
					width = 0.0f;
					height += cellSize;
					if (text.charAt (i) == '\n') { i++; }
				}
			}
			if (result.x < width) { result.x = width; }
			// Each newline adds one cellSize on top of the first line's height.
			result.y = cellSize + height;
			return result;
		}
		// An empty string returns the shared ZERO vector rather than result.
		return Vector2.ZERO;
	}
}
