package com.game.render;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays an array of Texture frames either by elapsed time at a fixed fps, or by the keyframes
 * table when it is non-null. Each keyframe row holds a frame index at [0] and a duration at [1].
 */
public final class FrameSequence {
    float elapsed;
    public Texture[] frames;
    int frameCount;
    double frameDuration;
    float[][] keyframes = null;
    int keyframeCount;
    public int keyframeIndex;
    float keyframeTimer;
    public int loopIndex;
    int loopLimit;
    GameActivity game;
    float totalDuration;
    
    /**
     * Sets the frame collection, timing parameters, and resets playback state.
     * @param frameArray Array of Texture frames to use
     * @param count Number of frames in the array
     * @param fps Frames per second for playback
     */
    private void setFrames(Texture[] frameArray, int count, int fps) {
        // Only the first count entries are copied, so frameArray may be longer than count. The
        // IOException path in load relies on this to pass keptCount, which can be less than the
        // array length.
        this.frames = new Texture[count];
        for (int i = 0; i < count; i++) {
            this.frames[i] = frameArray[i];
        }
        this.frameCount = count;
        // Example: fps 25 gives 0.04 seconds per frame. An fps of 0 makes the duration infinite,
        // so the timed index stays at frame 0 and the sequence never wraps.
        this.frameDuration = (float) (1.0 / fps);
        // Example: 10 frames at 25 fps give 0.4 seconds.
        this.totalDuration = (float) (this.frameCount * this.frameDuration);
        // -1 means loop forever. advance counts loops only when loopLimit is 0 or more.
        this.loopLimit = -1;  // No loop limit by default
        this.loopIndex = 0;
    }
    
    //------------ Animation Frame Updates -------------------------------
    
    public FrameSequence(GameActivity game) {
        this.game = game;
    }

    /**
     * advance clears this on every call and sets it only when a limited loop finishes or the
     * keyframe table wraps.
     */
    boolean endReached = true;
    public boolean finished;

    /* This functions returns the active animation frame for the current time */
    public final Texture getCurrentFrame() {
    	// Timed mode uses elapsed / frameDuration, clamped to 0..frameCount-1. Example: elapsed
    	// 0.13 at 0.04 per frame gives 3. The clamp matters because a finished sequence pins
    	// elapsed at totalDuration, which would give index frameCount. With no frames the clamp
    	// yields -1 and the access throws.
    	int frameIndex = 0;
        Texture currentFrame;
        
        if (this.keyframes != null) {
            currentFrame = this.frames[(int)this.keyframes[this.keyframeIndex][0]];
        } else {
            // Calculate frame index based on how much time has passed
            frameIndex = (int) (this.elapsed / this.frameDuration);
            
            // Make sure we're not exceeding the array boundaries
            if (frameIndex >= 0) {
                if (frameIndex > this.frameCount - 1) {
                    frameIndex = this.frameCount - 1;
                }
            } else {
                frameIndex = 0;
            }
            
            currentFrame = this.frames[frameIndex];
        }
        
        return currentFrame;
    }

    /* This functions increases the elapsed time of the animation frame sequence accoring to the dT variable */
    public final void advance(float deltaTime) {
    	// In timed mode, reaching totalDuration either restarts at 0 or, on the last allowed loop,
    	// pins elapsed at the end and sets finished. Example: with loopLimit 2, the first overrun
    	// sets loopIndex to 1 and restarts, and the second sets it to 2 and finishes. After that,
    	// further calls change nothing. On a restart, time past totalDuration is dropped.
    	this.endReached = false;
        if (this.keyframes == null) {
            if (this.loopLimit < 0 || this.loopIndex < this.loopLimit)
            {
                this.elapsed += deltaTime;
                if (this.elapsed >= this.totalDuration)
                {
                    if (this.loopLimit >= 0)
                    {
                        this.loopIndex++;
                        if (this.loopIndex < this.loopLimit)
                            this.elapsed = 0.0f;
                        else
                        {
                            this.elapsed = this.totalDuration;
                            this.finished = true;
                            this.endReached = true;
                        }
                    }
                    else this.elapsed = 0.0f;
                }
            }
        }
        else
        {
            // At most one keyframe is stepped per call, however large deltaTime is. When the index
            // reaches keyframeCount-1, it goes back to 0 for an endless loop, or to
            // keyframeCount-2 otherwise. So the row at keyframeCount-1 is never shown.
            this.keyframeTimer -= deltaTime;
            if (this.keyframeTimer <= 0.0f)
            {
                this.keyframeIndex++;
                if (this.keyframeIndex == this.keyframeCount - 1)
                {
                    this.keyframeIndex = (this.loopLimit != -1) ? (this.keyframeIndex - 1) : 0;
                    this.endReached = true;
                }
                this.keyframeTimer = this.keyframes[this.keyframeIndex][1];
            }
        }
    }
    
    //----------- Animation Frame Loading ------------------------
    
    /* This function loads all image data necessary for the animation and puts them in a list */
    public final void load(String folder, int fps) {
    	// Debug mode lists the folder on external storage under GameActivity.assetFolder.
    	// Otherwise the frame names come from folder/files.txt, one name per line.
    	int imageCount = 0;
        if (GameActivity.debugMode)
        {
            try
            {
                String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();

                File dir = new File(extDir + "/" + GameActivity.assetFolder + folder);
                File[] images = dir.listFiles();
                
                // File sorting compares path names as text, so "10.png" comes before "2.png".
                // Frame order follows this.
                Arrays.sort(images);
                
                Texture[] newframes = new Texture[images.length];

                int i = 0;
                for (File aFile : images) {
                	newframes[i] = this.game.textureManager.getImage(folder + "/" + aFile.getName());
                    ++i;
                }

                // Obtain number of frames that have real data
                imageCount = 0;
                for (i = 0; i < newframes.length; ++i) {
                	if (newframes[i] != null) {
                		imageCount += 1;
                	}
                }
                
                Texture[] loadedFrames = new Texture[imageCount];
                
                imageCount = 0;
                for (int j = 0; j < newframes.length; j++) {
                	if (newframes[j] != null) {
                		loadedFrames[imageCount] = newframes[j];
                		imageCount += 1;
                	}
                }
                
                this.setFrames(loadedFrames, loadedFrames.length, fps);
                
                return;
            }
            catch (Exception e)
            {
                // Any failure here, including a missing folder, leaves the frames as they were
                // before the call.
                e.printStackTrace();
            }
            return;
        }

        AssetManager manager = this.game.getAssets();
        try
        {
        	InputStream is = null;
        	
        	if (this.game.useExternalAssets) {
        		is = this.game.assetLoader.open(folder + "/" + "files.txt");
        	} else {
        		is = manager.open(folder + "/" + "files.txt");
        	}
        	
        	if (is != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("US-ASCII")));
                String line = null;
                List<String> fileset = new LinkedList<String>();
                line = reader.readLine();
                while (line != null)
                {
                    // files.txt may list itself, so an exact match is skipped.
                    if(line.compareTo("files.txt") != 0) {
                        fileset.add(line);
                    }
                    line = reader.readLine();
                }
                reader.close();
                
                Texture[] images = new Texture[fileset.size()];

                imageCount = 0;
                for (Iterator<String> i = fileset.iterator(); i.hasNext();) {
                	line = i.next();
                	images[imageCount] = this.game.textureManager.getImage(folder + "/" + line);
                	imageCount += 1;
                }
                
                this.setFrames(images, images.length, fps);
                
        	} else {
        		// When the stream is null, the folder is treated as a single image named 1.png.
        		Texture[] images = new Texture[1];
        		images[0] = this.game.textureManager.getImage(folder + "/" + "1.png");
        		this.setFrames(images, 1, fps);
        	}
        }
        catch (IOException e)
        {
            // With no files.txt, the folder listing itself supplies the frames.
            try
            {
            	if (!this.game.useExternalAssets) {
	                String[] files = manager.list(folder);
	
	                Texture[] images = new Texture[files.length];
	                
	                imageCount = 0;
	                // keptCount counts the names kept. Kept images are packed at the front, so
	                // setFrames copies exactly them. Example: a.png, files.txt, b.png gives
	                // [a, b, null] with keptCount = 2.
	                int keptCount = files.length;
	                for (String fileName : files) {
	                	if (fileName.compareTo("files.txt") != 0) {
	                		fileName = folder + "/" + fileName;
	                		images[imageCount] = this.game.textureManager.getImage(fileName);
	                		imageCount += 1;
	                	} else {
	                		keptCount -= 1;
	                	}
	                }
	                
	                this.setFrames(images, keptCount, fps);
            	} else {
            		Texture[] images = new Texture[1];
            		images[0] = this.game.textureManager.getImage(folder + "/" + "1.png");
            		this.setFrames(images, 1, fps);
            	}
                
            }
            catch (IOException listError)
            {
                listError.printStackTrace();
            }
        }
    }
}
