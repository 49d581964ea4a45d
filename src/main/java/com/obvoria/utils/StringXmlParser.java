/*
 * Reads a single XML document whose root element is <string> and returns that element's text.
 * parse sets up a pull parser without namespace processing and moves to the first tag. readString
 * checks the opening and closing <string> tags around readText, and the stream is closed whatever
 * the outcome.
 */
package com.obvoria.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StringXmlParser {

    // We don't use namespaces
    private static final String ns = null;

    /**
     * Read tag <string></string>
     */
    private String readString(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Throws XmlPullParserException if the root element is not <string>.
        parser.require(XmlPullParser.START_TAG, ns, "string");
        String string = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "string");
        return string;
    }

    /**
     * Util method to read the TEXT node
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // For <string></string> the next event is END_TAG, so "" is returned and the parser
        // already sits on the closing tag; after a TEXT event, nextTag moves onto it.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Start the parsing process
     */
    public String parse(InputStream inputStream) throws IOException, XmlPullParserException {
        String name;

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(inputStream, null);
            parser.nextTag();
            name = readString(parser);
        } finally {
            // Closes the stream even when parsing throws.
            inputStream.close();
        }

        return name;
    }

}
