/*
 * Turns menu JSON text into a MenuConfiguration in one static pass. getMenuFromJSON reads the
 * top-level fields and the conf map, then hands the "items" array to parseItems. parseItems builds
 * MenuItem objects and calls itself on each "children" array, with the new item as parent and the
 * depth raised by one. For each kept item, parseWidgets reads the optional widget keys into typed
 * widget lists on that same item. The white list, no-select list and custom extras keys pass
 * unchanged down every level, and no state is kept between calls.
 */
package com.ue.projects.framework.uemenu.parser;

import android.text.TextUtils;

import com.ue.projects.framework.uemenu.datatypes.BlogsWidget;
import com.ue.projects.framework.uemenu.datatypes.BloqueMasLeidosWidget;
import com.ue.projects.framework.uemenu.datatypes.FlexWidget;
import com.ue.projects.framework.uemenu.datatypes.HtmlWidget;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.datatypes.ModuloPremiumWidget;
import com.ue.projects.framework.uemenu.datatypes.NavegacionContinuaMenuItem;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a MenuConfiguration from the menu JSON.
 *
 * Format (every key optional unless marked; missing strings become "", missing ints 0):
 * <pre>
 * {
 *   "app": "..", "version": "..",
 *   "conf": { "exoplayer": "true", "parametros_url_web": "..", ... },   values kept as strings
 *   "items": [ item, ... ]                                                 required
 * }
 * item = {
 *   "id", "name", "actionType", "titleNav", "icono", "idAnalitica", "url", "urlJSON", "urlWeb",
 *   "adModel", "androidScheme": strings,
 *   "elementType": int (16 separator, 17 header, 18 highlight, 20 level 2, 21 web without title,
 *                  22 header 2, anything else a normal row),
 *   "level": int (default: depth in the tree, 0 at the top),
 *   "clickable": bool (default: true when actionType is not empty),
 *   "selectable": bool (default true; false anyway when actionType is in the no-select list),
 *   "children": [ item, ... ],
 *   "navegacionContinua": [ { "url", "numElementos": int }, ... ],
 *   "sectionLinks": [ { "position": int, "contarParaDFP": bool, "idParent", "idNav", "linkUrl",
 *                       "text", "imageUrl", "imageWidth", "imageHeight", "imageUrlDark",
 *                       "imageWidthDark", "imageHeightDark" }, ... ],
 *   "flexWidgets": [ { "position", "contarParaDFP", "title", "link", "titleBgColor", "titleColor",
 *                      "linkColor", "iconUrl", "idParent", "idNav", "linkUrl", "jsonUrl",
 *                      "rows": int, "cellDesign", "textCellColor", "bgCellColor",
 *                      "params": { "texto1": .., "texto2": .., "imagen": .., "url": .. } }, ... ],
 *   "htmlWidgets": [ { "position", "contarParaDFP", "urlMobile", "urlTablet",
 *                      "heightMobile": int, "heightTablet": int }, ... ],
 *   "moduloPremiumWidgets": [ { "position", "contarParaDFP", "title", "description" (HTML),
 *                               "iconUrl" }, ... ],
 *   "blogsWidget": { "position", "contarParaDFP" },
 *   "storiesWidget": { "position", "contarParaDFP", "idBar" },
 *   "bloqueMasLeidos": [ { "position", "contarParaDFP", "title", "url" }, ... ],
 *   "&lt;custom extras key&gt;": value copied as a string into the item's extras
 * }
 * </pre>
 * An item whose actionType is not empty and not in the white list is dropped with its children;
 * items with an empty actionType (headers, separators) are kept.
 */
public class MenuParser {

    /**
     * Top-level keys, read only by getMenuFromJSON.
     */
    private static final String APP = "app";
    private static final String VERSION = "version";
    private static final String CONF = "conf";
    private static final String ITEMS = "items";

    /**
     * Keys read directly on each item by parseItems, one setter call per key.
     */
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String ACTION_TYPE = "actionType";
    private static final String ELEMENT_TYPE = "elementType";
    private static final String TITLE_NAV = "titleNav";
    private static final String ICONO = "icono";
    private static final String ID_ANALITICA = "idAnalitica";
    private static final String URL = "url";
    private static final String URL_JSON = "urlJSON";
    private static final String URL_WEB = "urlWeb";
    private static final String AD_MODEL = "adModel";
    private static final String ANDROID_SCHEME = "androidScheme";
    private static final String LEVEL = "level";
    private static final String CLICKABLE = "clickable";
    private static final String SELECTABLE = "selectable";
    private static final String CHILDREN = "children";

    /**
     * Key of an item's continuous-navigation list, and the per-entry element count read inside it.
     */
    private static final String NAVEGACION_CONTINUA = "navegacionContinua";
    private static final String NUM_ELEMENTOS = "numElementos";

    /**
     * Item keys holding the widget arrays or single widget objects that parseWidgets reads.
     */
    private static final String SECTION_LINKS = "sectionLinks";
    private static final String FLEX_WIDGETS = "flexWidgets";
    private static final String HTML_WIDGETS = "htmlWidgets";
    private static final String MODULO_PREMIUM_WIDGETS = "moduloPremiumWidgets";
    private static final String BLOGS_WIDGET = "blogsWidget";
    private static final String STORIES_WIDGET = "storiesWidget";
    private static final String BLOQUE_MAS_LEIDOS = "bloqueMasLeidos";

    /**
     * Keys inside widget entries. Several of them (position, contarParaDFP, title, iconUrl,
     * idParent, idNav, linkUrl) are shared by more than one widget type.
     */
    private static final String POSITION = "position";
    private static final String CONTAR_PARA_DFP = "contarParaDFP";
    private static final String ID_PARENT = "idParent";
    private static final String ID_NAV = "idNav";
    private static final String LINK_URL = "linkUrl";
    private static final String TEXT = "text";
    private static final String IMAGE_URL = "imageUrl";
    private static final String IMAGE_WIDTH = "imageWidth";
    private static final String IMAGE_HEIGHT = "imageHeight";
    private static final String IMAGE_URL_DARK = "imageUrlDark";
    private static final String IMAGE_WIDTH_DARK = "imageWidthDark";
    private static final String IMAGE_HEIGHT_DARK = "imageHeightDark";
    private static final String TITLE = "title";
    private static final String LINK = "link";
    private static final String TITLE_BG_COLOR = "titleBgColor";
    private static final String TITLE_COLOR = "titleColor";
    private static final String LINK_COLOR = "linkColor";
    private static final String ICON_URL = "iconUrl";
    private static final String JSON_URL = "jsonUrl";
    private static final String ROWS = "rows";
    private static final String CELL_DESIGN = "cellDesign";
    private static final String TEXT_CELL_COLOR = "textCellColor";
    private static final String BG_CELL_COLOR = "bgCellColor";
    private static final String PARAMS = "params";
    private static final String URL_MOBILE = "urlMobile";
    private static final String URL_TABLET = "urlTablet";
    private static final String HEIGHT_MOBILE = "heightMobile";
    private static final String HEIGHT_TABLET = "heightTablet";
    private static final String DESCRIPTION = "description";
    private static final String ID_BAR = "idBar";

    /**
     * @param whiteList       action types kept
     * @param noSelectList    action types whose items are not selectable
     * @param customExtrasKeys item keys copied into the item's extras
     * @throws JSONException when the text is not a JSON object or has no "items" array
     */
    public static MenuConfiguration getMenuFromJSON(String json, ArrayList<String> whiteList,
                                                    ArrayList<String> noSelectList,
                                                    String[] customExtrasKeys) throws JSONException {
        // Throws JSONException when the text does not start as a JSON object, before any
        // configuration is built.
        JSONObject root = new JSONObject(json);

        MenuConfiguration configuration = new MenuConfiguration();
        // optString gives "" for a missing key, so a JSON without "app" or "version" still yields
        // empty strings here.
        configuration.setApp(root.optString(APP));
        configuration.setVersion(root.optString(VERSION));

        // optJSONObject returns null when "conf" is absent or not an object; then setConf is never
        // called and the configuration keeps its own default.
        JSONObject confJSON = root.optJSONObject(CONF);
        if (confJSON != null) {
            Map<String, String> conf = new HashMap<>();
            Iterator<String> keys = confJSON.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is stored as its string form, whatever its JSON type: true becomes
                // "true", 5 becomes "5", and a nested object becomes its JSON text.
                conf.put(key, confJSON.optString(key));
            }
            configuration.setConf(conf);
        }

        // getJSONArray, unlike the opt calls, throws when "items" is missing or not an array, so
        // the whole parse fails instead of giving an empty menu. Top-level items get a null parent
        // and depth 0.
        configuration.setItems(parseItems(root.getJSONArray(ITEMS), null, 0, whiteList,
                noSelectList, customExtrasKeys));

        return configuration;
    }

    /**
     * Builds one level of the tree and returns its items in JSON order, minus skipped entries; an
     * empty array gives an empty list. The recursion goes as deep as the "children" nesting in the
     * JSON.
     */
    private static ArrayList<MenuItem> parseItems(JSONArray array, MenuItem parent, int depth,
                                                  ArrayList<String> whiteList,
                                                  ArrayList<String> noSelectList,
                                                  String[] customExtrasKeys) {
        ArrayList<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not objects (strings, numbers, JSON null) are skipped without
            // error.
            JSONObject itemJSON = array.optJSONObject(i);
            if (itemJSON == null) {
                continue;
            }
            String actionType = itemJSON.optString(ACTION_TYPE);
            // Example with white list ["news"]: actionType "news" is kept, "video" is dropped, and
            // "" is kept. A dropped item's children are never visited, because the recursion
            // happens further down. whiteList must be non-null whenever an entry has a non-empty
            // actionType.
            if (!TextUtils.isEmpty(actionType) && !whiteList.contains(actionType)) {
                continue;
            }

            MenuItem item = new MenuItem();
            item.setParent(parent);
            item.setId(itemJSON.optString(ID));
            item.setName(itemJSON.optString(NAME));
            item.setActionType(actionType);
            item.setElementType(itemJSON.optInt(ELEMENT_TYPE));
            item.setTitleNav(itemJSON.optString(TITLE_NAV));
            item.setIcono(itemJSON.optString(ICONO));
            item.setIdAnalitica(itemJSON.optString(ID_ANALITICA));
            item.setUrl(itemJSON.optString(URL));
            item.setUrlJSON(itemJSON.optString(URL_JSON));
            item.setUrlWeb(itemJSON.optString(URL_WEB));
            item.setAdModel(itemJSON.optString(AD_MODEL));
            item.setAndroidScheme(itemJSON.optString(ANDROID_SCHEME));
            // An explicit "level" wins; otherwise the nesting depth is used, so a child of a
            // top-level item gets 1 and a grandchild gets 2.
            item.setLevel(itemJSON.optInt(LEVEL, depth));
            // Default traced: actionType "news" with no "clickable" gives true, a header with an
            // empty actionType gives false, and an explicit JSON value overrides both.
            item.setClickable(itemJSON.optBoolean(CLICKABLE, !TextUtils.isEmpty(actionType)));
            // Both conditions must hold, so "selectable": true still ends as false when the
            // actionType is in noSelectList. noSelectList is checked for every kept item, so it
            // must not be null.
            item.setSelectable(itemJSON.optBoolean(SELECTABLE, true)
                    && !noSelectList.contains(actionType));

            // A null customExtrasKeys skips extras entirely. Keys that are absent or JSON null on
            // this item are left out, so extras hold only keys the item really carries. Values are
            // stored as strings, so 3 becomes "3".
            if (customExtrasKeys != null) {
                for (String key : customExtrasKeys) {
                    if (itemJSON.has(key) && !itemJSON.isNull(key)) {
                        item.getExtras().putString(key, itemJSON.optString(key));
                    }
                }
            }

            // Children are parsed before the item is added to the list, so the returned list holds
            // complete subtrees. When "children" is absent or not an array, setChildren is not
            // called.
            JSONArray childrenJSON = itemJSON.optJSONArray(CHILDREN);
            if (childrenJSON != null) {
                item.setChildren(parseItems(childrenJSON, item, depth + 1, whiteList,
                        noSelectList, customExtrasKeys));
            }

            // Widgets are read for every kept item, whether or not it has children.
            parseWidgets(itemJSON, item);

            items.add(item);
        }
        return items;
    }

    /**
     * Each widget key is read independently. A key that is absent, or of the wrong JSON type,
     * leaves its setter uncalled, while an array that is present but empty gives an empty list.
     * Non-object entries inside the arrays are skipped, and fields missing inside an entry default
     * to "", 0 or false.
     */
    private static void parseWidgets(JSONObject itemJSON, MenuItem item) {
        JSONArray array = itemJSON.optJSONArray(NAVEGACION_CONTINUA);
        if (array != null) {
            List<NavegacionContinuaMenuItem> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    list.add(new NavegacionContinuaMenuItem(obj.optString(URL),
                            obj.optInt(NUM_ELEMENTOS)));
                }
            }
            // Unlike the other widgets, continuous navigation is stored as an array. toArray with
            // a zero-length argument allocates an array of the exact size, e.g. 2 entries give a
            // length-2 array.
            item.setNavegacionContinuaMenuItem(list.toArray(new NavegacionContinuaMenuItem[0]));
        }

        array = itemJSON.optJSONArray(SECTION_LINKS);
        if (array != null) {
            List<SectionLink> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    // Light and dark image widths and heights default to 0 when the entry lacks
                    // them.
                    list.add(new SectionLink(obj.optInt(POSITION),
                            obj.optBoolean(CONTAR_PARA_DFP),
                            obj.optString(ID_PARENT), obj.optString(ID_NAV),
                            obj.optString(LINK_URL), obj.optString(TEXT),
                            obj.optString(IMAGE_URL), obj.optInt(IMAGE_WIDTH),
                            obj.optInt(IMAGE_HEIGHT), obj.optString(IMAGE_URL_DARK),
                            obj.optInt(IMAGE_WIDTH_DARK), obj.optInt(IMAGE_HEIGHT_DARK)));
                }
            }
            item.setSectionLinks(list);
        }

        array = itemJSON.optJSONArray(FLEX_WIDGETS);
        if (array != null) {
            List<FlexWidget> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    // params stays null when "params" is absent, so a FlexWidget can receive null
                    // rather than an empty map. As with conf, every param value is kept as its
                    // string form.
                    Map<String, String> params = null;
                    JSONObject paramsJSON = obj.optJSONObject(PARAMS);
                    if (paramsJSON != null) {
                        params = new HashMap<>();
                        Iterator<String> keys = paramsJSON.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            params.put(key, paramsJSON.optString(key));
                        }
                    }
                    list.add(new FlexWidget(obj.optInt(POSITION),
                            obj.optBoolean(CONTAR_PARA_DFP),
                            obj.optString(TITLE), obj.optString(LINK),
                            obj.optString(TITLE_BG_COLOR), obj.optString(TITLE_COLOR),
                            obj.optString(LINK_COLOR), obj.optString(ICON_URL),
                            obj.optString(ID_PARENT), obj.optString(ID_NAV),
                            obj.optString(LINK_URL), obj.optString(JSON_URL),
                            obj.optInt(ROWS), obj.optString(CELL_DESIGN),
                            obj.optString(TEXT_CELL_COLOR), obj.optString(BG_CELL_COLOR),
                            params));
                }
            }
            item.setFlexWidgets(list);
        }

        array = itemJSON.optJSONArray(HTML_WIDGETS);
        if (array != null) {
            List<HtmlWidget> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    // Missing mobile or tablet heights become 0, and missing URLs become "".
                    list.add(new HtmlWidget(obj.optInt(POSITION),
                            obj.optBoolean(CONTAR_PARA_DFP),
                            obj.optString(URL_MOBILE), obj.optString(URL_TABLET),
                            obj.optInt(HEIGHT_MOBILE), obj.optInt(HEIGHT_TABLET)));
                }
            }
            item.setHtmlWidgets(list);
        }

        array = itemJSON.optJSONArray(MODULO_PREMIUM_WIDGETS);
        if (array != null) {
            List<ModuloPremiumWidget> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    // The description is passed on as the raw string from the JSON, with any HTML
                    // markup left unchanged.
                    list.add(new ModuloPremiumWidget(obj.optInt(POSITION),
                            obj.optBoolean(CONTAR_PARA_DFP),
                            obj.optString(TITLE), obj.optString(DESCRIPTION),
                            obj.optString(ICON_URL)));
                }
            }
            item.setModuloPremiumWidgets(list);
        }

        // blogsWidget and storiesWidget are single objects, not arrays. A value of any other type
        // is ignored, and the item keeps no widget of that kind.
        JSONObject obj = itemJSON.optJSONObject(BLOGS_WIDGET);
        if (obj != null) {
            item.setBlogsWidget(new BlogsWidget(obj.optInt(POSITION),
                    obj.optBoolean(CONTAR_PARA_DFP)));
        }

        obj = itemJSON.optJSONObject(STORIES_WIDGET);
        if (obj != null) {
            item.setStoriesWidget(new StoriesWidget(obj.optInt(POSITION),
                    obj.optBoolean(CONTAR_PARA_DFP), obj.optString(ID_BAR)));
        }

        // Unlike the two single-object widgets above, bloqueMasLeidos is an array. Each entry
        // reads its link from the same "url" key that items use.
        array = itemJSON.optJSONArray(BLOQUE_MAS_LEIDOS);
        if (array != null) {
            List<BloqueMasLeidosWidget> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject widget = array.optJSONObject(i);
                if (widget != null) {
                    list.add(new BloqueMasLeidosWidget(widget.optInt(POSITION),
                            widget.optBoolean(CONTAR_PARA_DFP),
                            widget.optString(TITLE), widget.optString(URL)));
                }
            }
            item.setBloqueMasLeidos(list);
        }
    }
}
