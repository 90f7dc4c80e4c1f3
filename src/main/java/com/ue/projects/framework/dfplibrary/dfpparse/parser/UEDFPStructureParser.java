/*
 * Downloads an ad-configuration JSON document over HTTP and turns it into a UEDFPStructure, using
 * one of two layouts: a flat Android layout with ad-unit ids, models, config, sponsored
 * scoreboards and sponsored news, or a layout organised by sections of ad units. Both paths parse
 * the global "times" block first, because parseTime stores its time gap and delay in static
 * defaults that parseItem later uses for items lacking their own values. A static map of occupied
 * positions is cleared around each section and each model type so that only the first item
 * claiming a given position is kept. Failures set a static error code, read through getError, and
 * the public entry points return null.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.parser;

import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdMarcador;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdNoticia;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdParam;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSection;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdTime;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEDFPStructureParser {
    /**
     * Filled by parseTime and read by parseItem as the fallback delay; it keeps the value from the
     * last parsed "times" block, across calls, until another one is parsed.
     */
    private static int delay_default;
    /**
     * Same as delay_default but for the time gap; a document with no "times" block reuses whatever
     * an earlier parse left here.
     */
    private static int time_gap_default;
    /**
     * Last failure code: 0 is set at the start of getUEDFPStructure, 1 on a download failure, 2
     * when the JSON text is empty or null, 3 when it cannot be parsed as a JSON object.
     */
    private static int UE_DFP_Error;
    /**
     * Positions already taken within the current section or model type; only keys matter, the
     * Boolean values are always true.
     */
    private static HashMap<Integer, Boolean> tempOcupadas = new HashMap<>();


    public static int getError() {
        return UE_DFP_Error;
    }

    private static String getJSONFromUrlURLConnection(String url) {
        return getJSONFromUrlURLConnection(url, "UTF-8");
    }

    /**
     * Reads the whole response body as text in the given charset, bypassing any system proxy, and
     * returns null after setting the error code to 1 if connecting or reading fails.
     */
    private static String getJSONFromUrlURLConnection(String url, String charset){
        HttpURLConnection urlConnection = null;
        try {
            URL destino = new URL(url);
            urlConnection = (HttpURLConnection) destino.openConnection(Proxy.NO_PROXY);
            urlConnection.connect();

            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            try {
                // The read loop below uses its own 4096-char buffer, so each read returns up to
                // that many chars until read reports end of stream.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in,charset),8);
                StringBuilder sb = new StringBuilder();
                char[] buffer = new char[1024*4];

                int n = 0;
                while ((n = reader.read(buffer)) > 0) {
                    sb.append(buffer, 0, n);
                }
                return sb.toString();

            }catch (Exception e) {
                UE_DFP_Error = 1;
            } finally {
                // Runs on both success and failure so the stream is closed and the connection
                // released before returning.
                in.close();
                urlConnection.disconnect();
            }
        }catch(Exception e){
            UE_DFP_Error = 1;
            e.printStackTrace();
            return null;
        }
        // Reached only when the inner catch swallowed a read error, so the caller still gets null.
        return null;
    }


    /**
     * Lee una url y la devuelve el JSON encontrado en la url y la parsea a UEDFPStructure
     */
    public static UEDFPStructure getUEDFPStructure(String url) {
        // Reset before each download so getError reflects only this call; a download that returns
        // null then reaches the parser, which sets the code to 2.
        UE_DFP_Error = 0;

        String jsonFromUrlURLConnection = getJSONFromUrlURLConnection(url);
        // The layout is chosen from the URL text alone: any URL containing "android" is parsed
        // with the flat Android layout, every other URL with the sections layout.
        if(url.contains("android")) {
            return getUEDFPAndroidStructureFromJson(jsonFromUrlURLConnection);
        }
        return getUEDFPStructureFromJson(jsonFromUrlURLConnection);

    }


    /**
     * Parser del json de android
     */
    public static UEDFPStructure getUEDFPAndroidStructureFromJson(String json) {
        if(!TextUtils.isEmpty(json)) {
            UEDFPStructure mUEDFPStructure = new UEDFPStructure();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                JSONObject adunits = jsonObject.optJSONObject("adunits");
                mUEDFPStructure.setVideo(jsonObject.optString("video"));
                JSONObject times = jsonObject.optJSONObject("times");
                // Null rather than an empty string when the key is absent, so parsed items only
                // carry a Facebook id when the document supplies one.
                String id_native_facebook = jsonObject.has("id_native_facebook") ? jsonObject.optString("id_native_facebook") : null;

                // Parsed before the models so that the static delay and time gap defaults are in
                // place when parseItem reads them.
                if(times != null) {
                    mUEDFPStructure.setGlobalTime(parseTime(times));
                }

                JSONArray models = jsonObject.optJSONArray("modelos");

                //AdUnits
                try {
                    // A missing "adunits" object or a non-string value makes toAdUnitMap throw;
                    // the failure is only logged and the rest of the document is still parsed,
                    // leaving the ad units unset.
                    mUEDFPStructure.setAdUnits(toAdUnitMap(adunits));
                }catch (JSONException | NullPointerException | ClassCastException e) {
                    Log.d("DFPParser","getUEDFPAndroidStructureFromJson() called with: json = [" + json + "]");
                }

                //Models
                if(models != null && models.length() > 0) {
                    // Keeps models in document order; a repeated model id replaces the earlier
                    // list, and a model that fails to parse is stored with a null list.
                    Map<String, List<UEAdUnit>> modelsMap = new LinkedHashMap<>();
                    for(int i = 0; i < models.length(); i++) {
                        JSONObject jsonModel = models.optJSONObject(i);
                        if(jsonModel != null) {
                            String id = jsonModel.optString("id");
                            List<UEAdUnit> unit = parseModel(jsonModel,id_native_facebook);
                            modelsMap.put(id,unit);

                        }
                    }
                    mUEDFPStructure.setModels(modelsMap);
                }

                //Config
                JSONObject jsonConfig = jsonObject.optJSONObject("config");
                if(jsonConfig != null) {
                    Iterator<String> keys = jsonConfig.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        // Every config value is stored as its string form, so numbers and booleans
                        // arrive as text.
                        mUEDFPStructure.add(key,jsonConfig.optString(key));
                    }

                }

                //MARCADORES
                JSONObject jsonMarcadores = jsonObject.optJSONObject("marcadores_patrocinados");
                if(jsonMarcadores != null) {
                    List<UEAdMarcador> list = new ArrayList<>();
                    Iterator<String> keys = jsonMarcadores.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        JSONObject obj = jsonMarcadores.optJSONObject(key);
                        // Entries that are not JSON objects are skipped rather than failing the
                        // whole parse.
                        if(obj == null) continue;

                        UEAdMarcador marcador = new UEAdMarcador();
                        // The entry's key becomes the sport, e.g. an entry "futbol": {...} yields
                        // a scoreboard whose deporte is "futbol".
                        marcador.setDeporte(key);
                        marcador.setImagenUrl(obj.optString("url_imagen"));
                        marcador.setUrlLink(obj.optString("url_link"));
                        marcador.setHeight(obj.optInt("height"));
                        marcador.setActivado(obj.optBoolean("activado"));

                        list.add(marcador);
                    }

                    mUEDFPStructure.setMarcadoresPatrocinados(list);

                }
                //NOTICIAS PATROCINADAS
                JSONObject jsonNoticiasPatrocinadas = jsonObject.optJSONObject("noticias_patrocinadas");
                if(jsonNoticiasPatrocinadas != null) {
                    List<UEAdNoticia> list = new ArrayList<>();
                    Iterator<String> keys = jsonNoticiasPatrocinadas.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        JSONObject obj = jsonNoticiasPatrocinadas.optJSONObject(key);
                        if(obj == null) continue;

                        UEAdNoticia noticia = new UEAdNoticia();
                        // The entry's key is stored as the sponsor name.
                        noticia.setPatrocinador(key);
                        noticia.setImagenUrl(obj.optString("url_imagen"));
                        noticia.setImagenUrlLarge(obj.optString("url_imagen_large"));
                        noticia.setBackgroundLarge(obj.optString("background_large"));
                        noticia.setBackground(obj.optString("background"));
                        noticia.setUrlLink(obj.optString("url_link"));
                        noticia.setHeight(obj.optInt("height"));
                        noticia.setHeightLarge(obj.optInt("height_large"));
                        noticia.setActivado(obj.optBoolean("activado"));

                        list.add(noticia);
                    }

                    mUEDFPStructure.setNoticiasPatrocinadas(list);

                }

                return mUEDFPStructure;
            }catch (JSONException e) {
                // Only the top-level parse can throw here, since the ad-unit failure is handled
                // above and the other reads use opt methods.
                UE_DFP_Error = 3;
                e.printStackTrace();
                return null;
            }
        }else{
            UE_DFP_Error = 2;
            return null;
        }
    }


    /**
     * Parser del json organizado por secciones
     */
    public static UEDFPStructure getUEDFPStructureFromJson(String json) {
        if(!TextUtils.isEmpty(json)) {
            UEDFPStructure mUEDFPStructure = null;
            JSONObject jsonObject;
            JSONArray seciones;
            JSONObject times;
            try {
                jsonObject = new JSONObject(json);
                seciones = jsonObject.optJSONArray("sections");
                times = jsonObject.optJSONObject("times");

            }catch (JSONException e) {
                UE_DFP_Error = 3;
                e.printStackTrace();
                return null;
            }

            // Built only after the text parsed as JSON, so a malformed document never yields a
            // partially filled structure.
            mUEDFPStructure = new UEDFPStructure();
            if(times != null) {
                mUEDFPStructure.setGlobalTime(parseTime(times));
            }
            if(seciones != null && seciones.length() > 0) {
                // A HashMap keyed by section id, so section order from the document is not kept
                // and a repeated id replaces the earlier section.
                Map<String, UEAdSection> listSecciones = new HashMap<String, UEAdSection>(seciones.length());
                for(int i = 0; i < seciones.length(); i++) {
                    JSONObject adSection = seciones.optJSONObject(i);

                    UEAdSection section = null;
                    if(adSection != null) {
                        section = parseSection(adSection);
                        // Sections that failed to parse or kept no usable ad units are dropped,
                        // e.g. a section whose only ad unit lacks "adunitid_android" is left out.
                        if(section == null || section.getAdunits() == null || section.getAdunits().size() == 0) {
                            continue;
                        }else {
                            listSecciones.put(section.getId(), section);
                        }
                    }
                }
                mUEDFPStructure.setSections(listSecciones);
            }
            return mUEDFPStructure;

        }
        UE_DFP_Error = 2;
        return null;
    }

    /**
     * Besides building the UEAdTime, the assignments update the static defaults, so a "times"
     * block without "time_gap" sets the default to 0 for later items.
     */
    private static UEAdTime parseTime(JSONObject json) {
        try {
            UEAdTime time = new UEAdTime();
            time.setTimeGap(time_gap_default = json.optInt("time_gap"));
            time.setDelay(delay_default = json.optInt("delay"));
            time.setGlobalAppTimeGap(json.optInt("global_app_time_gap",0));
            return time;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Clears the occupied positions on entry and exit, so duplicate positions are detected across
     * all ad units of one section but never across sections.
     */
    private static UEAdSection parseSection(JSONObject jsonItem) {
        tempOcupadas.clear();

        try {
            UEAdSection section = new UEAdSection();
            section.setId(jsonItem.optString("id"));
            JSONArray adUnits = jsonItem.optJSONArray("adunits");
            if(adUnits != null && adUnits.length() > 0) {
                LinkedHashMap<String, UEAdUnit> listadoAdUnitsString = new LinkedHashMap<>(adUnits.length());
                for(int i = 0; i < adUnits.length(); i++) {
                    // An ad-unit entry that is not a JSON object makes parseAdunit throw; the
                    // catch below then drops the whole section by returning null.
                    UEAdUnit unit = parseAdunit(adUnits.optJSONObject(i));
                    // Units without a non-empty item array are skipped; parseAdunit leaves items
                    // unset when "aditems" is absent or empty.
                    if(unit == null || unit.getItems() == null || unit.getItems().length == 0) {
                        continue;
                    }
                    listadoAdUnitsString.put(unit.getId(), unit);
                }
                section.setAdUnits(listadoAdUnitsString);

            }
            return section;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            tempOcupadas.clear();
        }
    }

    /**
     * Builds one UEAdUnit per entry of "tipos", in document order, with the type name as the unit
     * id; returns an empty list when there are no types and null when any entry fails to parse.
     */
    private static List<UEAdUnit> parseModel(JSONObject jsonItem, String id_native_facebook) {
        List<UEAdUnit> adUnitsString = new ArrayList<>();
        tempOcupadas.clear();

        try {
            JSONArray tipos = jsonItem.optJSONArray("tipos");
            if(tipos != null && tipos.length() > 0) {
                for(int j = 0; j < tipos.length(); j++) {
                    JSONObject t = tipos.optJSONObject(j);
                    String tipo = t.optString("tipo");
                    String adSegment = t.optString("adunit_segment");
                    JSONArray posiciones = t.optJSONArray("posiciones");
                    List<UEAdItem> itemsList = new ArrayList<UEAdItem>();
                    // Cleared per type, so two types of the same model may use the same position.
                    tempOcupadas.clear();


                    if(posiciones != null && posiciones.length() > 0) {
                        for(int i = 0; i < posiciones.length(); i++) {
                            JSONObject obj = posiciones.optJSONObject(i);
                            // The loop index is passed even when earlier entries were skipped, so
                            // positionInJson always matches the index in the source array.
                            UEAdItem item = parseItem(obj,i);
                            if(item == null) continue;
                            item.setId(tipo);
                            item.setAdUnitFacebookId(id_native_facebook);
                            item.setAdUnitSegment(adSegment);

                            // Custom-position items are always kept; for others only the first
                            // claim wins, e.g. positions 3, 3 and no position keep the first 3 and
                            // the custom item.
                            if(item.getPosition() != UEAdUnitTypes.CUSTOM_DEFAULT) {
                                if(!tempOcupadas.containsKey(item.getPosition())) {
                                    tempOcupadas.put(item.getPosition(), true);
                                    itemsList.add(item);
                                }
                            }else{
                                itemsList.add(item);
                            }


                        }

                    }

                    UEAdUnit unit = new UEAdUnit();
                    unit.setItems(itemsList.toArray(new UEAdItem[itemsList.size()]));
                    unit.setId(tipo);

                    adUnitsString.add(unit);
                }

                return adUnitsString;

            }
        }catch(Exception e) {
            return null;
        }finally {
            tempOcupadas.clear();
        }


        return adUnitsString;
    }

    private static boolean checkAdUnitModel(String id, UEAdUnit unit) {
        // Prefix match, so an id "top" matches unit ids "top" and "top_2".
        return unit.getId().startsWith(id);
    }

    /**
     * Returns null for units without a non-blank "adunitid_android"; optString yields an empty
     * string, not null, for a missing key.
     */
    private static UEAdUnit parseAdunit(JSONObject jsonItem) {

        String idAdUnit = jsonItem.optString("adunitid_android");
        if(idAdUnit == null || idAdUnit.trim().equals("")) {
            return null;
        }
        UEAdUnit unit = new UEAdUnit();
        unit.setAdUnitId(idAdUnit);
        String id_native_facebook = jsonItem.optString("adunitid_facebook_android");
        String id = jsonItem.optString("id");
        String urlDestino = jsonItem.optString("url_destino");
        unit.setId(id);
        JSONArray items = jsonItem.optJSONArray("aditems");
        if(items != null && items.length() > 0) {
            List<UEAdItem> itemsList = new ArrayList<UEAdItem>();
            for(int i = 0; i < items.length(); i++) {
                UEAdItem item = parseItem(items.optJSONObject(i), id, idAdUnit, id_native_facebook, i, urlDestino);
                if(item == null) continue;

                // Position deduplication applies only when isListType returns true; for other
                // units every item is kept, whatever its position.
                if(unit.isListType() && item.getPosition() != UEAdUnitTypes.CUSTOM_DEFAULT) {
                    if(!tempOcupadas.containsKey(item.getPosition())) {
                        tempOcupadas.put(item.getPosition(), true);
                        itemsList.add(item);
                    }
                }else{
                    itemsList.add(item);
                }
            }
            // Items that parseItem rejected are left out, so the array can be shorter than
            // "aditems".
            unit.setItems(itemsList.toArray(new UEAdItem[itemsList.size()]));
        }

        return unit;
    }


    /**
     * Adds the ad-unit identity shared by every item of a unit (unit id, Android and Facebook
     * ad-unit ids, destination URL) on top of the fields from the item's own JSON.
     */
    private static UEAdItem parseItem(JSONObject obj, String id,String idAdUnit, String id_native_facebook, int i, String urlAds) {
        UEAdItem item = parseItem(obj,i);
        if(item == null) return null;

        item.setId(id);
        item.setAdUnitId(idAdUnit);
        item.setAdUnitFacebookId(id_native_facebook);
        item.setUrlAds(urlAds);

        return item;

    }


    private static UEAdItem parseItem(JSONObject obj, int i) {

        // Rejects only an explicit position below the minimum; an item without "position" passes
        // and gets CUSTOM_DEFAULT below.
        if(obj.has("position") && obj.optInt("position") < UEAdUnitTypes.MINIM_POSITION_ALLOWED) return null;

        UEAdItem item = new UEAdItem();
        item.setPositionInJson(i);
        item.setAdUnitSufix(obj.optString("sufixAdunit", ""));
        item.setFixedPosition(obj.optString("fixed", ""));
        item.setPosition(obj.optInt("position", UEAdUnitTypes.CUSTOM_DEFAULT));
        item.setRefresh(obj.optBoolean("refresh", false));
        // Per-item time gap and delay override the global ones; when absent, the static values
        // from the last parsed "times" block are used.
        item.setTimeGap(obj.optInt("time_gap", time_gap_default));
        item.setDelay(obj.optInt("delay", delay_default));

        JSONArray params = obj.optJSONArray("params");
        if(params != null && params.length() > 0) {
            // Sized to the whole JSON array, one slot per entry; an entry that is not an object
            // makes parseParam throw, and the caller's catch drops the section or model.
            UEAdParam[] listParams = new UEAdParam[params.length()];
            for(int j = 0; j < params.length(); j++) {
                listParams[j] = parseParam(params.optJSONObject(j));
            }

            item.setUEAdParams(listParams);
        }

        JSONArray sizes = obj.optJSONArray("sizes");
        if(sizes != null && sizes.length() > 0) {
            // Same pattern as the params: each size entry must be an object or the exception
            // propagates to the caller.
            UEAdSize[] listSizes = new UEAdSize[sizes.length()];
            for(int j = 0; j < sizes.length(); j++) {
                listSizes[j] = parseSize(sizes.optJSONObject(j));
            }

            item.setSizes(listSizes);
        }

        item.setPreload(obj.optBoolean("preload", false));
        item.setFluid(obj.optBoolean("fluid", false));
        item.setDinamic(obj.optBoolean("dinamic", false));
        item.setHideLabel(obj.optBoolean("hide_label", false));

        return item;
    }


    /**
     * Missing "key" or "value" become empty strings, not null.
     */
    private static UEAdParam parseParam(JSONObject obj) {
        UEAdParam param = new UEAdParam();

        String key = obj.optString("key");
        String value = obj.optString("value");
        param.setKey(key);
        param.setValue(value);
        return param;
    }


    /**
     * Missing "h" or "w" give 0 and a missing "amznUuid" gives an empty string.
     */
    private static UEAdSize parseSize(JSONObject obj) {
        UEAdSize size = new UEAdSize();
        int h = obj.optInt("h");
        int w = obj.optInt("w");
        String hash = obj.optString("amznUuid");
        size.setHeight(h);
        size.setWidth(w);
        size.setSizeHash(hash);

        return size;
    }


    /**
     * Copies each top-level key to a string value, keeping the order in which the object's keys
     * are iterated; a null object raises NullPointerException and a non-string value raises
     * ClassCastException, both left to the caller.
     */
    public static Map<String, String> toAdUnitMap(JSONObject jsonObject) throws JSONException {
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<String> keysItr = jsonObject.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = jsonObject.get(key);
            map.put(key, (String) value);
        }
        return map;
    }

}
