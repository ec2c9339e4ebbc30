package com.game.render;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Node of a scene tree linked by first child and next sibling. A node may show an image, an
 * animation and text, and is built from XML scene files.
 */
public final class SceneNode {
    
    Rect drawParams;
    NodeFactory factory;
    public GameActivity game;
    
    // Animation that's been loaded for the node, if any
    public FrameSequence animation;
    public float alpha = 1.0f;
    
    // Size of the node
    public int width;
    public int height;
    
    // Marks whether the width and/or height has been set yet
    // This is important in case when these values are not yet known.
    // Affectively, is the width and height set in the scene file
    //  or not
    public boolean widthSet = false;
    public boolean heightSet = false;

    // Scale of the node
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    // Rotation in radians
    public float rotation;

    // Position of the node
    public Vector2 position;
    /**
     * Integer copies of position. parseNode passes them as the offset for child nodes.
     */
    public int screenX;
    public int screenY;
    
    // Logical offset
    public float offsetX;
    public float offsetY;

    // Name used to look the node up
    public String name;

    // Text information
    public String text;
    public BitmapFont font = null;

    public Texture image  = null;
    public int layer = Layers.DEFAULT;
    public BlendMode blendMode = BlendMode.AlphaBlend;
    public boolean visible = true;
    
    /**
     * Scratch values reused for every draw of this node, so drawing allocates nothing per frame.
     */
    Vector2 drawOffset = new Vector2();
    RenderTint tint = new RenderTint(RenderTint.WHITE);
    
    // Marks if the origin of the image should be scaled as well
    // This is important if the center point of the image is not equal to the
    // image's center
    public boolean dontScaleOrigin = false;
    
    Vector2 drawPos = new Vector2();

    // Tree management
    public SceneNode nextSibling = null;
    public SceneNode prevSibling = null;
    public SceneNode child = null;
    public SceneNode parent = null;
    
    public SceneNode(GameActivity game) {
    	this.game = game;
    	position = new Vector2();
    	drawParams = new Rect();
    }
    
    // Private methods
   
    private void visitTree(SceneNode node) {
        for (SceneNode sibling = this; node != null; node = node.nextSibling)
        {
            if (sibling.factory != null)
            {
            }
            if (node.child != null)
                node.child.visitTree(node.child);
            sibling = node.nextSibling;
        }
    }
    
    /**
     * Reads one XML element into node and builds its children recursively. Size attributes are
     * read before image or media, so an explicit width or height is not replaced by the texture
     * size.
     */
    private void parseNode(SceneNode node, Node xmlNode, int offsetX, int offsetY, float scaleX, float scaleY, boolean dontScale) {
        String xmlName = xmlNode.getNodeName();
        node.scaleX = scaleX;
        node.scaleY = scaleY;
        
        // Get size
        node.width = XmlUtil.getNodeIntAttr(xmlNode, "width");
        // A width or height of 0 counts as not set, and the image or animation fills it in later.
        if (node.width != 0) {node.widthSet = true;}
        
        node.height = XmlUtil.getNodeIntAttr(xmlNode, "height");
        if (node.height != 0) {node.heightSet = true;}
        
        node.dontScaleOrigin = dontScale;
        
        String str = XmlUtil.getStringValue(xmlNode, "visible");
        // Only "0" hides the node. A value that is not an integer throws, and load's catch ends
        // the parse.
        if (str.length() > 0 && Integer.parseInt(str) == 0)
            node.visible = false;
       
        String fontSize = XmlUtil.getStringValue(xmlNode, "fontsize");
        int fontPixelSize = 0;
        if (fontSize.length() > 0)
            fontPixelSize = Integer.parseInt(fontSize);

        // Load font, reusing a cached one with the same name when available
        str = XmlUtil.getStringValue(xmlNode, "font");
        // Fonts are shared through the cache by case-insensitive name. A reuse raises refCount,
        // and a new load is added with refCount 1. A font that fails to load is cached empty, and
        // it measures and draws nothing.
        if (str.length() > 0) {
            TextureCache cache = this.game.textureManager;
            BitmapFont loadedFont = null;
            Iterator iterator = cache.fontEntries.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    loadedFont = BitmapFont.load(cache.game, str);
                    if (loadedFont != null) {
                        FontEntry entry = new FontEntry(cache);
                        entry.font = loadedFont;
                        entry.name = "" + str;
                        entry.refCount = 1;
                        cache.fontEntries.add(entry);
                    }
                    break;
                }
                FontEntry entry = (FontEntry) iterator.next();
                if (entry.name.equalsIgnoreCase(str)) {
                    entry.refCount++;
                    loadedFont = entry.font;
                    break;
                }
            }
            node.font = loadedFont;
            // cellSize is set on the shared font object, so it changes every node that uses this
            // font.
            if (fontPixelSize != 0)
                node.font.cellSize = fontPixelSize;
        }
        
        if (xmlName.equalsIgnoreCase("image")) {
            str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "source");
            if (str.length() > 0)
            {
                try {
                node.setImage(game.textureManager.getImage(str));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (xmlName.equalsIgnoreCase("media")) {
            str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "source");
            if (str.length() > 0)
            {
                FrameSequence animation = new FrameSequence(node.game);
                animation.load(str, XmlUtil.getIntValue(xmlNode.getAttributes(), "fps"));
                node.animation = animation;
                if (!node.widthSet)
                	node.width = animation.getCurrentFrame().logicalWidth;
                if (!node.heightSet)
                    node.height = animation.getCurrentFrame().logicalHeight;
            } }
        // Get x-speed
        String xspeed;
        // xspeed, yspeed and speed replace the scale inherited from the parent. speed is read
        // last, so it wins over both.
        xspeed = XmlUtil.getStringAttr(xmlNode.getAttributes(), "xspeed");
        if (xspeed.length()>0)
	        node.scaleX = Float.parseFloat(xspeed);
        
        // Don't scale origin
        String dso = XmlUtil.getStringAttr(xmlNode.getAttributes(), "dontScaleOrigin");
        if (dso.length()>0)
	        node.dontScaleOrigin = (dso.charAt(0) == '1')
	        				|| (Boolean.parseBoolean(dso) == true);
        
        // Get blending mode
        str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "blitting");
        if (str.length() > 0 && str.equalsIgnoreCase("Add"))
            node.blendMode = BlendMode.Additive;
        
        // Get rotation angle
        node.rotation = XmlUtil.getFloatValue(xmlNode.getAttributes(), "rotate");
        // Degrees to radians. Example: 90 gives about 1.5708.
        if (node.rotation != 0.0f)
            node.rotation *= 0.017453292f;
        
        // Get alpha
        str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "alpha");
        // Alpha is given in percent. Example: 50 gives 0.5.
        if (str.length() > 0)
            node.alpha = Float.parseFloat(str) / 100.0f;
        
        // Get y-speed
        str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "yspeed");
        if (str.length() > 0)
            node.scaleY = Float.parseFloat( str);
        
        // Get speed
        str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "speed");
        if (str.length() > 0) {
            float speed = Float.parseFloat( str);
            node.scaleX = speed;
            node.scaleY = speed;
        }

        float pageOffsetX = 0;
        float pageOffsetY = 0;
        str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "pagex");
        // Page offsets are in units of 2048 times the node's final scale. Example: pagex 1.5 at
        // scale 1 gives 3072.
        if (str.length() > 0)
            pageOffsetX = 2048.0f * Float.parseFloat(str) * node.scaleX;
        str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "pagey");
        if (str.length() > 0)
            pageOffsetY = 2048.0f * Float.parseFloat(str) * node.scaleY;
        
        // Position is the page offset plus top or left plus the parent's screen offset, truncated
        // to an int.
        node.position.y = node.screenY = (int)(pageOffsetY + (XmlUtil.getNodeIntAttr(xmlNode, "top") + offsetY));
        node.position.x = node.screenX = (int)(pageOffsetX + (XmlUtil.getNodeIntAttr(xmlNode, "left") + offsetX));

        if (xmlName.equalsIgnoreCase("include")) {
            str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "source");
            if (str.length() > 0)
            {
                if (this.factory != null) {
                	node.child = this.factory.createNode();
                }
                else {
                	node.child = new SceneNode(this.game);
                }
                
                node.child.load(str, node.screenX, node.screenY, node.scaleX, node.scaleY);
                node.parent = node;
            }
        }
        
        str = XmlUtil.getStringAttr(xmlNode.getAttributes(), "text");
        // This runs after the font is set so setText can measure. The measured size then replaces
        // any width or height from the attributes.
        if (str.length() > 0)
            node.setText(str);

        node.name = XmlUtil.getStringAttr(xmlNode.getAttributes(), "name");
        
        if (this.factory != null) {
        }

        // The new child list is attached at the deepest node along the existing first-child links.
        if (xmlNode.hasChildNodes()) {
        	SceneNode last = node;
        	while (last.child != null) {
        		last = last.child;
        	}
            Node xmlChild = xmlNode.getFirstChild();
            if (xmlChild != null){
				if (this.factory != null) {
		        	last.child = this.factory.createNode();
		        }
		        else {
	            	last.child = new SceneNode(this.game);
	            }
	            last = last.child;
	            last.parent = node;
            }
            
            NodeList children = xmlNode.getChildNodes();
            int numChildren = children.getLength();
            int childIndex = 0;
            while (xmlChild != null) {
                parseNode(last, xmlChild, node.screenX, node.screenY, node.scaleX, node.scaleY, node.dontScaleOrigin);
                childIndex += 1;
                if (numChildren <= childIndex)
                    break;
                try
                {
                	// Get next child
                	xmlChild = children.item(childIndex);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // A sibling is created only after another child index remains, so no empty node
                // trails the list.
                if (this.factory != null) {
                	last.nextSibling = this.factory.createNode();
                }
                else {
                	last.nextSibling = new SceneNode(this.game);
                }
                last.nextSibling.prevSibling = last;
                last.nextSibling.parent = node;
                last = last.nextSibling;
            }
        }
    }
    
    private SceneNode findNode(String name) {
    	SceneNode node = this;
        while (true){
            // Depth first over this node, its subtree and all later siblings, ignoring case. Nodes
            // with an empty name never match, and a null name matches nothing.
            if (node.name != null && node.name.length() > 0 && node.name.equalsIgnoreCase(name))
                return node;
            if (node.child != null){
                SceneNode result = node.child.findNode(name);
                if (result != null)
                    return result;
            }
            if (node.nextSibling == null){
                node = null;
                break;
            }else{
                node = node.nextSibling;
            }
        }
        return node;
    }
    
    /* Implements the alpha property, which causes the alpha to propagate down the tree. */
    private void applyAlpha(float a) {
    	
        // Covers this node's whole subtree and every later sibling. Recursion depth grows with the
        // length of the sibling list.
        if (this.child != null)
            this.child.applyAlpha(a);
        
        if (this.nextSibling != null)
            this.nextSibling.applyAlpha(a);
        
        this.alpha = a;
    }

    /* Advanced all the animations located within this node. This may be an entire tree
     of animations or just a single one.*/
    private void advanceAnimations(float deltaTime) {
    	// Siblings are walked in a loop, and only children recurse.
    	SceneNode node = this;
        while (true){
            if (node.animation != null)
                node.animation.advance(deltaTime);
            if (node.child != null)
                node.child.advanceAnimations(deltaTime);
            if (node.factory != null) {
            }
            if (node.nextSibling != null)
                node = node.nextSibling;
            else break;
        }
    }
    
    // Public methods
    
    /* This method implements the alpha property for the node. If a child node exists,
     the alpha value will propagate downwards. */
    public final void setAlpha(float a) {
        // Sets this node and all its descendants, but not this node's own siblings.
        if (this.child != null)
            this.child.applyAlpha(a);
        this.alpha = a;
    }

    /*This method sets the image for a node, and sets the dimensions of the node according to the image's dimensions.
     If the width and height fields are already set, they will not be modified.*/
    public final void setImage(Texture image) {
    	
    this.image = image;
        if (image != null)
        {
            if (!this.widthSet)
                width = image.logicalWidth;
            if (!this.heightSet)
                height = image.logicalHeight;
        }
    }
    
    /**
     * The int screen values truncate toward zero. Example: 10.7 gives 10.
     */
    public final void setPosition(Vector2 position) {
        this.position.x = position.x;
        this.position.y = position.y;
        this.screenX = (int)position.x;
        this.screenY = (int)position.y;
    }
    
    // Draws a node, its siblings, and its child nodes
    public final void draw(RenderTint color) {
    	// Draws this node, then its children only if it is visible, then its later siblings
    	// whether or not it is visible.
    	SceneNode node = this;
        
    	if (node.factory != null) {
        }
        
        // Should only draw vertices that, well, will be visible...
        if (node.image != null
        	&& node.visible
        	&& position.y + offsetY < game.designHeight + 256
        	&& position.y + node.image.logicalHeight + offsetY > -256)
        {
        	// Alpha scales all four channels equally. Example: 0.5 gives 127 each, before the
        	// result is combined with color.
        	tint.copyFrom(RenderTint.WHITE);
        	
	        if (node.alpha != 1)
	        	tint.red = tint.green = tint.blue = tint.alpha = (int)(node.alpha * 255);
	        	
	        tint.takeMin(color);
	        
	        drawPos.x = node.position.x + node.offsetX;
	        drawPos.y = node.position.y + node.offsetY;
	        
	        // Change blend mode if needed
	        if (node.blendMode != BlendMode.AlphaBlend)
	        	GameActivity.spriteBatch.begin(node.blendMode);
	        
	        // With a centered origin, the draw rectangle is shifted by half the size and that half
	        // is passed as the origin. Example: x 100 with halfWidth 32 gives 132 and origin 32.
	        if (!node.dontScaleOrigin)
	        {
	        	drawOffset.x = node.image.halfWidth;
	        	drawOffset.y = node.image.halfHeight;
	        }
	        else
	        {
	        	drawOffset.x = 0;
	        	drawOffset.y = 0;
	        }
	        
	        drawParams.x = (int)(drawPos.x + drawOffset.x);
	        drawParams.y = (int)(drawPos.y + drawOffset.y);
	        drawParams.width = node.width;
	        drawParams.height = node.height;
	
	        GameActivity.spriteBatch.draw(
	        		node.image,
	        		drawParams,
	        		tint,
	        		node.rotation,
	        		drawOffset,
	        		node.layer
	        		);
	        
	        // Reset blend mode
	        if (node.blendMode != BlendMode.AlphaBlend)
	        	GameActivity.spriteBatch.end();
        }

        // Handle animation (if it exists)
        if (node.animation != null
        	&& node.visible
        	&& position.y + node.offsetY < game.designHeight + 256
        	&& position.y + node.animation.getCurrentFrame().logicalHeight + node.offsetY > -256)
        {
        	tint.copyFrom(RenderTint.WHITE);
        	
	        if (node.alpha != 1)
	        	tint.red = tint.green = tint.blue = tint.alpha = (int)(node.alpha * 255);	
	        	
	        tint.takeMin(color);
	        
	        // Change blend mode if needed
	        if (node.blendMode != BlendMode.AlphaBlend)
	        	GameActivity.spriteBatch.begin(node.blendMode);
	        
	        if (!node.dontScaleOrigin)
	        {
	        	drawOffset.x = node.animation.getCurrentFrame().halfWidth;
	        	drawOffset.y = node.animation.getCurrentFrame().halfHeight;
	        }
	        else
	        {
    	        drawOffset.x = 0;
    	        drawOffset.y = 0;
	        }
	
	        drawPos.x = node.position.x + node.offsetX + drawOffset.x;
	        drawPos.y = node.position.y + node.offsetY + drawOffset.y;
	        
	        drawParams.x = (int) drawPos.x;
	        drawParams.y = (int) drawPos.y;
	        drawParams.width = node.width;
	        drawParams.height = node.height;
	        
	        GameActivity.spriteBatch.draw(
	        		node.animation.getCurrentFrame(), 
	        		drawParams,
	        		tint,
	        		node.rotation,
	        		drawOffset,
	        		node.layer);
	        
	        // Reset blend mode
	        if (node.blendMode != BlendMode.AlphaBlend)
	        	GameActivity.spriteBatch.end();
	        
        }
        
        // Handle text (if it exists)
        if (node.text != null && node.visible && node.font != null)
        {
        	tint.copyFrom(RenderTint.WHITE);
        	
	        if (node.alpha != 1)
	        	tint.red = tint.green = tint.blue = tint.alpha = (int)(node.alpha * 255);
	        	
	        tint.takeMin(color);
	        
	        drawPos.x = node.position.x + node.offsetX;
	        drawPos.y = node.position.y + node.offsetY;
	        
	        // Change blend mode if needed
	        if (node.blendMode != BlendMode.AlphaBlend)
	        	GameActivity.spriteBatch.begin(node.blendMode);
	        
	        GameActivity.spriteBatch.drawText(node.font, node.text, drawPos, tint);
	        
	        // Reset blend mode
	        if (node.blendMode != BlendMode.AlphaBlend)
	        	GameActivity.spriteBatch.end();
        }

        // Hiding a node hides its subtree but not its later siblings.
        if (node.child != null && node.visible)
            node.child.draw(color);
        if (node.nextSibling != null)
            node.nextSibling.draw(color);
        
        if (node.factory != null) {}
    }
    
    /* Sets the text for the node. If a font is set, the node's width and height
     are taken from the measured size of the text. */
    public final void setText(String text) {
        this.text = text;
        // A null text throws here. With a font and non-empty text, the measured size replaces
        // width and height even if they were set.
        if (this.text.length() > 0 && this.font != null)
        {
            Vector2 size = font.measure(text);
            width = (int) size.x;
            height = (int) size.y;
        }

    }
    
    /* Loads the scene node with information from the scene file. Scene files are in the XML format. */
    public final void load(String fileName, int offsetX, int offsetY, float scaleX, float scaleY)
    {
    	
        DocumentBuilder dBuilder = null;
        // Links are cleared first, so any tree built by an earlier load is detached from this
        // node.
        this.nextSibling = (this.prevSibling = this.child = this.parent = null);
        try
        {
        	
            // Parsers that reject these features are still used, with the defaults.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            try
            {
                // Scene files don't need external entities
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (Exception ignored) {}
            dBuilder = dbFactory.newDocumentBuilder();
        }
        catch (Exception ignored) {}

        try
        {
            InputStream is;
            if (!GameActivity.debugMode)
            {
            	if (this.game.useExternalAssets) {
            		is = this.game.assetLoader.open(fileName);
            	} else {
            		is = this.game.getAssets().open(fileName);
            	}
            }else{
                String baseAsset = Environment.getExternalStorageDirectory().getAbsolutePath();
                is = new FileInputStream(baseAsset + "/" + GameActivity.assetFolder + fileName);
            }
            
                // Line breaks are dropped, so no text node stands between tags; a line that ends
                // inside a tag or a text is joined to the next with a space.
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                
                StringBuilder sb = new StringBuilder();
                String line = null;
                while((line = br.readLine()) != null)  {
                    if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '>') sb.append(' ');
                    sb.append(line);
                }
                is.close();
                    
                InputSource isc = new InputSource(new StringReader(sb.toString()));
                
                Document doc = dBuilder.parse(isc);
                parseNode(this, doc.getDocumentElement(), offsetX, offsetY, scaleX, scaleY, dontScaleOrigin);
                visitTree(this);
           }catch (Exception e){e.printStackTrace();}
    }
    
    /* This function returns true if  (x, y) is within the extents of the object */
    public final boolean containsPoint(float x, float y) {
    	// Uses position plus offset and the unscaled, unrotated size. The accepted range is one
    	// unit wider on the low side. Example: x0 100 and width 50 accept x from 99 to 150.
    	float x0 = position.x + offsetX;
    	float y0 = position.y + offsetY;
        return !(x > x0 + width)
               && !(y > y0 + height)
               && !(x0 > x + 1.0f)
               && !(y0 > y + 1.0f);
    }

    /* This returns a node corresponding to the name parameter if found, or NULL if not found */
    public final SceneNode find(String name) {
        
    	// Check this node first
    	if (name != null && name.length() > 0 && name.equalsIgnoreCase(this.name))
            return this;
        
        // Otherwise check children
        if (this.child != null)
            return this.child.findNode(name);
        
        // This is reached only with no child. This node's own siblings are never searched by find.
        return null;
    }
    
    /* Moves all animations in the node tree forward by deltaTime. */
    public final void tick(float deltaTime) {
        // Advances this node and its subtree, but not this node's siblings.
        if (this.animation != null)
            this.animation.advance(deltaTime);
        if (this.child != null)
            this.child.advanceAnimations(deltaTime);
    }
    
    /**
     * No vertical culling is done here, and offsetX and offsetY are not applied, unlike in draw.
     */
    public final void drawSubtree(RenderTint defaultTint) {
    	// Nothing in the subtree is drawn when this node is hidden
    	if (!this.visible) {
    		return;
    	}
    	
        if (this.factory != null) {
        } 
    	
        if (this.image != null)
        {
        	// Change blend mode if needed
            if (this.blendMode != BlendMode.AlphaBlend)
                GameActivity.spriteBatch.begin(this.blendMode);
            
            tint.copyFrom(RenderTint.WHITE);
            
            if (this.alpha != 1)
            	tint.red = tint.green = tint.blue = tint.alpha = (int)(this.alpha * 255);
            	
            tint.takeMin(defaultTint);
            
            if (!this.dontScaleOrigin)
            {
            	drawOffset.x = this.image.halfWidth;
            	drawOffset.y = this.image.halfHeight;
            }
            else
            {
            	drawOffset.x = 0;
            	drawOffset.y = 0;
            }
            
            drawParams.x = (int) (this.position.x + drawOffset.x);
            drawParams.y = (int) (this.position.y + drawOffset.y);
            drawParams.width = this.width;
            drawParams.height = this.height;
            
            GameActivity.spriteBatch.draw(
            		this.image,
            		drawParams,
            		tint,
            		this.rotation,
            		drawOffset,
            		this.layer);
            
            // Reset blend mode
            if (this.blendMode != BlendMode.AlphaBlend)
                GameActivity.spriteBatch.end();
        }
        
        if (this.animation != null)
        {
        	// Change blend mode if needed
            if (this.blendMode != BlendMode.AlphaBlend)
                GameActivity.spriteBatch.begin(this.blendMode);
            
            tint.copyFrom(RenderTint.WHITE);
            
            if (this.alpha != 1)
            	tint.red = tint.green = tint.blue = tint.alpha = (int)(this.alpha * 255);
            	
            tint.takeMin(defaultTint);
            
            if (!this.dontScaleOrigin)
            {
            	drawOffset.x = this.animation.getCurrentFrame().halfWidth;
            	drawOffset.y = this.animation.getCurrentFrame().halfHeight;
            }
            else
            {
            	drawOffset.x = 0;
            	drawOffset.y = 0;
            }
            
            drawParams.x = (int) (this.position.x + drawOffset.x);
            drawParams.y = (int) (this.position.y + drawOffset.y);
            drawParams.width = this.width;
            drawParams.height = this.height;
            
            GameActivity.spriteBatch.draw(
            		this.animation.getCurrentFrame(),
            		drawParams,
            		tint,
            		this.rotation,
            		drawOffset,
            		this.layer);
            
            // Reset blend mode
            if (this.blendMode != BlendMode.AlphaBlend)
                GameActivity.spriteBatch.end();
        }
        
        // Draw text
        if (this.text != null && this.font != null)
        {
        	tint.copyFrom(RenderTint.WHITE);
        	
	        if (this.alpha != 1)
	        	tint.red = tint.green = tint.blue = tint.alpha = (int)(this.alpha * 255);
	        	
	        tint.takeMin(defaultTint);
	        
	        // Change blend mode if needed
	        if (this.blendMode != BlendMode.AlphaBlend)
	        	GameActivity.spriteBatch.begin(this.blendMode);
	        
	        GameActivity.spriteBatch.drawText(this.font, this.text, this.position, tint);
	        
	        // Reset blend mode
	        if (this.blendMode != BlendMode.AlphaBlend)
	        	GameActivity.spriteBatch.end();
        }
        
        // Draw each child's subtree with the same tint; this node's own siblings are not drawn.
        for (SceneNode node = this.child; node != null; node = node.nextSibling)
            node.drawSubtree(defaultTint);
        
        
        if (this.factory != null) {
        }
    }
}
