/*
 * Loads an image from packaged assets, an external asset loader or external storage, trying the
 * bare name and then ".png" or ".jpg". The decoded bitmap is shrunk by game.scaleFactor, uploaded
 * to a GL texture, and padded to power-of-two size when the device lacks or rejects
 * non-power-of-two textures. A quad matching the uploaded size in logical units is then built, and
 * the bitmap is freed. release deletes the GL texture and clears the state, and reload repeats
 * load using the stored name.
 */
package com.game.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.os.Environment;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Texture
{
	public Bitmap bitmap;
	FloatBuffer vertices;
	String fileName; // used to reload the asset
	boolean dirty;
	public int halfWidth;
	public int halfHeight;
	/**
	 * The uploaded, possibly padded width, converted back to logical units.
	 */
	public int drawWidth;
	public int drawHeight;
	public int slotIndex;
	/**
	 * Bitmap pixels divided by scaleFactor, meaning the image's unscaled size.
	 */
	public int logicalHeight;
	public int logicalWidth;
	private final String logTag = "Render Core";
	/**
	 * -9999 marks that no GL texture is held.
	 */
	int textureId = -9999;
	GameActivity game = null;
	boolean ready = false;
	
	public Texture (GameActivity game)
	{
		this.game = game;
		dirty = false;
	}
	
	/**
	 * Smallest power of two at least value, never below 4: 3 gives 4, 4 gives 4, 100 gives 128.
	 */
	private static int nextPowerOfTwo (int value)
	{
		int result = 4;
		if (value >= 4)
		{
			while (true)
			{
				if (result == value)
				{
					break;
				}
				if (value < result)
				{
					break;
				}
				result *= 2;
			}
		}
		return result;
	}
	
	public final void reload () { load (fileName); }
	
	/**
	 * Returns false only when an exception escapes the outer try; a missing image is logged and
	 * still yields true.
	 */
	public final boolean load (String fileName)
	{
		boolean result = true;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options ();
			options.inScaled = false; // do not scale images based on resource density class
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Stored before decoding, so reload retries the same name even after a failure.
			this.fileName = fileName;
			
			bitmap = decodeBitmap (fileName, options);
			
			if (bitmap == null)
			{
				Log.e (logTag, fileName + " not found");
			}
			else
			{
				logicalHeight = (int) (bitmap.getHeight () / game.scaleFactor);
				logicalWidth = (int) (bitmap.getWidth () / game.scaleFactor);
				
				try
				{
					int [] textureArray = new int [1];
					// GL calls here need the GL context current on this thread.
					game.gl10.glGenTextures (1, textureArray, 0);
					textureId = textureArray [0];
					game.bindTexture (textureId);
					// Nearest filtering on the software renderer or debug overlay, linear
					// otherwise.
					if (game.isSoftwareRenderer || game.debugOverlay)
					{
						game.gl10.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
						game.gl10.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
					}
					else
					{
						game.gl10.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
						game.gl10.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
					}
					game.gl10.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
					game.gl10.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
					
					int potWidth = nextPowerOfTwo (bitmap.getWidth ());
					int potHeight = nextPowerOfTwo (bitmap.getHeight ());
					// If the direct upload reports an error, supportsNpot is cleared for every
					// later load and the image is re-uploaded padded.
					if (game.supportsNpot)
					{
						GLUtils.texImage2D (GL10.GL_TEXTURE_2D, 0, bitmap, 0);
						// upload failed: fall back to a power-of-two texture
						if (game.gl10.glGetError () != GL10.GL_NO_ERROR)
						{
							game.supportsNpot = false;
							if (potWidth != bitmap.getWidth () || potHeight != bitmap.getHeight ())
							{
								// An empty power-of-two texture is allocated first, then the
								// bitmap is copied into its top-left corner, leaving the rest
								// transparent.
								Bitmap empty = Bitmap.createBitmap (potWidth, potHeight, Bitmap.Config.ARGB_8888);
								GLUtils.texImage2D (GL10.GL_TEXTURE_2D, 0, empty, 0);
								empty.recycle ();
								GLUtils.texSubImage2D (GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
							}
							else
							{
								GLUtils.texImage2D (GL10.GL_TEXTURE_2D, 0, bitmap, 0);
							}
						}
						else
						{
							// With a direct upload the quad matches the bitmap exactly.
							potWidth = bitmap.getWidth ();
							potHeight = bitmap.getHeight ();
						}
					}
					else
					{
						if (potWidth != bitmap.getWidth () || potHeight != bitmap.getHeight ())
						{
							Bitmap empty = Bitmap.createBitmap (potWidth, potHeight, Bitmap.Config.ARGB_8888);
							GLUtils.texImage2D (GL10.GL_TEXTURE_2D, 0, empty, 0);
							empty.recycle ();
							GLUtils.texSubImage2D (GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
						}
						else
						{
							GLUtils.texImage2D (GL10.GL_TEXTURE_2D, 0, bitmap, 0);
						}
					}
					halfHeight = logicalHeight / 2;
					halfWidth = logicalWidth / 2;
					float w = potWidth;
					float h = potHeight;
					// A 100-pixel image at scaleFactor 0.5 decodes to 50 pixels, pads to 64, and
					// draws 128 wide.
					if (game.scaleFactor != 1.0f && logicalHeight > 4 && logicalWidth > 4)
					{
						w = w / game.scaleFactor;
						h = h / game.scaleFactor;
					}
					drawWidth = (int) (w);
					drawHeight = (int) (h);
					float [] verts = new float []
					{
						0.0f, 0.0f, 1.0f,
						0.0f + w, 0.0f, 1.0f,
						w, h, 1.0f,
						0.0f, h, 1.0f
					};
					ByteBuffer byteBuffer = ByteBuffer.allocateDirect (verts.length * 4);
					byteBuffer.order (ByteOrder.nativeOrder ());
					vertices = byteBuffer.asFloatBuffer ();
					vertices.put (verts);
					vertices.position (0);
					// The bitmap is freed once uploaded, so showing the image again needs reload.
					bitmap.recycle ();
					bitmap = null;
				}
				catch (Exception e)
				{
					e.printStackTrace ();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			result = false;
		}
		return result;
	}
	
	/**
	 * The extension fallback order differs by source: external loader and external storage try
	 * ".png" before ".jpg", packaged assets try ".jpg" first.
	 */
	private Bitmap decodeBitmap (String fileName, BitmapFactory.Options options)
	{
		Bitmap b = null;
		InputStream is;
		float factor;
		
		if (!GameActivity.debugMode)
		{
			is = null;
			if (game.useExternalAssets)
			{
				try
				{
					is = game.assetLoader.open (fileName);
				}
				catch (Exception e) { }
				
				if (is == null)
				{
					try
					{
						is = game.assetLoader.open (fileName + ".png");
					}
					catch (Exception e) { }
				}
				if (is == null)
				{
					try
					{
						is = game.assetLoader.open (fileName + ".jpg");
					}
					catch (Exception e) { }
				}
			}
			else
			{
				try
				{
					is = game.getAssets ().open (fileName);
				}
				catch (Exception e) { is = null; }
				
				if (is == null)
				{
					try
					{
						is = game.getAssets ().open (fileName + ".jpg");
					}
					catch (Exception e) { is = null; }
				}					
				if (is == null)
				{
					try
					{
						is = game.getAssets ().open (fileName + ".png");
					}
					catch (Exception e) { is = null; }
				}
			}
		}
		else
		{
			// look in external storage
			String extDir = Environment.getExternalStorageDirectory ().getAbsolutePath ();
			is = null;
			try
			{
				is = new FileInputStream (new StringBuilder (String.valueOf (extDir)).append ("/").append (GameActivity.assetFolder).append (fileName).toString ());
			}
			catch (Exception e) { }
			if (is == null)
			{
				try
				{
					is = new FileInputStream (new StringBuilder (String.valueOf (extDir)).append ("/").append (GameActivity.assetFolder).append (fileName).append (".png").toString ());
				}
				catch (Exception e) { }
			}
			if (is == null)
			{
				try
				{
					is = new FileInputStream (new StringBuilder (String.valueOf (extDir)).append ("/").append (GameActivity.assetFolder).append (fileName).append (".jpg").toString ());
				}
				catch (Exception e) { }
			}
		}
		
		if (is != null)
		{
			factor = 1.0f / game.scaleFactor;
			// For scale factors between 0.5 and 1 the full image is decoded and resampled,
			// rounding up: 200 pixels at 0.75 gives 150.
			if (factor > 1.0 && factor < 2.0f)
			{
				b = BitmapFactory.decodeStream (is, null, options);
				if (b.getWidth () > 4 && b.getHeight () > 4)
				{
					Bitmap temp = b;
					b = Bitmap.createScaledBitmap (b, (int) Math.ceil (b.getWidth () * game.scaleFactor), (int) Math.ceil (b.getHeight () * game.scaleFactor), true);
					// Only the source is recycled, and only when a new bitmap was produced.
					if (b != temp)
					{
						temp.recycle ();
					}
				}
			}
			else
			{
				// Otherwise decoding subsamples by the whole part of 1/scaleFactor: 0.5 gives 2,
				// 0.25 gives 4.
				options.inSampleSize = (int) (1.0f / game.scaleFactor);
				b = BitmapFactory.decodeStream (is, null, options);
				options.inSampleSize = 1;
			}
			try
			{
				is.close ();
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
		}
		return b;
	}
	
	/**
	 * Safe to call more than once; always returns null.
	 */
	public final Texture release ()
	{
		if (textureId != -9999)
		{
			int [] texArray = new int [] { textureId };
			game.gl10.glDeleteTextures (1, texArray, 0);
			textureId = -9999;
		}
		if (bitmap != null) { bitmap.recycle (); }
		bitmap = null;
		ready = false;
		vertices = null;
		return null;
	}
}
