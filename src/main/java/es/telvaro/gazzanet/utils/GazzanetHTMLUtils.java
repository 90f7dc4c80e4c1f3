/*
 * Cuts every element with a given tag name out of an HTML string. Each element becomes a
 * self-closing placeholder tag, and its inner markup is wrapped in a full standalone HTML page.
 * The result map holds the rewritten HTML under HTML_REPLACED_KEY and a placeholder-to-page map
 * under HTML_REPLAMENTS_KEY. Both keys are absent when the tag does not occur.
 */
package es.telvaro.gazzanet.utils;

import java.util.HashMap;
import java.util.Map;

public class GazzanetHTMLUtils {
    public static final String HTML_REPLACED_KEY = "replacedHtmlString";
    public static final String HTML_REPLAMENTS_KEY = "htmlReplacements";

    /**
     * Placeholder tag name; %d is the zero-based index of the opening tag being replaced.
     */
    private static final String VIDEO_TAG_REPLACED = "replaced-content-%d";

    public static Map<String, Object> replaceHtmlEntitiesWhitIdentifiers(String htmlString, String tagToReplace){
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, String> entitiesReplace = new HashMap<>();

        String s = htmlString;
        // The pattern is lazy, so it stops at the first '>' after the tag name. The first token is
        // the text before the first opening tag.
        String[] tokens = s.split("<"+tagToReplace+".*?>");
        if (tokens.length>1) {
            String iframeTags = tokens[0];
            for (int i = 1; i < tokens.length; i++) {
                // The -1 limit keeps a trailing empty piece, so an element that closes at the very
                // end still splits into two parts.
                String[] tokensIframe = tokens[i].split("</"+tagToReplace+">", -1);
                // A segment with no closing tag is left out entirely, together with the text that
                // follows it.
                if (tokensIframe.length>1) {
                    String iframeCode = tokensIframe[0];
                    // For a<iframe x>v</iframe>b with tag iframe, the tokens are a and
                    // v</iframe>b; the output is a<replaced-content-0/>b, and replaced-content-0
                    // maps to the page wrapping v.
                    String identifier = String.format(VIDEO_TAG_REPLACED, (i-1));
                    entitiesReplace.put(identifier, String.format("<html lang=\"es\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.example/includes2013/LIBS/css/font.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.example/includes2013/LIBS/css/mobile-videogazzetta.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.example/player/css/rcs-video.min.css\"><body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body></html>", iframeCode));
                    iframeTags = iframeTags.concat("<" + identifier + "/>");
                    // Only the piece after the first closing tag in this segment is appended; text
                    // after any further closing tag in the same segment is not kept.
                    iframeTags = iframeTags.concat(tokensIframe[1]);
                }
            }
            resultMap.put(GazzanetHTMLUtils.HTML_REPLACED_KEY, iframeTags);
            resultMap.put(GazzanetHTMLUtils.HTML_REPLAMENTS_KEY, entitiesReplace);
        }
        return resultMap;
    }
}
