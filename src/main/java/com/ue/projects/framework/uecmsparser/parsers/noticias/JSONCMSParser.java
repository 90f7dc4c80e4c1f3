/*
 * Turns JSON feed text into a single CMS item, a list page of items, or product elements from a
 * product-service reply. parseItem and parseList build a JSONObject and pass each entry object to
 * parseEntry. parseEntry picks an album or news item by type and fills it, calling parseFirma for
 * signatures and parseMultimedia for media. The atomos flag set at construction chooses between
 * the two rules strings and is handed to the body parser. Within this class only parseItem can
 * read an article body, since list entries are always parsed lite.
 */
package com.ue.projects.framework.uecmsparser.parsers.noticias;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static com.ue.projects.framework.uecmsparser.utils.Utils.optString;

/**
 * Parser of the JSON CMS feeds.
 *
 * Entry (the whole detail feed, or one element of a list's "items"):
 * <pre>
 * {"id": "123", "type": "noticia" | "album" | ..., "titulo": "", "cintillo": "", "entradilla": "",
 *  "antetitulo": "", "link": "", "linkRedireccion": "", "redireccion": false, "tipoWeb": false,
 *  "sectionId": "", "sectionName": "", "publishedAt": "Thu, 02 Jan 2020 10:00:00 +0000",
 *  "firmas": [{"name": "", "location": ""}],
 *  "multimedia": [{"id": "1", "type": "imagen" | "video" | "graphic", "url": "", "width": 0,
 *                  "height": 0, "titulo": "", "autor": "", "hasIcon": "", "provider": "",
 *                  "urlMediaPro": "", "urlDazn": "", "publicidad": true, "graphic": "<html>"}],
 *  "thumbnail": "1",
 *  "subtitulos": [{"titulo": "", "link": ""}],
 *  "texto": "&lt;p&gt;article body HTML&lt;/p&gt;"}
 * </pre>
 * An "album" entry becomes an AlbumItem; any other type a NoticiaItem. Lists:
 * {"idSeccion": "", "author": {"name": "", "location": ""}, "items": [entry, ...]}.
 *
 * Amazon products (parseAmazonElements): {"products": [{"asin": "B000000000", "valid": true}]}.
 */
public class JSONCMSParser extends UECMSParser {

    /**
     * atomos, read back through the inherited field, picks rulesAtomos in parseItem and is passed
     * to the body parser in parseEntry.
     */
    protected JSONCMSParser(boolean atomos, boolean atomosAds) {
        super(atomos, atomosAds);
    }

    /**
     * A JSON parser with Atomos off, for calls that do not read article bodies.
     *
     * @throws UnsupportedOperationException for any type but JSON
     */
    public static JSONCMSParser getInstance(TypeService type) {
        // Any TypeService other than JSON fails here with an exception rather than returning a
        // parser.
        if (type != TypeService.JSON) {
            throw new UnsupportedOperationException("JSONCMSParser reads JSON feeds only, not " + type);
        }
        // Each call builds a new parser with both flags false, so parseItem on such an instance
        // always uses the rules argument.
        return new JSONCMSParser(false, false);
    }

    @Override
    public CMSItem parseItem(String data, boolean redireccionAllowed, boolean isLite, boolean noticiasOnWebView, String rules, String rulesAtomos) {
        try {
            // The body is skipped when isLite is set or when the item will be shown in a web view.
            // The rules string is chosen by atomos: with atomos false, the rules argument is used.
            CMSItem item = parseEntry(new JSONObject(data), isLite || noticiasOnWebView, atomos ? rulesAtomos : rules);
            if (noticiasOnWebView) {
                // Overrides whatever tipoWeb value the feed gave.
                item.setTipoWeb(true);
            }
            // A redirect item is dropped when redirects are not allowed; callers then get the same
            // null as for invalid JSON.
            if (item.isRedireccion() && !redireccionAllowed) {
                return null;
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public CMSList parseList(String data, boolean filterRedireccion, String rules, String rulesAtomos) {
        // Delegates with numElementos 0, meaning no limit, and no earlier list to extend.
        return parseList(data, filterRedireccion, 0, rules, rulesAtomos, null);
    }

    @Override
    public CMSList parseList(String data, boolean filterRedireccion, int numElementos, String rules, String rulesAtomos, CMSList cmsList) {
        CMSList page = new CMSList();
        try {
            JSONObject list = new JSONObject(data);
            page.setIdSeccion(optString(list, "idSeccion", null));
            JSONObject author = list.optJSONObject("author");
            if (author != null) {
                page.setAuthor(parseFirma(author));
            }
            JSONArray items = list.optJSONArray("items");
            if (items != null) {
                // numElementos <= 0 means no limit; otherwise the loop stops once page holds that
                // many kept items, so filtered redirects do not count. For example, a limit of 2
                // with items [redirect, A, B, C] and filtering on keeps A and B and never reads C.
                for (int i = 0; i < items.length() && (numElementos <= 0 || page.size() < numElementos); i++) {
                    // Non-object entries come back null from optJSONObject and are skipped.
                    JSONObject entry = items.optJSONObject(i);
                    if (entry != null) {
                        // List entries are always parsed lite with null rules, so their bodies are
                        // never read.
                        CMSItem item = parseEntry(entry, true, null);
                        if (!(filterRedireccion && item.isRedireccion())) {
                            page.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without an earlier list, or when this page added nothing, page is returned on its own,
        // even if cmsList was given.
        if (cmsList == null || page.isEmpty()) {
            return page;
        }
        // A new list is built instead of adding to cmsList. It keeps cmsList's idSeccion and
        // author, drops this page's, and puts old items before new ones; 10 earlier items plus 5
        // new ones give 15.
        CMSList extended = new CMSList();
        extended.setIdSeccion(cmsList.getIdSeccion());
        extended.setAuthor(cmsList.getAuthor());
        extended.addAll(cmsList);
        extended.addAll(page);
        return extended;
    }

    /**
     * @param response the product service's answer
     * @param asins    the products asked for
     * @return the answer's products that were asked for, in the answer's order
     */
    public List<ElementAmazon> parseAmazonElements(String response, List<String> asins) {
        List<ElementAmazon> elements = new ArrayList<>();
        try {
            // A reply without a products array yields an empty list.
            JSONArray products = new JSONObject(response).optJSONArray("products");
            if (products != null) {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.optJSONObject(i);
                    String asin = product != null ? optString(product, "asin", null) : null;
                    // A product that appears twice in the reply is added twice.
                    if (asin != null && asins.contains(asin)) {
                        // valid is kept as a three-state Boolean: null when the key is missing or
                        // JSON null, otherwise the result of optBoolean, which reads any value
                        // other than a boolean or a true/false string as false.
                        elements.add(new ElementAmazon(asin, product.isNull("valid") ? null : product.optBoolean("valid")));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return elements;
    }

    /**
     * @param lite  whether the body is left out
     * @param rules the rules for the body, when it is read
     */
    protected CMSItem parseEntry(JSONObject json, boolean lite, String rules) {
        // A missing type counts as a news item and is stored as noticia.
        String type = optString(json, "type", "noticia");
        CMSItem item;
        NoticiaItem noticia = null;
        // Only the exact string album makes an AlbumItem; any other type, known or not, becomes a
        // NoticiaItem. noticia stays null for albums, so the news-only fields below are skipped.
        if ("album".equals(type)) {
            item = new AlbumItem();
        } else {
            noticia = new NoticiaItem();
            item = noticia;
        }
        item.setId(optString(json, "id", null));
        item.setType(type);
        item.setTitulo(optString(json, "titulo", null));
        item.setCintillo(optString(json, "cintillo", null));
        item.setEntradilla(optString(json, "entradilla", null));
        item.setLink(optString(json, "link", null));
        item.setLinkRedireccion(optString(json, "linkRedireccion", null));
        item.setIsRedireccion(json.optBoolean("redireccion", false));
        item.setTipoWeb(json.optBoolean("tipoWeb", false));
        item.setSectionId(optString(json, "sectionId", null));
        item.setSectionName(optString(json, "sectionName", null));
        item.setPublishedAt(optString(json, "publishedAt", null));
        item.setLiteVersion(lite);

        JSONArray firmas = json.optJSONArray("firmas");
        // When the key is absent, setFirmas is not called at all; non-object entries inside the
        // array are skipped.
        if (firmas != null) {
            ArrayList<FirmaItem> list = new ArrayList<>();
            for (int i = 0; i < firmas.length(); i++) {
                JSONObject firma = firmas.optJSONObject(i);
                if (firma != null) {
                    list.add(parseFirma(firma));
                }
            }
            item.setFirmas(list);
        }

        JSONArray multimedia = json.optJSONArray("multimedia");
        if (multimedia != null) {
            // The map is keyed by media id in feed order. A repeated id replaces the earlier media
            // but keeps its first position, and media of unknown type are left out.
            LinkedHashMap<String, Multimedia> map = new LinkedHashMap<>();
            for (int i = 0; i < multimedia.length(); i++) {
                JSONObject media = multimedia.optJSONObject(i);
                Multimedia parsed = media != null ? parseMultimedia(media) : null;
                if (parsed != null) {
                    map.put(parsed.getId(), parsed);
                }
            }
            item.setMultimedia(map);
        }
        item.setThumbnail(optString(json, "thumbnail", null));

        if (noticia != null) {
            noticia.setAntetitulo(optString(json, "antetitulo", null));
            // hasVideo is true only when getThumbnail, called after both setMultimedia and
            // setThumbnail, returns a MultimediaVideo.
            noticia.setHasVideo(item.getThumbnail() instanceof MultimediaVideo);
            JSONArray subtitulos = json.optJSONArray("subtitulos");
            if (subtitulos != null) {
                ArrayList<SubtituloItem> list = new ArrayList<>();
                for (int i = 0; i < subtitulos.length(); i++) {
                    JSONObject subtitulo = subtitulos.optJSONObject(i);
                    if (subtitulo != null) {
                        list.add(new SubtituloItem(optString(subtitulo, "titulo", null), optString(subtitulo, "link", null)));
                    }
                }
                noticia.setSubtitulos(list);
            }
            if (!lite) {
                // A missing texto is passed as an empty string rather than null.
                noticia.setTextoElements(optString(json, "texto", ""), rules, atomos);
            }
        }
        return item;
    }

    protected FirmaItem parseFirma(JSONObject json) {
        FirmaItem firma = new FirmaItem();
        firma.setName(optString(json, "name", null));
        firma.setLocation(optString(json, "location", null));
        return firma;
    }

    /**
     * @return the media, or null when its type is unknown
     */
    protected Multimedia parseMultimedia(JSONObject json) {
        Multimedia media;
        switch (optString(json, "type", "")) {
            case "imagen": {
                MultimediaImagen imagen = new MultimediaImagen();
                imagen.setUrl(optString(json, "url", null));
                imagen.setWidth(json.optInt("width", 0));
                imagen.setHeight(json.optInt("height", 0));
                media = imagen;
                break;
            }
            case "video": {
                MultimediaVideo video = new MultimediaVideo();
                // A video reads only the provider, the player URLs and the advertising flag; url,
                // width and height are not read for it, and publicidad defaults to true.
                video.setVideoProvider(optString(json, "provider", ""));
                video.setUrlMediaPro(optString(json, "urlMediaPro", null));
                video.setUrlDazn(optString(json, "urlDazn", null));
                video.setPublicidad(json.optBoolean("publicidad", true));
                media = video;
                break;
            }
            case "graphic": {
                MultimediaGraphic graphic = new MultimediaGraphic();
                graphic.setUrl(optString(json, "url", null));
                graphic.setGraphic(optString(json, "graphic", null));
                media = graphic;
                break;
            }
            default:
                // Returns before the shared fields are read, so the caller's null check drops the
                // whole entry.
                return null;
        }
        media.setId(optString(json, "id", null));
        media.setTitulo(optString(json, "titulo", null));
        media.setAutor(optString(json, "autor", null));
        media.setHasIcon(optString(json, "hasIcon", null));
        return media;
    }
}
