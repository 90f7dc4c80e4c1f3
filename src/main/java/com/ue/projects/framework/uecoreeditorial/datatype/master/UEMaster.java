/*
 * Keeps one shared singleton with the app's master settings: the chosen country edition, a config
 * with extra parameters, and the domain-replacement maps. init downloads the version feed and
 * parses it for the given version code. It then stores replacements and config, picks the edition
 * matching the country code, loads blogs, saves the logo URLs and reports to the listener. Each
 * piece is also saved as JSON in SharedPreferences, so getMaster can lazily rebuild any null field
 * from the last saved copy, and init's error path falls back on that copy. Most static helpers
 * read the singleton, so they give useful results only after init or a getMaster call that found
 * saved data.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.parser.UEMasterParser;
import com.ue.projects.framework.uecoreeditorial.utils.EnlacesURL;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEMaster {

    /**
     * SharedPreferences file holding the edition, config and replacement JSON; logo URLs and the
     * blog feed go to a different file, "MASTER_PREF".
     */
    private static final String PREFS_TAG = "MasterPrefs";
    private static final String EDITION_TAG = "EDITION_TAG";
    private static final String CONFIG_TAG = "CONFIG_TAG";
    private static final String DOMAIN_REPLACEMENTS_TAG = "DOMAIN_REPLACEMENTS";
    /**
     * Logo key prefixes; the edition's country code is appended, so each edition keeps its own
     * logo entries.
     */
    private static final String URL_LOGO_MASTER = "URL_LOGO_MASTER_";
    private static final String URL_LOGO_DARK_MASTER = "URL_LOGO_DARK_MASTER_";
    private static final String BASE64_LOGO_MASTER = "BASE64_LOGO_MASTER_";
    public static final String DAILYMOTION = "dailymotion";
    public static final String OOYALA = "ooyala";
    public static final String DEFAULT_URL_AMAZON = "https://links.example//amazonlinks/v1/actualizarAsins";
    public static final String KEY_URL_AMAZON_PRICES = "url_amazon_bazar";
    /**
     * Public flag for master logs.
     */
    public static boolean LOG_ENABLED = false;


    public interface MasterInterface {
        void onMasterInitialized();

        void onMasterError(String message);
    }

    /**
     * Unchecked, so getMaster can declare it without forcing callers to catch it.
     */
    public static class MasterException extends RuntimeException {
        public MasterException() {
            super();
        }

        public MasterException(String message) {
            super(message);
        }


        public MasterException(String message, Throwable cause) {
            super(message, cause);
        }

        public MasterException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Single shared instance; its fields start null and are filled by init, the private setters or
     * the lazy loads in getMaster.
     */
    private static final UEMaster ourInstance = new UEMaster();

    private UEConfig mConfig;
    /**
     * Every domain-to-replacement pair from the feed; a later entry with the same domain
     * overwrites an earlier one.
     */
    private Map<String, String> mReplacementDomains;
    /**
     * Only the pairs flagged universal; this is the map fixURLWithReplacementDomains rewrites URLs
     * with.
     */
    private Map<String, String> mUniversalReplacementDomains;
    /**
     * The chosen country edition; isInitialized, the logo keys and the feature checks all read it.
     */
    private Edition mEdition;
    private UEVideosInteractor mUeVideosInteractor;

    /**
     * Blogs keyed by id, held statically rather than on the instance; null until parseBlogs runs,
     * either from loadBlogs or from the cached feed in getBlogs.
     */
    private static Map<String, BlogItem> mBlogs;

    /**
     * The outcome is reported only through listener: onMasterInitialized on success, onMasterError
     * with a message otherwise.
     */
    public static void init(final Context context, String versionUrl, final int versionCode, final String countryCode, final MasterInterface listener) {
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(versionUrl, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String str) {
                VersionEdition vEdition = UEMasterParser.getMasterFromData(str, versionCode);
                if(vEdition != null) {
                    // Replacements and config are stored before the edition is chosen, and config
                    // must be set before loadBlogs below, which reads the blogs_url extra from it.
                    if (vEdition.getReplacementList() != null) {
                        setReplacementDomains(context, vEdition.getReplacementList());
                    }
                    if (vEdition.getUeConfig() != null) {
                        setConfig(context, vEdition.getUeConfig());
                    }
                    setEditionByVersionCode(context, vEdition, countryCode);

                    // Logo keys include the edition's country code, so the logo saves must stay
                    // inside this null check.
                    if(ourInstance.mEdition != null) {
                        loadBlogs(context, null);
                        saveUrlLogo(context, ourInstance.mEdition.getLogo());
                        saveUrlLogoDark(context, ourInstance.mEdition.getLogoDark());

                        EnlacesURL.init(context);

                        // Success needs an edition with a non-empty menu URL; an edition without
                        // one ends in onMasterError even though it was already saved.
                        if (isInitialized()) {
                            if (ourInstance.mUeVideosInteractor != null) {
                                ourInstance.mUeVideosInteractor.initKalturaUrls(ourInstance.mEdition);
                            }
                            listener.onMasterInitialized();
                        } else {
                            listener.onMasterError("Can't init master something was wrong");
                        }
                    } else {
                        listener.onMasterError("Error en el formato del JSON");
                    }

                } else {
                    listener.onMasterError("Version edition is null");
                }

            }

            @Override
            public void onError(String error) {
                // On a failed request, getMaster loads any edition saved by an earlier run; with
                // one, the listener is told the master is ready without blogs, logos or the menu
                // URL check being redone.
                if (getMaster(context).mEdition != null) {
                    EnlacesURL.init(context);
                    listener.onMasterInitialized();
                } else {
                    listener.onMasterError(error);
                }
            }
        });
    }

    /**
     * Replaces the interactor and, if the master is already initialized, feeds it the current
     * edition at once; otherwise it gets the edition later from init or from getMaster's lazy
     * edition load.
     */
    public static void setVideosInteractor(UEVideosInteractor videosInteractor) {
        ourInstance.mUeVideosInteractor = videosInteractor;
        if (isInitialized()) {
            ourInstance.mUeVideosInteractor.initKalturaUrls(ourInstance.getEdition());
        }
    }

    /**
     * Each of the three parts is loaded from SharedPreferences only while its field is null, so
     * values set by init win over stored ones. When nothing is stored, Gson yields null for the
     * empty string and the field stays null, so the next call tries again.
     */
    public static UEMaster getMaster(Context context) throws MasterException {
        //Load domain replacements
        if (ourInstance.mReplacementDomains == null) {
            Gson gson = new Gson();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            String jsonDr = prefs.getString(DOMAIN_REPLACEMENTS_TAG, "");

            if (TextUtils.isEmpty(jsonDr)) {
                Log.d("Master", "Master may not have initialized");
            }

            Type listReplacementDomain = new TypeToken<List<DomainReplacement>>() {
            }.getType();
            List<DomainReplacement> replacementList = gson.fromJson(jsonDr, listReplacementDomain);
            // getReplacementsAsMap returns null for a null or empty list, so an empty stored list
            // also leaves this field null and the load repeats.
            ourInstance.mReplacementDomains = getReplacementsAsMap(replacementList);
            ourInstance.mUniversalReplacementDomains = getUniversalReplacementsAsMap(replacementList);
        }

        // Load data on singleton
        if (ourInstance.mEdition == null) {
            Gson gson = new Gson();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            String json = prefs.getString(EDITION_TAG, "");

            if (TextUtils.isEmpty(json)) {
                Log.d("Master", "Master may not have initialized");
            }
            Type listType = new TypeToken<Edition>() {
            }.getType();
            ourInstance.mEdition = gson.fromJson(json, listType);

            // The interactor gets the edition each time it is read back here, even when nothing
            // was stored and the edition is null.
            if (ourInstance.mUeVideosInteractor != null) {
                ourInstance.mUeVideosInteractor.initKalturaUrls(ourInstance.mEdition);
            }
        }

        if (ourInstance.mConfig == null) {
            Gson gson = new Gson();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            String jsonConfig = prefs.getString(CONFIG_TAG, "");

            if (TextUtils.isEmpty(jsonConfig)) {
                Log.d("Master", "Master may not have initialized");
            }

            Type ueConfigType = new TypeToken<UEConfig>() {
            }.getType();
            ourInstance.mConfig = gson.fromJson(jsonConfig, ueConfigType);
        }
        return ourInstance;
    }

    /**
     * Chooses the edition whose country code equals country ignoring case, falling back to the
     * first edition in the list; for example editions [ES, MX] with country "mx" give MX, and with
     * "ar" give ES.
     */
    private static void setEditionByVersionCode(Context context, VersionEdition versionEd, String country) {
        boolean editionsFetched = versionEd != null && versionEd.getEditions() != null && !versionEd.getEditions().isEmpty();
        if (editionsFetched) {
            // Cleared so a previously chosen edition cannot survive when the feed lists editions;
            // if it lists none, the current edition is kept.
            ourInstance.mEdition = null;
        }
        for (int i = 0; versionEd != null && versionEd.getEditions() != null && i < versionEd.getEditions().size(); i++) {
            if (versionEd.getEditions().get(i).getCountryCode().equalsIgnoreCase(country)) {
                ourInstance.mEdition = versionEd.getEditions().get(i);
                break;
            }
        }
        // This only applies when no edition was chosen. It is checked against the singleton, which
        // is cleared above whenever editions were fetched.
        if (editionsFetched && ourInstance.mEdition == null){
            // use the first
            ourInstance.mEdition = versionEd.getEditions().get(0);
        }
        // The chosen edition is saved as JSON under EDITION_TAG; if none was chosen and none was
        // held, getMaster tries to restore the stored one.
        if (ourInstance.mEdition != null) {
            Gson gson = new Gson();
            Type editionType = new TypeToken<Edition>() {
            }.getType();
            String jsonEdition = gson.toJson(ourInstance.mEdition, editionType);
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editEditor = sharedPreferences.edit();
            editEditor.putString(EDITION_TAG, jsonEdition);
            editEditor.apply();
        } else {
            getMaster(context);
        }
    }

    /**
     * Initialized means an edition is held and its menu URL is non-empty; a held edition alone is
     * not enough.
     */
    public static boolean isInitialized() {
        return ourInstance.mEdition != null && !TextUtils.isEmpty(ourInstance.mEdition.getUrlMenu());
    }

    public static UEVideosInteractor getUeVideosInteractor() {
        return ourInstance.mUeVideosInteractor;
    }

    public Edition getEdition() {
        return ourInstance.mEdition;
    }

    /**
     * These key builders read the edition's country code, so callers must make sure mEdition is
     * non-null first.
     */
    private static String getLogoSPKey() {
        return URL_LOGO_MASTER + ourInstance.mEdition.getCountryCode();
    }

    private static String getLogoSPKeyDark() {
        return URL_LOGO_DARK_MASTER + ourInstance.mEdition.getCountryCode();
    }

    private static String getLogo64SPKey() {
        return BASE64_LOGO_MASTER + ourInstance.mEdition.getCountryCode();
    }

    /**
     * Returns null, not an empty map, when the list is null or empty; a duplicate domain keeps the
     * replacement of its last entry.
     */
    private static Map<String, String> getReplacementsAsMap(List<DomainReplacement> replacementList) {
        Map<String, String> dltreturn = null;
        if (replacementList != null && !replacementList.isEmpty()) {
            dltreturn = new HashMap<>();
            for (DomainReplacement dr : replacementList) {
                dltreturn.put(dr.getDomain(), dr.getReplacement());
            }
        }
        return dltreturn;
    }

    /**
     * Same shape as getReplacementsAsMap but keeps only entries whose isUniversal is true, so it
     * returns an empty map for a non-empty list with no universal entry.
     */
    private static Map<String, String> getUniversalReplacementsAsMap(List<DomainReplacement> replacementList) {
        Map<String, String> dltreturn = null;
        if (replacementList != null && !replacementList.isEmpty()) {
            dltreturn = new HashMap<>();
            for (DomainReplacement dr : replacementList) {
                if (dr.isUniversal()) {
                    dltreturn.put(dr.getDomain(), dr.getReplacement());
                }
            }
        }
        return dltreturn;
    }

    public Map<String, String> getReplacementDomains() {
        return ourInstance.mReplacementDomains;
    }

    public Map<String, String> getUniversalReplacementDomains() {
        return ourInstance.mUniversalReplacementDomains;
    }

    /**
     * Rebuilds both maps from the new list and saves the list itself, so getMaster can rebuild the
     * maps after a restart.
     */
    private static void setReplacementDomains(Context context, List<DomainReplacement> replacementList) {
        ourInstance.mReplacementDomains = getReplacementsAsMap(replacementList);
        Gson gson = new Gson();
        Type domainReplacementType = new TypeToken<List<DomainReplacement>>() {
        }.getType();
        String jsonReplacement = gson.toJson(replacementList, domainReplacementType);
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editEditor = sharedPreferences.edit();
        editEditor.putString(DOMAIN_REPLACEMENTS_TAG, jsonReplacement);
        editEditor.apply();
        ourInstance.mUniversalReplacementDomains = getUniversalReplacementsAsMap(replacementList);
    }

    /**
     * Replaces the in-memory config and saves it under CONFIG_TAG for getMaster's lazy load.
     */
    private static void setConfig(Context context, UEConfig config) {
        ourInstance.mConfig = config;
        Gson gson = new Gson();
        Type ueConfigType = new TypeToken<UEConfig>() {
        }.getType();
        String jsonConfig = gson.toJson(config, ueConfigType);
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editEditor = sharedPreferences.edit();
        editEditor.putString(CONFIG_TAG, jsonConfig);
        editEditor.apply();
    }

    /**
     * Método para recuperar la URL del LOGO.
     * No se controla la excepcion, en caso de fallo devuelve null.
     *
     * @param context Contexto
     * @return URL del logo
     */
    public static String getLogoUrl(Context context) {

        // The logo key needs the edition's country code, so without an edition there is nothing to
        // look up.
        if (ourInstance.mEdition == null) {
            return null;
        }

        String urlLogo = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
            // Under dark theme the dark entry is read, otherwise the normal one; init saved both
            // for this edition's country code.
            if (Utils.isDarkTheme(context)) {
                urlLogo = sharedPreferences.getString(getLogoSPKeyDark(), null);
            } else {
                urlLogo = sharedPreferences.getString(getLogoSPKey(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlLogo;
    }

    public static String getLogoName() {
        if (ourInstance.mEdition == null) {
            return null;
        }
        String nombre = null;
        try {
            String url = ourInstance.mEdition.getLogo();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nombre;
    }

    /**
     * Método para guardar la URL del LOGO.
     *
     * @param context
     * @param urlLogo
     */
    private static void saveUrlLogo(Context context, final String urlLogo) {
        SharedPreferences logoSPref = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = logoSPref.edit();
        editor.putString(getLogoSPKey(), urlLogo);
        editor.apply();
    }

    /**
     * Método para guardar la URL del LOGO en modo oscuro.
     *
     * @param context
     * @param urlLogo
     */
    private static void saveUrlLogoDark(Context context, final String urlLogo) {
        SharedPreferences logoSPref = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = logoSPref.edit();
        editor.putString(getLogoSPKeyDark(), urlLogo);
        editor.apply();
    }

    /**
     * Small key/value helpers over the "MASTER_PREF" file; the blog feed is kept under the
     * "blogs_data" key through them.
     */
    private static void saveJsonInfo(Context context, final String key, final String json) {
        SharedPreferences logoSPref = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = logoSPref.edit();
        editor.putString(key, json);
        editor.apply();
    }

    private static void removeJsonInfo(Context context, final String key) {
        SharedPreferences logoSPref = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = logoSPref.edit();
        editor.remove(key);
        editor.apply();
    }

    private static String getJsonInfo(Context context, final String key) {
        SharedPreferences logoSPref = context.getSharedPreferences("MASTER_PREF", Context.MODE_PRIVATE);
        return logoSPref.getString(key, null);
    }

    public static void setLogEnabled(boolean enable) {
        LOG_ENABLED = enable;
    }

    /**
     * Metodo de acceso para obtener el valor de un parametro extra de la configuración.
     *
     * @param key key del parametro
     * @return valor correspondiente a la key solicitada. Null si no existe.
     */
    public String getConfigExtraParam(String key) {
        String value = null;
        if (mConfig != null && mConfig.getExtra() != null && mConfig.getExtra().containsKey(key)) {
            value = mConfig.getExtra().get(key);
        }
        return value;
    }

    public static String fixURLWithReplacementDomains(String urlOriginal) {
        String urlReplaced = null;
        if (!TextUtils.isEmpty(urlOriginal)) {
            urlReplaced = urlOriginal;
            if (ourInstance.mUniversalReplacementDomains != null && !ourInstance.mUniversalReplacementDomains.isEmpty()) {
                for (String domain : ourInstance.mUniversalReplacementDomains.keySet()) {
                    String newDomain = ourInstance.mUniversalReplacementDomains.get(domain);
                    if (newDomain != null && domain != null) {
                        urlReplaced = urlReplaced.replace(domain, newDomain);
                    }
                    //Once replaced the first domain, stop looking for more
                    if (!TextUtils.equals(urlReplaced, urlOriginal)) {
                        break;
                    }
                }
            }
        }
        return urlReplaced;
    }

    public UEConfig getmConfig() {
        return mConfig;
    }

    /**
     * isInitialized is checked before getMaster, so getEdition cannot return null in these four
     * checks.
     */
    public static boolean isUseAtomos(Context c) {
        return c != null && isInitialized() && UEMaster.getMaster(c).getEdition().isUseAtomos();
    }

    public static boolean isUseAtomosAds(Context c) {
        return c != null && isInitialized() && UEMaster.getMaster(c).getEdition().isUseAtomosAds();
    }

    public static boolean isUseDirectosHibridos(Context c) {
        return c != null && isInitialized() && UEMaster.getMaster(c).getEdition().isUseDirectosHibridos();
    }

    public static boolean isSignwallEnabled(Context c) {
        return c != null && isInitialized() && UEMaster.getMaster(c).getEdition().isActiveSignwall();
    }

    public static boolean isReloadHuecosEnabled(Context context) {
        return isConfigEnabled(context, "reload_ad_when_visibility_changes");
    }

    /**
     * Only the exact string "true" enables a key; "TRUE", "1", a missing key or no edition all
     * give false. getMaster may load the edition from SharedPreferences here.
     */
    public static boolean isConfigEnabled(Context context, String key) {
        boolean enabled = false;
        if (context != null) {
            Edition e = UEMaster.getMaster(context).getEdition();
            if (e != null && e.getConfiguration() != null && e.getConfiguration().containsKey(key)) {
                String x = e.getConfiguration().get(key);
                enabled = TextUtils.equals(x, "true");
            }
        }
        return enabled;
    }

    /**
     * Parses the cached feed only while mBlogs is null; returns null when no feed was ever saved.
     */
    public static Map<String, BlogItem> getBlogs(Context context) {
        if (mBlogs == null) {
            String json = getJsonInfo(context, "blogs_data");
            if (!TextUtils.isEmpty(json)) {
                parseBlogs(json);
            }
        }
        return mBlogs;
    }

    /**
     * Runs only when the config has a blogs_url extra; otherwise connectionsInterface is never
     * called. A successful response is saved under blogs_data before parsing, so getBlogs can
     * rebuild the map after a restart.
     */
    public static void loadBlogs(final Context context, final ConnectionsInterface connectionsInterface) {
        String url = ourInstance.getConfigExtraParam("blogs_url");
        if (url != null) {
            UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new ConnectionsInterface() {
                @Override
                public void onSuccess(String response) {
                    if (context == null) {
                        return;
                    }
                    saveJsonInfo(context, "blogs_data", response);
                    parseBlogs(response);
                    if (connectionsInterface != null) {
                        connectionsInterface.onSuccess(response);
                    }
                }

                @Override
                public void onError(String error) {

                    if (connectionsInterface != null) {
                        connectionsInterface.onError(error);
                    }
                }
            });
        }
    }

    private static void parseBlogs(final String json) {
        // A new map is made on every call, so the previous blog list is dropped even when this
        // json fails to parse; on a JSONException the map keeps only the blogs read before the
        // error.
        mBlogs = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("blogs");
            if (jsonArray != null) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    jsonObject = jsonArray.getJSONObject(index);
                    if (jsonObject != null) {
                        // optString gives "" for a missing id, so blogs without an id share one
                        // key and only the last is kept; duplicate ids likewise keep the last.
                        String id = jsonObject.optString("id");
                        String imagen = jsonObject.optString("imagen");
                        String nombre = jsonObject.optString("nombre");
                        String autor = jsonObject.optString("autor");
                        String tema = jsonObject.optString("tema");
                        String url = jsonObject.optString("url");
                        String descripcion = jsonObject.optString("descripcion");
                        String rss = jsonObject.optString("rss");
                        boolean enModuloPortadilla = jsonObject.optBoolean("en_modulo_portadilla", false);
                        BlogItem item = new BlogItem(id, nombre, autor, tema, url, imagen, descripcion, rss, Boolean.valueOf(enModuloPortadilla));
                        mBlogs.put(id, item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback the host app plugs in for video URLs; initKalturaUrls receives the edition from
     * init, getMaster and setVideosInteractor.
     */
    public interface UEVideosInteractor {
        void initKalturaUrls(Edition edition);

        String generateImagenLandscapeURLKaltura(Context context, String idKaltura, String quality);

        String generateImagenLandscapeURLKaltura(Context context, String idKaltura);

        /**
         * Metodo para formar la url de acceso a la imagen del video.
         *
         * @param calidad    Calidad de imagen
         */
        String generateImagenURLPXKaltura(String idKaltura, int AnchoResto, int proporcionRatio, String calidad);

        void openExternalVideo(String idKaltura, String idVideo);
    }

}
