/*
 * Holds a new Android XmlSerializer and a public StringWriter per instance.
 */
package com.game.render;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class XmlWriter
{
	XmlSerializer serializer = Xml.newSerializer ();
	public StringWriter output = new StringWriter ();
}
