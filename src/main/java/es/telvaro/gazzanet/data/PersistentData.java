package es.telvaro.gazzanet.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Values kept between launches, in the app's private preferences: the session fields, the cached
 * menu and ad JSON, the Firebase token and the saved lists. The teams and affiliates offered for
 * personalisation ship with the app in assets/squadre_affiliati.json, an object with the arrays
 * "squadre" (Squadra) and "affiliati" (Affiliati).
 */
public class PersistentData {

    private static final String PREFS_NAME = "GazzanetPersistentData";
    private static final String SQUADRE_AFFILIATI_FILE = "squadre_affiliati.json";
    private static final String KEY_SQUADRE = "squadre";
    private static final String KEY_AFFILIATI = "affiliati";

    /**
     * Every value lives in this one private file; renaming PREFS_NAME loses everything saved
     * before.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or null when there is none
     */
    public static String getParam(Context context, String key) {
        // Null only when the key was never saved or has been removed.
        return getPreferences(context).getString(key, null);
    }

    public static void saveParam(Context context, String key, String value) {
        // apply writes to disk in the background, but a getParam right after already sees the new
        // value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void removeParam(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Same store as saveParam; used for whole JSON documents kept as a fallback.
     */
    public static void setString(Context context, String key, String value) {
        // Shares keys with saveParam, so a key used by both methods holds whichever was written
        // last.
        saveParam(context, key, value);
    }

    /**
     * @return the stored value, or null when there is none
     */
    public static String getString(Context context, String key) {
        return getParam(context, key);
    }

    /**
     * @return the affiliate blogs shipped with the app, or null when the file cannot be read
     */
    public static List<Affiliati> getAffiliatiList(Context context) {
        // The asset is opened and parsed again on every call.
        JsonObject data = readSquadreAffiliati(context);
        if (data == null || !data.has(KEY_AFFILIATI)) {
            return null;
        }
        return new Gson().fromJson(data.get(KEY_AFFILIATI), new TypeToken<List<Affiliati>>() {
        }.getType());
    }

    /**
     * @return the teams shipped with the app, or null when the file cannot be read
     */
    public static List<Squadra> getSquadraList(Context context) {
        // Null also when the file lacks the "squadre" array.
        JsonObject data = readSquadreAffiliati(context);
        if (data == null || !data.has(KEY_SQUADRE)) {
            return null;
        }
        return new Gson().fromJson(data.get(KEY_SQUADRE), new TypeToken<List<Squadra>>() {
        }.getType());
    }

    /**
     * A null context gives null instead of throwing.
     */
    private static JsonObject readSquadreAffiliati(Context context) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(SQUADRE_AFFILIATI_FILE);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // An empty file parses to null, which callers treat like a missing one.
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException | RuntimeException e) {
            // RuntimeException covers malformed JSON, so callers cannot tell a broken file from a
            // missing one; both give null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the summary fields of the given news (as NoticiaItemLite) as a JSON array under key,
     * replacing the list saved before.
     */
    public static void saveLiteCMSList(Context context, ArrayList<NoticiaItem> items, String key) {
        // With null items the key still gets "[]", so the previous list is replaced by an empty
        // one rather than kept.
        List<NoticiaItemLite> liteItems = new ArrayList<>();
        if (items != null) {
            for (NoticiaItem item : items) {
                NoticiaItemLite lite = new NoticiaItemLite();
                lite.setId(item.getId());
                lite.setTitulo(item.getTitulo());
                lite.setType(item.getType());
                lite.setCintillo(item.getCintillo());
                lite.setEntradilla(item.getEntradilla());
                lite.setAntetitulo(item.getAntetitulo());
                lite.setPublishedAt(item.getPublishedAtTimestamp());
                lite.setSectionId(item.getSectionId());
                lite.setSectionName(item.getSectionName());
                lite.setLinkRedireccion(item.getLinkRedireccion());
                lite.setLink(item.getLink());
                lite.setHasVideo(item.hasVideoPrincipal());
                // Only image and video thumbnails give an image URL; other types leave it unset,
                // though their icon flag is still copied.
                Multimedia thumbnail = item.getThumbnail();
                if (thumbnail != null) {
                    lite.setHasIcon(thumbnail.getHasIcon());
                    if (thumbnail instanceof MultimediaImagen) {
                        lite.setImage(((MultimediaImagen) thumbnail).getUrl());
                    } else if (thumbnail instanceof GazzanetMultimediaVideo) {
                        lite.setImage(((GazzanetMultimediaVideo) thumbnail).getImageUrl());
                    }
                }
                liteItems.add(lite);
            }
        }
        setString(context, key, new Gson().toJson(liteItems));
    }
}
