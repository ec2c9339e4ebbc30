/*
 * Holds XML parse state; the font loader sets only document.
 */
package com.game.render;

import java.io.FileInputStream;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class XmlSource
{
	FileInputStream parseStream;
	InputSource inputSource;
	Document document;
	FileInputStream fileStream;
}
