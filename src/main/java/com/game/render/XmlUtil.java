/*
 * Helpers for the app's private XML files and their attributes. A reader comes from openXmlReader,
 * which parses the file into a DOM; values are fetched with the typed getters, and closeXmlReader
 * must be called afterwards. The getters return 0, false or an empty string when a value is absent
 * or unparsable. A writer comes from createXmlWriter, takes attributes through writeAttribute and
 * is finished by writeXmlFile, which closes the root tag and stores the text. Reader and writer
 * errors are printed rather than thrown.
 */
package com.game.render;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class XmlUtil {
    public static int getIntAttr(Element element, String name) {
        try {
            // DOM gives an empty string for a missing attribute, which yields 0 here, as does text
            // that fails to parse.
            String value = element.getAttribute(name);
            if (value.length() > 0)
                return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return 0;
    }

    public static int getNodeIntAttr(Node node, String name) {
        int value = 0;
        try {
            // Non-element nodes have no attribute map, and that case and a null node both end as
            // 0.
            value = getIntValue(node.getAttributes(), name);
        } catch (Exception e) {
        }
        return value;
    }

    public static XmlWriter createXmlWriter(String rootTag) {
        XmlWriter writer = new XmlWriter();
        try {
            // The serializer writes into the writer's in-memory output, and the root tag stays
            // open until writeXmlFile.
            writer.serializer.setOutput(writer.output);
            writer.serializer.startDocument("UTF-8", Boolean.TRUE);
            writer.serializer.startTag("", rootTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writer;
    }

    public static String getStringAttr(NamedNodeMap map, String name) {
        try {
            Node node = map.getNamedItem(name);
            if (node != null)
                return node.getNodeValue();
        } catch (Exception e) {
        }
        return "";
    }

    public static Vector splitString(String input, String delimiter) {
        Vector result = new Vector();
        // split treats delimiter as a regular expression and drops trailing empty strings, so
        // "a,b,," split on "," gives two parts.
        String[] parts = input.split(delimiter);
        for (String part : parts)
            result.add(part);
        return result;
    }

    public static Element getRootElement(XmlSource source) {
        return source.document.getDocumentElement();
    }

    public static void writeXmlFile(XmlWriter writer, String filename, String rootTag) {
        try {
            // Closes the element opened by createXmlWriter, so the same rootTag must be passed.
            writer.serializer.endTag("", rootTag);
            writer.serializer.endDocument();
            GameActivity activity = (GameActivity) GameActivity.currentScene;
            // MODE_PRIVATE replaces any existing file of that name in app-private storage.
            FileOutputStream fos = activity.openFileOutput(filename, Context.MODE_PRIVATE);
            try {
                fos.write(writer.output.toString().getBytes());
            } finally {
                // Closing in finally releases the stream even when the write fails.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * alpha becomes 255 * scale, capped at limit.alpha, and red, green and blue copy it. Scale 0.5
     * gives 127, or 100 if limit.alpha is 100.
     */
    public static void fadeColor(RenderTint limit, RenderTint target, float scale) {
        // Scales above 1 pass 255 before the cap, and a negative scale stays negative.
        int alpha = (int) (255F * scale);
        target.alpha = alpha;
        if (target.alpha > limit.alpha)
            target.alpha = limit.alpha;
        alpha = target.alpha;
        target.blue = alpha;
        target.green = alpha;
        target.red = alpha;
    }

    public static int getIntValue(NamedNodeMap map, String name) {
        try {
            Node node = map.getNamedItem(name);
            if (node != null) {
                String value = node.getNodeValue();
                if (value.length() > 0)
                    return Integer.parseInt(value);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static XmlSource openXmlReader(String filename) {
        XmlSource source = new XmlSource();
        try {
            GameActivity activity = (GameActivity) GameActivity.currentScene;
            source.fileStream = activity.openFileInput(filename);
            // A second stream over the same descriptor is parsed, and closeXmlReader closes both.
            source.parseStream = new FileInputStream(source.fileStream.getFD());
            source.document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                          .parse(source.parseStream);
            return source;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the opened streams are released and null is returned, so callers must
            // check for null.
            closeXmlReader(source);
        }
        return null;
    }

    public static String getStringValue(Node node, String name) {
        // Unlike getStringAttr, a null node ends here as null rather than an empty string.
        String result = null;
        try {
            result = getStringAttr(node.getAttributes(), name);
        } catch (Exception e) {
        }
        return result;
    }

    public static void closeXmlReader(XmlSource source) {
        try {
            if (source.parseStream != null) {
                source.parseStream.close();
                // Each stream is set to null after closing, so a repeat call skips it.
                source.parseStream = null;
            }
            if (source.fileStream != null) {
                source.fileStream.close();
                source.fileStream = null;
            }
            source.inputSource = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeAttribute(XmlWriter writer, String name, String value) {
        try {
            writer.serializer.attribute("", name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getBoolAttr(Element element, String name) {
        try {
            String value = element.getAttribute(name);
            if (value.length() > 0)
                return Boolean.parseBoolean(value);
        } catch (Exception e) {
        }
        return false;
    }

    public static float getFloatValue(NamedNodeMap map, String name) {
        try {
            Node node = map.getNamedItem(name);
            if (node != null) {
                String value = node.getNodeValue();
                // parseFloat accepts forms such as "1e3" and "NaN"; any other bad text falls to
                // the catch and yields 0.
                if (value.length() > 0)
                    return Float.parseFloat(value);
            }
        } catch (Exception e) {
        }
        return 0.0F;
    }
}
