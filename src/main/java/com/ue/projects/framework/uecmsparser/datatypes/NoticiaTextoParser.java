package com.ue.projects.framework.uecmsparser.datatypes;

import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Parrafo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLive;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an article's HTML body into paragraphs of elements, following a JSON rules file.
 *
 * Rules file: {"rules": [rule, ...]}. Each top-level block of the HTML is matched against the
 * rules in order, and the first rule that matches decides what the block becomes. A rule has:
 * <ul>
 * <li>"tag" (required): the block's tag name, for example "p", "h2", "iframe".</li>
 * <li>"class" (optional): a class the block must have in its class attribute.</li>
 * <li>"attribute" (optional): an attribute the block must have.</li>
 * <li>"attributeContains" (optional, with "attribute"): text that attribute's value must contain.</li>
 * <li>"contains" (optional): a tag that must appear inside the block, for example "img".</li>
 * <li>"type" (required): what the block becomes: "texto" (ElementTexto of its inner HTML),
 * "ladillo" (ElementLadillo of its inner HTML), "imagen" (MultimediaImagen from the block, when
 * it is an img, or from its first img; a figcaption becomes the caption), "video" (the
 * MultimediaVideo whose id is the "value" attribute: the article's own media entry with that id,
 * or a MultimediaVideo carrying just the id), "webview" (ElementWebView of the block's HTML),
 * "youtube" (ElementYoutube with the id found after "/embed/" in the "value" attribute, "src" by
 * default), "twittertweet" (ElementTwitterTweet with the last "/status/" id found in the block),
 * "instagram" (ElementInstagram with the post URL of the "value" attribute, or of the first link
 * to instagram.com), "live" (ElementLive with the URL of the "value" attribute), "contenedor"
 * (the block's content is split again with the same rules) or "ignorar" (the block is
 * dropped).</li>
 * <li>"value" (optional): the attribute the element's id or URL is read from.</li>
 * </ul>
 * A block that matches no rule, and the text between blocks, is kept as text: consecutive pieces
 * form one ElementTexto, and a blank line in the text starts a new one. Text with nothing
 * visible is dropped, as is any element that cannot be built (an image without src, a video
 * without id...).
 *
 * Placeholders: a tag whose name is a key of the replacements map becomes an ElementWebView of
 * the mapped HTML, wherever it is; a block holding one is split as a "contenedor".
 *
 * Each top-level block, or run of text, gives one paragraph.
 */
final class NoticiaTextoParser {

    /**
     * These elements have no end tag. They end at their start tag with empty content; otherwise a
     * br would swallow the rest of the text.
     */
    private static final Set<String> VOID_TAGS = new HashSet<>(Arrays.asList(
            "area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "param",
            "source", "track", "wbr"));

    /**
     * Their content is not markup: the first end tag of the same name closes them, with no nesting
     * counted.
     */
    private static final Set<String> RAW_TEXT_TAGS = new HashSet<>(Arrays.asList("script", "style"));

    /**
     * Two line breaks with only spaces, tabs or carriage returns between them. "a\n \nb" and
     * "a\r\n\r\nb" both split into a and b.
     */
    private static final Pattern BLANK_LINE = Pattern.compile("\\n[ \\t\\r]*\\n");
    /**
     * Used only to test visibility, never to change the text kept.
     */
    private static final Pattern TAGS = Pattern.compile("<[^>]*>");
    /**
     * Matches both /status/ and /statuses/, digits only, so ".../status/123?s=1" gives 123.
     */
    private static final Pattern TWEET_ID = Pattern.compile("/status(?:es)?/(\\d+)");
    /**
     * Only a quoted href whose value contains instagram.com matches.
     */
    private static final Pattern INSTAGRAM_LINK = Pattern.compile("href\\s*=\\s*[\"']([^\"']*instagram\\.com[^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    /**
     * Non-greedy with DOTALL, so a caption spanning lines ends at the first closing figcaption.
     */
    private static final Pattern FIGCAPTION = Pattern.compile("<figcaption[^>]*>(.*?)</figcaption>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final List<Rule> rules;
    private final Map<String, String> replacements;
    private final Map<String, Multimedia> multimedia;

    private NoticiaTextoParser(List<Rule> rules, Map<String, String> replacements, Map<String, Multimedia> multimedia) {
        this.rules = rules;
        this.replacements = replacements;
        this.multimedia = multimedia;
    }

    /**
     * @param html         the article body
     * @param reglas       the rules file's text; null, empty or unreadable rules keep every block
     *                     as text
     * @param replacements placeholder tag name to HTML, may be null
     * @param multimedia   the article's media, looked up by id for videos; may be null
     */
    static ArrayList<Parrafo> parse(String html, String reglas, Map<String, String> replacements, Map<String, Multimedia> multimedia) {
        Map<String, String> lowerReplacements = new HashMap<>();
        if (replacements != null) {
            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                // Lower-cased in English because tag names read from the HTML are. Keys that
                // differ only in case collapse into one, and only one of their values is kept.
                lowerReplacements.put(entry.getKey().toLowerCase(Locale.ENGLISH), entry.getValue());
            }
        }
        NoticiaTextoParser parser = new NoticiaTextoParser(readRules(reglas), lowerReplacements, multimedia);

        ArrayList<Parrafo> texto = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return texto;
        }
        TextRun run = new TextRun();
        for (Node node : splitTopLevel(html)) {
            if (node.tag == null) {
                // Loose text: each blank line closes the paragraph so far.
                String[] pieces = BLANK_LINE.split(node.outer, -1);
                for (int i = 0; i < pieces.length; i++) {
                    if (i > 0) {
                        parser.addTextParagraph(texto, run);
                    }
                    run.append(pieces[i]);
                }
                continue;
            }
            ArrayList<ParrafoElement> elements = new ArrayList<>();
            Rule rule = parser.apply(node, elements);
            if (rule == null) {
                // A block no rule takes, a b element for example, joins the surrounding text in
                // one ElementTexto.
                run.append(node.outer);
            } else {
                // The text before the block becomes its own paragraph first, keeping document
                // order.
                parser.addTextParagraph(texto, run);
                // A block that builds nothing ("ignorar", an image without src) adds no paragraph
                // but still separates the text on either side.
                if (!elements.isEmpty()) {
                    // texto.size() is the index this paragraph is about to take.
                    Parrafo parrafo = new Parrafo(node.tag, texto.size(), "ladillo".equals(rule.type));
                    parrafo.setElements(elements);
                    texto.add(parrafo);
                }
            }
        }
        parser.addTextParagraph(texto, run);
        return texto;
    }

    private void addTextParagraph(List<Parrafo> texto, TextRun run) {
        String text = run.take();
        if (hasVisibleContent(text)) {
            // Text paragraphs carry an empty tag name.
            Parrafo parrafo = new Parrafo("", texto.size());
            ArrayList<ParrafoElement> elements = new ArrayList<>();
            elements.add(new ElementTexto(text.trim()));
            parrafo.setElements(elements);
            texto.add(parrafo);
        }
    }

    /**
     * Builds the node's elements into the list.
     *
     * @return the rule that took the node, or null when none did and the node is text
     */
    private Rule apply(Node node, List<ParrafoElement> elements) {
        // Placeholders are checked before the rules, so no rule ever sees a placeholder tag.
        if (replacements.containsKey(node.tag)) {
            elements.add(new ElementWebView(null, replacements.get(node.tag)));
            return Rule.PLACEHOLDER;
        }
        // A block holding a placeholder at any depth is split even when a rule would take it
        // whole. "<p>intro<x-ph></x-ph></p>", with x-ph a key, gives an ElementTexto and a web
        // view.
        if (holdsPlaceholder(node)) {
            splitContent(node.inner, elements);
            return Rule.CONTAINER;
        }
        // The first match wins, so the rules' order in the file matters.
        for (Rule rule : rules) {
            if (rule.matches(node)) {
                build(rule, node, elements);
                return rule;
            }
        }
        return null;
    }

    private boolean holdsPlaceholder(Node node) {
        String inner = node.inner.toLowerCase(Locale.ENGLISH);
        for (String key : replacements.keySet()) {
            if (inner.contains("<" + key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits a block's content with the same rules; its text runs become ElementTexto.
     */
    private void splitContent(String html, List<ParrafoElement> elements) {
        TextRun run = new TextRun();
        for (Node child : splitTopLevel(html)) {
            if (child.tag == null) {
                // Unlike top-level text, blank lines here do not split the text.
                run.append(child.outer);
                continue;
            }
            List<ParrafoElement> childElements = new ArrayList<>();
            // Recursive: a child may itself be a container or hold a placeholder.
            if (apply(child, childElements) == null) {
                run.append(child.outer);
            } else {
                // Text before a taken child is flushed first, keeping order.
                addText(elements, run.take());
                elements.addAll(childElements);
            }
        }
        addText(elements, run.take());
    }

    private static void addText(List<ParrafoElement> elements, String text) {
        if (hasVisibleContent(text)) {
            elements.add(new ElementTexto(text.trim()));
        }
    }

    private void build(Rule rule, Node node, List<ParrafoElement> elements) {
        switch (rule.type) {
            case "texto":
                // Inner HTML with its tags kept, only trimmed.
                addText(elements, node.inner);
                break;
            case "ladillo":
                if (hasVisibleContent(node.inner)) {
                    elements.add(new ElementLadillo(node.inner.trim()));
                }
                break;
            case "imagen": {
                MultimediaImagen imagen = buildImagen(node);
                if (imagen != null) {
                    elements.add(imagen);
                }
                break;
            }
            case "video": {
                // A rule without "value" reads no attribute, and the block is dropped.
                String id = node.attr(rule.value);
                if (!TextUtils.isEmpty(id)) {
                    Multimedia media = multimedia != null ? multimedia.get(id) : null;
                    // The article's own entry is preferred so its other fields are kept.
                    if (media instanceof MultimediaVideo) {
                        elements.add(media);
                    } else {
                        MultimediaVideo video = new MultimediaVideo();
                        video.setId(id);
                        elements.add(video);
                    }
                }
                break;
            }
            case "webview":
                // Uses outer, so the block's own tag is part of the web view's HTML.
                elements.add(new ElementWebView(null, node.outer));
                break;
            case "youtube": {
                // Example: src ".../embed/abc123?rel=0" gives abc123.
                String videoId = youtubeId(node.attr(rule.value != null ? rule.value : "src"));
                if (videoId != null) {
                    ElementYoutube youtube = new ElementYoutube();
                    youtube.setVideoId(videoId);
                    elements.add(youtube);
                } else {
                    // With no id found, the block is still shown, as a web view.
                    elements.add(new ElementWebView(null, node.outer));
                }
                break;
            }
            case "twittertweet": {
                String id = null;
                Matcher matcher = TWEET_ID.matcher(node.outer);
                // The last status id in the block's markup is kept.
                while (matcher.find()) {
                    id = matcher.group(1);
                }
                if (id != null) {
                    elements.add(new ElementTwitterTweet(id));
                }
                break;
            }
            case "instagram": {
                String url = node.attr(rule.value);
                if (TextUtils.isEmpty(url)) {
                    Matcher matcher = INSTAGRAM_LINK.matcher(node.inner);
                    if (matcher.find()) {
                        // Text matched in raw markup still holds entities such as &amp;. Attribute
                        // values from readStartTag are decoded already.
                        url = decodeEntities(matcher.group(1));
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    elements.add(new ElementInstagram(url));
                }
                break;
            }
            case "live": {
                String url = node.attr(rule.value);
                if (!TextUtils.isEmpty(url)) {
                    elements.add(new ElementLive(url));
                }
                break;
            }
            case "contenedor":
                splitContent(node.inner, elements);
                break;
            default:
                // "ignorar", and any type this parser does not know, drops the block.
                break;
        }
    }

    /**
     * The image of an img block, or of the first img inside the block, with the block's
     * figcaption as caption; null when there is no img with a src.
     */
    private static MultimediaImagen buildImagen(Node node) {
        // The block itself when it is an img, else the first img found depth-first in document
        // order.
        Node img = "img".equals(node.tag) ? node : findFirst(node.inner, "img");
        if (img == null || TextUtils.isEmpty(img.attr("src"))) {
            return null;
        }
        MultimediaImagen imagen = new MultimediaImagen();
        imagen.setUrl(img.attr("src"));
        // 0 when missing or not a plain integer; "100%" and "100px" both give 0.
        imagen.setWidth(toInt(img.attr("width")));
        imagen.setHeight(toInt(img.attr("height")));
        // The whole block is searched. A bare img has empty inner HTML and so no caption.
        Matcher caption = FIGCAPTION.matcher(node.inner);
        if (caption.find() && hasVisibleContent(caption.group(1))) {
            imagen.setTitulo(caption.group(1).trim());
        }
        return imagen;
    }

    private static Node findFirst(String html, String tag) {
        for (Node node : splitTopLevel(html)) {
            if (tag.equals(node.tag)) {
                return node;
            }
            if (node.tag != null) {
                Node found = findFirst(node.inner, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String youtubeId(String src) {
        if (src == null) {
            return null;
        }
        int start = src.indexOf("/embed/");
        if (start == -1) {
            return null;
        }
        start += "/embed/".length();
        int end = start;
        // The id ends at ?, &, #, /, a quote or the end of src.
        while (end < src.length() && "?&#/\"'".indexOf(src.charAt(end)) == -1) {
            end++;
        }
        // "/embed/" with nothing usable after it gives no id.
        return end > start ? src.substring(start, end) : null;
    }

    private static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the HTML shows something: text other than white space, or an image.
     */
    private static boolean hasVisibleContent(String html) {
        if (html == null) {
            return false;
        }
        // An image counts even with no text around it, so an image-only paragraph is kept.
        if (html.toLowerCase(Locale.ENGLISH).contains("<img")) {
            return true;
        }
        // Non-breaking spaces, as entity or character, count as white space; other entities count
        // as text.
        String text = TAGS.matcher(html).replaceAll("")
                .replace("&nbsp;", " ").replace("&#160;", " ").replace('\u00a0', ' ');
        return !text.trim().isEmpty();
    }

    private static List<Rule> readRules(String reglas) {
        List<Rule> result = new ArrayList<>();
        if (TextUtils.isEmpty(reglas)) {
            return result;
        }
        try {
            JSONArray array = new JSONObject(reglas).optJSONArray("rules");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject rule = array.optJSONObject(i);
                    // Rules without a tag or a type are skipped; the rest are still read.
                    if (rule != null && !TextUtils.isEmpty(rule.optString("tag")) && !TextUtils.isEmpty(rule.optString("type"))) {
                        // Only the tag is lower-cased here. class and attributeContains compare
                        // case-sensitively; attribute names and contains do not.
                        result.add(new Rule(
                                rule.optString("tag").toLowerCase(Locale.ENGLISH),
                                optString(rule, "class"),
                                optString(rule, "attribute"),
                                optString(rule, "attributeContains"),
                                optString(rule, "contains"),
                                rule.optString("type"),
                                optString(rule, "value")));
                    }
                }
            }
        } catch (JSONException e) {
            // Only the outer parse can throw here, so an error leaves no rules and every block is
            // kept as text.
            e.printStackTrace();
        }
        return result;
    }

    private static String optString(JSONObject object, String key) {
        // isNull comes first because optString would turn a JSON null into the text "null". ""
        // also becomes null.
        String value = object.isNull(key) ? null : object.optString(key, null);
        return TextUtils.isEmpty(value) ? null : value;
    }

    // ---------------------------------------------------------------------------------------
    // A small, forgiving HTML splitter: it finds the top-level nodes of a fragment, each element
    // with its full markup, its content and its attributes. Comments are dropped.
    // ---------------------------------------------------------------------------------------

    private static List<Node> splitTopLevel(String html) {
        List<Node> nodes = new ArrayList<>();
        int length = html.length();
        int textStart = 0;
        int i = 0;
        while (i < length) {
            if (html.charAt(i) != '<') {
                i++;
                continue;
            }
            // Comments are dropped; one that never ends drops the rest of the fragment.
            if (html.startsWith("<!--", i)) {
                addTextNode(nodes, html, textStart, i);
                int end = html.indexOf("-->", i + 4);
                i = end == -1 ? length : end + 3;
                textStart = i;
                continue;
            }
            // A tag needs a letter right after '<', so "a < b" and stray end tags such as "</p>"
            // stay text.
            StartTag start = (i + 1 < length && Character.isLetter(html.charAt(i + 1))) ? readStartTag(html, i) : null;
            if (start == null) {
                // An incomplete start tag (no '>', or an unclosed quote) is kept as text; the scan
                // moves one character on.
                i++;
                continue;
            }
            addTextNode(nodes, html, textStart, i);
            int innerEnd;
            int end;
            // Void and "/>" elements end at their start tag with empty inner HTML.
            if (start.selfClosing || VOID_TAGS.contains(start.name)) {
                innerEnd = start.end;
                end = start.end;
            } else {
                // A missing end tag runs the element to the end of the fragment.
                int[] close = findClose(html, start.name, start.end);
                innerEnd = close[0];
                end = close[1];
            }
            nodes.add(new Node(start.name, start.attributes, html.substring(i, end), html.substring(start.end, innerEnd)));
            i = end;
            textStart = end;
        }
        addTextNode(nodes, html, textStart, length);
        return nodes;
    }

    private static void addTextNode(List<Node> nodes, String html, int start, int end) {
        // Empty text between adjacent tags makes no node.
        if (end > start) {
            nodes.add(new Node(null, null, html.substring(start, end), null));
        }
    }

    /**
     * Finds the end tag that closes an element opened before {@code from}, counting nested
     * elements of the same name. A missing end tag closes the element at the end of the text.
     *
     * @return the start of the end tag and the index just after it
     */
    private static int[] findClose(String html, String name, int from) {
        int length = html.length();
        // Lower-cased copy, so end tags such as </DIV> match the lower-case name.
        String lower = html.toLowerCase(Locale.ENGLISH);
        if (RAW_TEXT_TAGS.contains(name)) {
            int close = lower.indexOf("</" + name, from);
            if (close == -1) {
                return new int[]{length, length};
            }
            int gt = html.indexOf('>', close);
            return new int[]{close, gt == -1 ? length : gt + 1};
        }
        // Counts same-name nesting: in "<div><div></div></div>" the outer div closes at the second
        // </div>.
        int depth = 1;
        int i = from;
        while (i < length) {
            int lt = html.indexOf('<', i);
            if (lt == -1) {
                break;
            }
            if (html.startsWith("<!--", lt)) {
                int end = html.indexOf("-->", lt + 4);
                i = end == -1 ? length : end + 3;
            } else if (isTagNameAt(lower, lt + 2, name) && lower.startsWith("</", lt)) {
                int gt = html.indexOf('>', lt);
                int end = gt == -1 ? length : gt + 1;
                depth--;
                if (depth == 0) {
                    return new int[]{lt, end};
                }
                i = end;
            } else if (isTagNameAt(lower, lt + 1, name)) {
                StartTag nested = readStartTag(html, lt);
                if (nested == null) {
                    i = lt + 1;
                } else {
                    // A "<div/>" inside a div does not deepen the nesting.
                    if (!nested.selfClosing) {
                        depth++;
                    }
                    i = nested.end;
                }
            } else {
                i = lt + 1;
            }
        }
        return new int[]{length, length};
    }

    private static boolean isTagNameAt(String lower, int index, String name) {
        if (!lower.startsWith(name, index)) {
            return false;
        }
        int after = index + name.length();
        if (after >= lower.length()) {
            return true;
        }
        char c = lower.charAt(after);
        return Character.isWhitespace(c) || c == '>' || c == '/';
    }

    /**
     * Reads the start tag at {@code index}; null when there is no complete tag there.
     */
    private static StartTag readStartTag(String html, int index) {
        int length = html.length();
        int i = index + 1;
        int nameStart = i;
        while (i < length && isNameChar(html.charAt(i))) {
            i++;
        }
        if (i == nameStart) {
            return null;
        }
        // Names are lower-cased in English, so rules and placeholders compare in lower case under
        // any device locale.
        StartTag tag = new StartTag(html.substring(nameStart, i).toLowerCase(Locale.ENGLISH));
        while (i < length) {
            char c = html.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '>') {
                tag.end = i + 1;
                return tag;
            } else if (c == '/' && i + 1 < length && html.charAt(i + 1) == '>') {
                tag.selfClosing = true;
                tag.end = i + 2;
                return tag;
            } else if (c == '/') {
                // A lone '/' inside the tag is skipped, as in "<a / href=x>".
                i++;
            } else {
                int attrStart = i;
                while (i < length && !Character.isWhitespace(html.charAt(i)) && "=>/".indexOf(html.charAt(i)) == -1) {
                    i++;
                }
                String attrName = html.substring(attrStart, i).toLowerCase(Locale.ENGLISH);
                while (i < length && Character.isWhitespace(html.charAt(i))) {
                    i++;
                }
                String value = "";
                if (i < length && html.charAt(i) == '=') {
                    i++;
                    while (i < length && Character.isWhitespace(html.charAt(i))) {
                        i++;
                    }
                    if (i < length && (html.charAt(i) == '"' || html.charAt(i) == '\'')) {
                        char quote = html.charAt(i);
                        int close = html.indexOf(quote, i + 1);
                        // An unclosed quote makes the whole tag unreadable, and the caller keeps
                        // it as text.
                        if (close == -1) {
                            return null;
                        }
                        value = html.substring(i + 1, close);
                        i = close + 1;
                    } else {
                        int valueStart = i;
                        // An unquoted value ends at white space or '>', so "<img src=a/b/>" gives
                        // the value a/b/ and no self-closing mark.
                        while (i < length && !Character.isWhitespace(html.charAt(i)) && html.charAt(i) != '>') {
                            i++;
                        }
                        value = html.substring(valueStart, i);
                    }
                }
                // The first of duplicate attributes wins; an attribute without a value maps to "".
                if (!attrName.isEmpty() && !tag.attributes.containsKey(attrName)) {
                    tag.attributes.put(attrName, decodeEntities(value));
                }
            }
        }
        return null;
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == ':';
    }

    private static String decodeEntities(String value) {
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;", not "<".
        return value.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    private static final class StartTag {
        final String name;
        final Map<String, String> attributes = new HashMap<>();
        boolean selfClosing;
        int end;

        StartTag(String name) {
            this.name = name;
        }
    }

    /**
     * A top-level node: an element (tag set) or a piece of text (tag null, text in outer).
     */
    private static final class Node {
        final String tag;
        final Map<String, String> attributes;
        final String outer;
        final String inner;

        Node(String tag, Map<String, String> attributes, String outer, String inner) {
            this.tag = tag;
            this.attributes = attributes;
            this.outer = outer;
            this.inner = inner;
        }

        String attr(String name) {
            // Attribute names were stored lower-cased, so lookups ignore case.
            return name != null && attributes != null ? attributes.get(name.toLowerCase(Locale.ENGLISH)) : null;
        }

        boolean hasClass(String name) {
            String classes = attr("class");
            if (classes == null) {
                return false;
            }
            // Exact, case-sensitive match against each whitespace-separated class.
            for (String value : classes.trim().split("\\s+")) {
                if (value.equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static final class Rule {
        /**
         * Returned by apply for placeholders and containers. Their empty tag never matches a node,
         * since element names are never empty.
         */
        static final Rule PLACEHOLDER = new Rule("", null, null, null, null, "webview", null);
        static final Rule CONTAINER = new Rule("", null, null, null, null, "contenedor", null);

        final String tag;
        final String cssClass;
        final String attribute;
        final String attributeContains;
        final String contains;
        final String type;
        final String value;

        Rule(String tag, String cssClass, String attribute, String attributeContains, String contains, String type, String value) {
            this.tag = tag;
            this.cssClass = cssClass;
            this.attribute = attribute;
            this.attributeContains = attributeContains;
            this.contains = contains;
            this.type = type;
            this.value = value;
        }

        boolean matches(Node node) {
            if (!tag.equals(node.tag)) {
                return false;
            }
            if (cssClass != null && !node.hasClass(cssClass)) {
                return false;
            }
            if (attribute != null) {
                String attributeValue = node.attr(attribute);
                if (attributeValue == null) {
                    return false;
                }
                if (attributeContains != null && !attributeValue.contains(attributeContains)) {
                    return false;
                }
            }
            // contains is tested case-insensitively, at any depth in the block.
            return contains == null || node.inner.toLowerCase(Locale.ENGLISH).contains("<" + contains.toLowerCase(Locale.ENGLISH));
        }
    }

    /**
     * Text gathered across pieces until a block or a blank line ends it.
     */
    private static final class TextRun {
        private final StringBuilder text = new StringBuilder();

        void append(String piece) {
            text.append(piece);
        }

        String take() {
            String result = text.toString();
            // Empties the run so the next paragraph starts fresh.
            text.setLength(0);
            return result;
        }
    }
}
