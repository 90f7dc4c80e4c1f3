/*
 * Static helpers for reading JSON and XML pull-parser input. The JSON pair turns a missing or null
 * key into an empty string or a caller-supplied fallback. The XML helpers read text, gather CDATA
 * or text content up to the closing tag, and skip a whole element. nextToken falls back to next
 * for parsers that do not support token-level reading.
 */
package es.telvaro.gazzanet.parser;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ParseUtils {

    private ParseUtils() {};



    public static String optString(final JSONObject from, final String key) {
        // isNull is true both for an absent key and for a JSON null, so neither yields the literal
        // text null.
        return from.isNull(key) ? "" : from.optString(key);
    }

    public static String optString(final JSONObject from, final String key, final String fallback) {
        final String value = optString(from, key);
        // Empty results also take the fallback: for {"a":""} with key a and fallback x, this
        // returns x.
        return !TextUtils.isEmpty(value) ? value : fallback;
    }



    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = parser.getText();
        parser.next();
        return result;
    }

    public static String readCDataText(XmlPullParser parser) throws IOException, XmlPullParserException {
        try
        {
            int next = nextToken(parser); // skip <tag>
            // Passes over tokens such as whitespace or comments until content or the closing tag;
            // if END_TAG comes first, the result is an empty string.
            while (next != XmlPullParser.CDSECT && next != XmlPullParser.END_TAG && next != XmlPullParser.TEXT) {
                next = nextToken(parser);
            }
            String value = "";
            // Concatenates every chunk up to the closing tag, so text split into several tokens is
            // joined before trimming.
            while (next != XmlPullParser.END_TAG) {
                String text = parser.getText();
                value += text;
                next = nextToken(parser);
            }
            return value.trim();
        }
        catch (UnsupportedOperationException e)
        {
            parser.next();
            return null;
        }
    }

    public static int nextToken(XmlPullParser parser) throws IOException, XmlPullParserException {
        int result;

        try {
            result = parser.nextToken();
        }
        catch (UnsupportedOperationException e) {
            result = parser.next();
        }
        return result;
    }

    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Must be called with the parser on the start tag of the element to skip; it returns with
        // the parser on that element's matching end tag.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // depth counts open elements: starting on a in <a><b/></a>, the events b-start, b-end and
        // a-end take it 1, 2, 1, 0.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
