/*
 * Turns JSON responses into CMSList and CMSItem objects. List responses go through parseList,
 * which takes the first array found under a known key and hands each object to parseItemObject;
 * that method dispatches on product_type to parseNoticiaObject. Detail responses go through
 * parseItem, parseItemDetailObject and parseNoticiaDetailObject, which also build the article body
 * either as paragraphs or as a single HTML web view. Both paths share setMultimedia, which stores
 * the thumbnail under key "1". JSON errors are printed and yield an empty list, a null item or an
 * empty string, while other exceptions inside item parsing go to sendMessage.
 */
package es.telvaro.gazzanet.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Parrafo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

import es.telvaro.gazzanet.data.GazzanetMultimediaVideo;
import es.telvaro.gazzanet.utils.GazzanetHTMLUtils;
import es.telvaro.gazzanet.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GazzanetParse {
    /**
     * Plain factory; the class has no fields, so each instance is independent.
     */
    public static GazzanetParse newInstance() {
        return new GazzanetParse();
    }

    /**
     * Passes -1, the limit value that means no cap.
     */
    public CMSList parseList(Context context, String jsonResponse, boolean filterRedireccion) {
        return parseList(context, jsonResponse, filterRedireccion, -1);
    }

    public CMSList parseList(Context context, String jsonResponse, boolean filterRedireccion, int limit) {
        CMSList list = new CMSList();

        try {
            JSONObject o = new JSONObject(jsonResponse);
            JSONArray hasSectionItems = null;
            boolean hasVideoArray = false;
            // Item arrays are looked up under five keys in a fixed order and the first one present
            // wins; only the last, videobar, marks the items as videos, so parseItemObject forces
            // their type to video.
            hasSectionItems = o.optJSONArray("documentiHpSito");
            if (hasSectionItems == null) {
                hasSectionItems = o.optJSONArray("documentiSezione");
            }
            if (hasSectionItems == null) {
                hasSectionItems = o.optJSONArray("documentiAffiliato");
            }
            if (hasSectionItems == null) {
                hasSectionItems = o.optJSONArray("posizioni");
            }
            if (hasSectionItems == null && (hasSectionItems = o.optJSONArray("videobar")) != null) {
                hasVideoArray = true;
            }

            if (hasSectionItems != null) {
                int sizeArray;
                // The limit caps items added, not entries read: with limit 3 and a 10-entry array
                // where entry 1 fails to parse, entries 0, 2 and 3 are added and the loop stops.
                if (limit == -1) {
                    sizeArray = hasSectionItems.length();
                } else {
                    sizeArray = Math.min(limit, hasSectionItems.length());
                }
                int items = 0;
                for (int i = 0; i < hasSectionItems.length() && items < sizeArray; i++) {
                    JSONObject jsonItem = hasSectionItems.optJSONObject(i);
                    if (jsonItem != null) {
                        // Items are parsed in lite form, so no body text is built; with
                        // filterRedireccion true every item comes back null and the list stays
                        // empty.
                        CMSItem item = parseItemObject(context, jsonItem, filterRedireccion, true, false, hasVideoArray);

                        if (item != null) {
                            list.add(item);
                            items++;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, since the opt lookups do not, so a
            // malformed body yields an empty list.
            e.printStackTrace();
        }

        return list;
    }

    public CMSList parseVideoList(String jsonResponse) {
        CMSList list = new CMSList();

        try {
            JSONObject o = new JSONObject(jsonResponse);
            // Here videobar is read as an object keyed by position, unlike parseList, which
            // expects it as an array.
            JSONObject obj = o.optJSONObject("videobar");

            if (obj != null) {
                // Looks up positions 1 to 5, trying the plain key first and then the zero-padded
                // one, so both "3" and "03" are accepted; the id set on the item is always the
                // unpadded number, and missing positions are skipped.
                for (int i = 1; i < 6; i++) {
                    String id = String.valueOf(i);
                    JSONObject item = obj.optJSONObject(id);

                    if (item == null) {
                        item = obj.optJSONObject("0" + id);
                    }
                    if (item != null) {
                        String titulo = item.optString("title");
                        String link = item.optString("url");
                        // image-mobile is preferred, and the generic image is used only when that
                        // field is missing or empty.
                        String image = item.optString("image-mobile");
                        if (TextUtils.isEmpty(image)) {
                            image = item.optString("image");
                        }
                        NoticiaItem itemVideo = new NoticiaItem();
                        itemVideo.setType("video");
                        itemVideo.setId(id);
                        itemVideo.setTitulo(titulo);
                        itemVideo.setHasVideo(true);
                        // Relative image paths are prefixed with this fixed domain; no custom_post
                        // is passed, so the thumbnail is stored as an image entry rather than a
                        // video entry.
                        setMultimedia("http://www.news-site.example", itemVideo, image, null, null);
                        itemVideo.setLink(link);
                        // The same url serves as both link and redirect link.
                        itemVideo.setLinkRedireccion(link);
                        list.add(itemVideo);
                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public CMSItem parseItem(Context context, String jsonResponse, boolean filterRedireccion, String reglas) {
        CMSItem item = null;

        try {
            JSONObject jsonItem = new JSONObject(jsonResponse);
            // Parsed as a full, non-lite item so the body text is built; reglas is passed through
            // to the paragraph builder.
            item = parseItemDetailObject(context, jsonItem, filterRedireccion, false, reglas);
        } catch (JSONException e) {
            // Returns null when the response is not a JSON object.
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Parse JSON Object, return object Item for details
     *
     * @param context
     * @param baseObject        :JsonObject
     * @param filterRedireccion
     * @param isLite            : Si es version lite
     * @param reglas
     */
    protected CMSItem parseItemDetailObject(Context context, JSONObject baseObject, boolean filterRedireccion, boolean isLite, String reglas) {
        CMSItem item = null;
        // With filterRedireccion true nothing is parsed and null is returned.
        if ((baseObject != null) && !filterRedireccion) {
            try {
                String type = baseObject.optString("product_type");
                if (TextUtils.isEmpty(type)) {
                    type = "news";
                }
                // Only news is parsed here, and every other type goes to getDefaultItem; a missing
                // product_type counts as news.
                switch (type) {
                    case "news":
                        item = parseNoticiaDetailObject(context, baseObject, isLite, reglas);
                        break;
                    default:
                        item = getDefaultItem(baseObject, type, isLite);
                        break;
                }

                if (item != null) {
                    item.setType(type);
                    item.setIsRedireccion(false);
                    // The thumbnail's video icon overrides product_type. setMultimedia sets that
                    // icon when custom-post is video and a video field is present, or when the
                    // item already has a main video.
                    if (item.getThumbnail() != null) {
                        if (TextUtils.equals(item.getThumbnail().getHasIcon(), "video")) {
                            item.setType("video");
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is passed to sendMessage. The method then returns null if the
                // parser failed, or otherwise the item as far as it was set.
                sendMessage(e);
            }
        }

        return item;
    }

    /**
     * Parse JSON Object, return object Item for lists
     *
     * @param context
     * @param baseObject        :JsonObject
     * @param filterRedireccion
     * @param isLite            : Si es version lite
     * @param noticiasOnWebView
     * @param videobar
     */
    protected CMSItem parseItemObject(Context context, JSONObject baseObject, boolean filterRedireccion, boolean isLite, boolean noticiasOnWebView, boolean videobar) {
        CMSItem item = null;
        if ((baseObject != null) && !filterRedireccion) {
            try {
                String type = baseObject.optString("product_type");
                // For videobar lists the type is forced to video whatever product_type says; news
                // and video items share the same list parser.
                if (videobar) {
                    type = "video";
                } else if (TextUtils.isEmpty(type)) {
                    type = "news";
                }
                switch (type) {
                    case "news":
                    case "video":
                        item = parseNoticiaObject(context, baseObject, isLite);
                        break;
                    default:
                        item = getDefaultItem(baseObject, type, isLite);
                        break;
                }

                if (item != null) {
                    item.setType(type);
                    item.setIsRedireccion(false);
                }
            } catch (Exception e) {
                sendMessage(e);
            }
        }

        return item;
    }

    /**
     * Returns null here, so other types produce no item unless a subclass overrides this hook.
     */
    protected CMSItem getDefaultItem(JSONObject o, String type, boolean isLite) {
        return null;
    }

    protected NoticiaItem parseNoticiaDetailObject(Context context, JSONObject jsonObject, boolean isLite, String reglas) {
        NoticiaItem item = null;

        if (jsonObject != null) {

            // Detail responses use different field names from list items (term_ID, name, date),
            // mapped onto the same NoticiaItem setters.
            String id = jsonObject.optString("term_ID", "");
            String idSection = jsonObject.optString("idBlog", "");
            String titulo = jsonObject.optString("name", "");
            String cintillo = jsonObject.optString("main_category", "");
            String entradilla = jsonObject.optString("description", "");
            String url = jsonObject.optString("url", "");
            String authorSection = jsonObject.optString("section", "");
            String fechaPublicacion = jsonObject.optString("date");
            // The date is rewritten from yyyy-MM-dd HH:mm:ss into the E, dd MMM yyyy HH:mm:ss Z
            // form. Both formats use the device's default time zone, so the output carries its
            // offset, and a missing or unparseable date becomes an empty string.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat dateFormatCopy = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            try {
                fechaPublicacion = dateFormatCopy.format(dateFormat.parse(fechaPublicacion));
            } catch (ParseException e) {
                e.printStackTrace();
                fechaPublicacion = "";
            }
            String modelo = jsonObject.optString("model", "");
            String custom_post = jsonObject.optString("custom-post");
            int ttl_comments = jsonObject.optInt("ttlComments", 0);
            String tipoDocumentoWp = jsonObject.optString("tipoDocumentoWp", "");
            boolean isVideoUrl = TextUtils.equals(tipoDocumentoWp, "video");
            boolean isTipoWeb = jsonObject.optBoolean("tipoWeb", false);
            String antetitulo = jsonObject.optString("antetitulo", "");
            String thumb = jsonObject.optString("url_mainimage");
            ArrayList<SubtituloItem> subtitulos = new ArrayList<>();
            JSONObject autor = jsonObject.optJSONObject("author");
            ArrayList<FirmaItem> firmas = new ArrayList<>();
            // A single FirmaItem is added only when an author object exists; without one the
            // firmas list stays empty.
            if (autor != null) {
                String nombre = autor.optString("display_name");
                FirmaItem fi = new FirmaItem();
                fi.setName(nombre);
                JSONObject social = autor.optJSONObject("social");
                if (social != null) {
                    // The location falls back from social.twitter to the author's own facebook
                    // field and then gplus; optString uses the fallback only when the key is
                    // absent, so an empty twitter value is kept.
                    fi.setLocation(social.optString("twitter", autor.optString("facebook", autor.optString("gplus"))));
                }
                firmas.add(fi);
            }

            item = new NoticiaItem();
            item.setLiteVersion(isLite);
            item.setId(id);
            item.setCintillo(cintillo);
            item.setSectionId(idSection);
            item.setTitulo(titulo);
            item.setLinkRedireccion(url);
            item.setLink(url);
            item.setModel(modelo);
            item.setTipoWeb(isTipoWeb);
            item.setFirmas(firmas);
            item.setFirstPublishedAt(fechaPublicacion);
            item.setPublishedAt(fechaPublicacion);
            item.setAntetitulo(antetitulo);
            item.setEntradilla(entradilla);
            item.setHasVideo(isVideoUrl || item.getFirstVideoPrincipal() != null);
            String videoDetalle = jsonObject.optString("video");
            item.setSectionName(custom_post);

            // The image domain depends on the blog id; passing custom_post and the video field
            // lets setMultimedia store a video entry with its HTML instead of a plain image.
            setMultimedia(Utils.getDomainByIdBlog(context, idSection), item, thumb, custom_post, videoDetalle);

            if (!isLite) {
                String contenido = jsonObject.optString("contentarticle");
                String contenidoNuevo = jsonObject.optString("contentarticlev2");

                // The older contentarticle field is used only when contentarticlev2 is empty; it
                // becomes one paragraph holding one web view with the whole article wrapped in a
                // complete HTML page.
                if (!TextUtils.isEmpty(contenido) && TextUtils.isEmpty(contenidoNuevo)) {
                    ArrayList<Parrafo> mTexto;
                    // Escaped angle brackets are turned back into markup, and newlines are removed
                    // before wrapping.
                    contenido = contenido.replaceAll("&gt;", ">")
                            .replaceAll("&lt;", "<");

                    contenido = contenido.replaceAll("\\n", "");

                    mTexto = new ArrayList<>();
                    Parrafo parrafo = new Parrafo("", 0);
                    ArrayList<ParrafoElement> elements = new ArrayList<>();
                    // The framework's ElementWebView is named in full because a simple name would
                    // resolve to the same-named class in this package.
                    com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView viewHtml = new com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView(null, String.format("<!DOCTYPE html lang=\"es\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-15\"/><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css2.static-assets.example/includes2013/LIBS/css/font.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css2.static-assets.example/includes2013/LIBS/css/mobile-videogazzetta.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://css2.static-assets.example/player/css/rcs-video.min.css\"><body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body></html>", contenido));
                    elements.add(viewHtml);
                    parrafo.setElements(elements);
                    mTexto.add(parrafo);
                    item.setTexto(mTexto);
                } else if (!TextUtils.isEmpty(contenidoNuevo)) {
                    // Each multimedia entry is keyed by its id-video value. A missing id-video
                    // yields the key "", and a later entry with a repeated key replaces the
                    // earlier one while keeping the first insertion position.
                    JSONArray arrayMultimedia = jsonObject.optJSONArray("multimedia");
                    LinkedHashMap<String, Multimedia> multimediaMap = new LinkedHashMap<String, Multimedia>();
                    boolean isMultimediaNull = true;


                    if (arrayMultimedia != null) {

                        // For video posts the first entry is also stored under "1", the key
                        // setMultimedia uses for the thumbnail.
                        if (TextUtils.equals(custom_post, "video")) {
                            JSONObject video = arrayMultimedia.optJSONObject(0);
                            if (video != null) {
                                GazzanetMultimediaVideo multimediaVideo = new GazzanetMultimediaVideo();
                                multimediaVideo.setId("1");
                                multimediaVideo.setVideoUrl(video.optString("mediaFile"));
                                multimediaVideo.setImageUrl(video.optString("data-thumb-url"));
                                multimediaMap.put(multimediaVideo.getId(), multimediaVideo);
                            }
                        }

                        for (int i = 0; i < arrayMultimedia.length(); i++) {
                            JSONObject video = arrayMultimedia.optJSONObject(i);

                            if (video != null) {
                                GazzanetMultimediaVideo multimediaVideo = new GazzanetMultimediaVideo();
                                multimediaVideo.setId(video.optString("id-video"));
                                multimediaVideo.setVideoUrl(video.optString("mediaFile"));
                                multimediaVideo.setImageUrl(video.optString("data-thumb-url"));
                                multimediaMap.put(multimediaVideo.getId(), multimediaVideo);
                            }
                        }

                        if (!multimediaMap.isEmpty()) {
                            // isMultimediaNull is true when the item had no multimedia and the map
                            // is set outright, and false when entries are merged into the existing
                            // map; putAll overwrites keys already present, such as "1". It also
                            // stays true when there is no multimedia array.
                            if ((item.getMultimedia() == null) || item.getMultimedia().isEmpty()) {
                                isMultimediaNull = true;
                                item.setMultimedia(multimediaMap);
                            } else {
                                isMultimediaNull = false;
                                item.getMultimedia().putAll(multimediaMap);
                            }
                        }
                    }

                    // When the videos are the item's only multimedia, native-video-gazzanet tags
                    // are renamed to gazzanet-video, the tag name handed to GazzanetHTMLUtils
                    // below. Otherwise they become figure tags, whose id-video attributes
                    // replaceVideoElements renames.
                    if (isMultimediaNull) {
                        contenidoNuevo = contenidoNuevo.replaceAll("native-video-gazzanet", "gazzanet-video");
                    } else {
                        contenidoNuevo = replaceVideoElements(contenidoNuevo.replaceAll("native-video-gazzanet", "figure"));
                    }
                    // The helper returns a map: replacedHtmlString, if present, replaces the HTML,
                    // and htmlReplacements, if present, is passed along with it to
                    // setTextoElements.
                    Map<String, Object> htmlReplaceMap = GazzanetHTMLUtils.replaceHtmlEntitiesWhitIdentifiers(contenidoNuevo, "gazzanet-video");
                    if (htmlReplaceMap.containsKey("replacedHtmlString")) {
                        contenidoNuevo = (String) htmlReplaceMap.get("replacedHtmlString");
                    }
                    if (htmlReplaceMap.containsKey("htmlReplacements")) {
                        item.setTextoElements(contenidoNuevo, reglas, (Map) htmlReplaceMap.get("htmlReplacements"), false);
                    } else {
                        item.setTextoElements(contenidoNuevo, reglas, false);
                    }
                }

                // Runs for both content forms. Every inline image under uploads/sites gets a size
                // suffix before its extension, matched case-insensitively, so
                // .../uploads/sites/a/photo.JPG becomes .../uploads/sites/a/photo-761x508.JPG; the
                // greedy (.*) targets the last image extension, and anything after it is kept.
                for (Parrafo parrafo : item.getTexto()) {
                    for (ParrafoElement element : parrafo.getElements()) {
                        if (element instanceof MultimediaImagen) {
                            MultimediaImagen multimedia = (MultimediaImagen) element;

                            if (multimedia.getUrl().contains("uploads/sites")) {
                                String patron = "(.*)?\\.(jpg|jpeg|png|gif)";
                                Pattern compiledPattern = Pattern.compile(patron, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                                multimedia.setUrl(compiledPattern.matcher(multimedia.getUrl()).replaceFirst("$1-761x508.$2"));
                            }
                        }
                    }
                }

                item.setTtlComments(ttl_comments);
                // subtitulos is never filled, so an empty list is set.
                item.setSubtitulos(subtitulos);
            }
        }

        return item;
    }

    /**
     * Recursive: rewrites id-video= to data-ue-idvideo= only inside each <figure ...>...</figure>
     * span and leaves text between figures untouched, so a<figure id-video="7">x</figure>b becomes
     * a<figure data-ue-idvideo="7">x</figure>b. A figure with no closing tag stops the rewriting,
     * and the rest is returned as is; recursion depth grows with the number of figures.
     */
    private String replaceVideoElements(String contenidoNuevo) {
        int firstFigureTag = contenidoNuevo.indexOf("<figure ");

        if (firstFigureTag != -1) {
            String preFigure = contenidoNuevo.substring(0, firstFigureTag);
            String postFigure = contenidoNuevo.substring(firstFigureTag);

            int endFigure = postFigure.indexOf("</figure>");
            if (endFigure != -1) {
                // 9 is the length of "</figure>", so the slice includes the closing tag.
                int endIndex = endFigure + 9;
                String figuraCompleta = postFigure.substring(0, endIndex);
                String posterior = postFigure.substring(endIndex);

                // The leading space keeps attributes such as data-id-video= from matching.
                figuraCompleta = figuraCompleta.replaceAll(" id-video=", " data-ue-idvideo=");
                posterior = replaceVideoElements(posterior);

                contenidoNuevo = preFigure + figuraCompleta + posterior;
            }
        }
        return contenidoNuevo;
    }


    /**
     * Parse JSON Object, return object noticia item
     *
     * @param context
     * @param jsonObject : JsonObject
     * @param isLite     : Si es version lite
     */
    public NoticiaItem parseNoticiaObject(Context context, JSONObject jsonObject, boolean isLite) {

        NoticiaItem item = null;

        if (jsonObject != null) {

            // List items use their own field names (idPost, titolo, indirizzoUrl), mapped onto the
            // same NoticiaItem setters as the detail parser.
            String id = jsonObject.optString("idPost", "");
            String idSection = jsonObject.optString("idBlog", "");
            String titulo = jsonObject.optString("titolo", "");
            String cintillo = jsonObject.optString("nomeBlog", "");
            String entradilla = jsonObject.optString("categoria", "");
            String entradillaLite = jsonObject.optString("abstract", "");
            String url = jsonObject.optString("indirizzoUrl", "");
            String urlRedireccion = jsonObject.optString("indirizzoUrlWebview", "");
            String fechaPublicacion = jsonObject.optString("data");
            // Two input patterns are tried, space-separated and then the form with a literal T; if
            // both fail, the date becomes an empty string.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat dateFormatCopy = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            try {
                fechaPublicacion = dateFormatCopy.format(dateFormat.parse(fechaPublicacion));
            } catch (ParseException e) {
                try {
                    fechaPublicacion = dateFormatCopy.format(dateFormat2.parse(fechaPublicacion));
                } catch (ParseException e2) {
                    e2.printStackTrace();
                    fechaPublicacion = "";
                }
            }

            String modelo = jsonObject.optString("model", "");
            int ttl_comments = jsonObject.optInt("ttlComments", 0);

            String tipoDocumentoWp = jsonObject.optString("tipoDocumentoWp", "");
            boolean isVideoUrl = TextUtils.equals(tipoDocumentoWp, "video");
            // For video documents the link is replaced by the value Utils.generateJsonNoticia
            // builds from the post and blog ids.
            if (isVideoUrl) {
                url = Utils.generateJsonNoticia(id, idSection);
            }
            // An explicit tipoWeb flag wins; without it, tappoeditoriale documents count as web
            // items.
            boolean isTipoWeb = jsonObject.optBoolean("tipoWeb", TextUtils.equals(tipoDocumentoWp, "tappoeditoriale"));
            String antetitulo = jsonObject.optString("antetitulo", "");
            String thumb = jsonObject.optString("thumbImage");
            String patron = "(.*)?\\.(jpg|jpeg|png|gif)";
            // Thumbnails under uploads/sites get the same size suffix before the extension as
            // inline detail images.
            if (thumb.contains("uploads/sites")) {
                Pattern compiledPattern = Pattern.compile(patron, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                thumb = compiledPattern.matcher(thumb).replaceFirst("$1-761x508.$2");
            }
            ArrayList<SubtituloItem> subtitulos = new ArrayList<>();
            String nombre = jsonObject.optString("autore");
            ArrayList<FirmaItem> firmas = new ArrayList<>();
            // One FirmaItem is always added, even when autore is missing and the name is empty.
            FirmaItem fi = new FirmaItem();
            fi.setName(nombre);
            firmas.add(fi);

            item = new NoticiaItem();
            item.setLiteVersion(isLite);
            item.setId(id);
            item.setCintillo(cintillo);
            item.setSectionId(idSection);
            item.setTitulo(titulo);
            // Link and redirect link come from different fields here, indirizzoUrl and
            // indirizzoUrlWebview.
            item.setLinkRedireccion(urlRedireccion);
            item.setLink(url);
            item.setModel(modelo);
            item.setTipoWeb(isTipoWeb);
            item.setFirmas(firmas);
            item.setFirstPublishedAt(fechaPublicacion);
            item.setPublishedAt(fechaPublicacion);
            item.setAntetitulo(antetitulo);
            item.setEntradilla(entradilla);
            item.setHasVideo(isVideoUrl || item.getFirstVideoPrincipal() != null);

            // No custom_post is passed, so the thumbnail is always stored as an image entry.
            setMultimedia(Utils.getImageDomain(), item, thumb, null, null);

            if (!isLite) {

                // Without a paragraph array, the item's body text is left unset.
                JSONArray arrayTexto = jsonObject.optJSONArray("paragraph");
                if (arrayTexto != null) {
                    item.setTexto(getTextoElements(arrayTexto));
                }

                item.setTtlComments(ttl_comments);
                item.setSubtitulos(subtitulos);
            }

        }

        return item;
    }

    /**
     * Obtiene la imagen de la noticia
     *
     * @param jsonPhoto
     */
    private void setMultimedia(String imageDomain, NoticiaItem result, String jsonPhoto, String custom_post, String videoHtml) {
        // Every caller in this class passes an optString result, which is "" rather than null when
        // absent, so each of them reaches this block and sets a thumbnail.
        if (jsonPhoto != null) {
            String url;
            // Paths without an http: or https: prefix are appended to imageDomain, and spaces are
            // encoded, so the path img/a b.jpg gives imageDomain + img/a%20b.jpg.
            if (!jsonPhoto.startsWith("http:") && !jsonPhoto.startsWith("https:")) {
                url = imageDomain + jsonPhoto;
            } else {
                url = jsonPhoto;
            }
            url = url.replaceAll(" ", "%20");

            // A video entry is stored only when custom_post is video and the video HTML is
            // non-empty; otherwise a plain image is stored, flagged with the video icon when the
            // item already has a main video.
            if (TextUtils.equals(custom_post, "video") && !TextUtils.isEmpty(videoHtml)) {
                GazzanetMultimediaVideo multimediaVideo = new GazzanetMultimediaVideo();

                multimediaVideo.setHasIcon("video");
                multimediaVideo.setImageUrl(url);
                multimediaVideo.setHtmlContent(videoHtml);
                multimediaVideo.setBaseUrl(imageDomain);
                LinkedHashMap<String, Multimedia> miniMapa = new LinkedHashMap<>();
                miniMapa.put("1", multimediaVideo);
                // The item's multimedia is replaced rather than merged, so anything set before is
                // dropped; the image branch does the same.
                result.setMultimedia(miniMapa);
            } else {
                MultimediaImagen imagen = new MultimediaImagen();
                if (result.hasVideoPrincipal()) {
                    imagen.setHasIcon("video");
                }

                imagen.setUrl(url);

                LinkedHashMap<String, Multimedia> miniMapa = new LinkedHashMap<String, Multimedia>();
                miniMapa.put("1", imagen);

                result.setMultimedia(miniMapa);
            }
            // The thumbnail refers to the stored entry by its key "1".
            result.setThumbnail("1");
        }
    }

    /**
     * Convierte los elementos de texto y foto del array en parrafos
     *
     * @param json : Array, de donde se van a parsear
     * @return ArrayList<Parrafo> con los elementos ordenados
     */

    private ArrayList<Parrafo> getTextoElements(JSONArray json) {
        ArrayList<Parrafo> result = new ArrayList<Parrafo>();

        // Only text and photo entries become paragraphs, each holding one element, in array order;
        // other types and entries with empty content or url are skipped.
        for (int i = 0; i < json.length(); i++) {
            JSONObject object = json.optJSONObject(i);
            String campo = object.optString("type");

            if (TextUtils.equals(campo, "text")) {
                Parrafo parrafo = new Parrafo("", 0, false);
                String contenido = object.optString("content");

                if (!TextUtils.isEmpty(contenido)) {
                    ArrayList<ParrafoElement> elements = new ArrayList<>();
                    ElementTexto elementTexto = new ElementTexto(contenido);
                    elements.add(elementTexto);
                    parrafo.setElements(elements);
                    result.add(parrafo);
                }
            } else if (TextUtils.equals(campo, "photo")) {
                Parrafo parrafo = new Parrafo("", 0, false);
                String image = object.optString("url");
                if (!TextUtils.isEmpty(image)) {
                    ArrayList<ParrafoElement> elements = new ArrayList<>();
                    MultimediaImagen mImage = new MultimediaImagen();
                    mImage.setUrl(image);
                    elements.add(mImage);
                    parrafo.setElements(elements);
                    result.add(parrafo);
                }
            }
        }


        return result;
    }

    /**
     * Returns the key names of rel.topics; a missing object or malformed JSON gives an empty list.
     */
    public static List<String> parseFirebaseTopics(String data) {
        List<String> privTopics = new ArrayList<>();

        try {
            JSONObject o = new JSONObject(data);
            JSONObject rel = o.optJSONObject("rel");
            if (rel != null) {
                JSONObject topics = rel.optJSONObject("topics");
                if (topics != null) {
                    Iterator<String> keys = topics.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        privTopics.add(key);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return privTopics;
    }

    /**
     * Returns the top-level id, or "" when the id is missing or the response is not JSON.
     */
    public String parseItemGazzetta(String response) {

        String id = "";
        try {
            JSONObject o = new JSONObject(response);
            id = o.optString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Receives exceptions from the item parsers and does nothing here, so failures show up only as
     * null items unless a subclass overrides it.
     */
    protected void sendMessage(Exception e) {
    }
}
