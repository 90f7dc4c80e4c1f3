/*
 * Turns the master JSON document into a VersionEdition holding domain replacements, a UEConfig of
 * feature settings and the edition list of one chosen version. getMasterFromData reads the
 * top-level "replacements" array first, then the "config" object block by block, then the
 * "versiones" array. The private helpers getArrayString and getNonNullStr support the config step.
 * Each block falls back to its own defaults when its key is absent. A JSONException anywhere stops
 * the walk, and the caller gets whatever was filled in before it.
 */
package com.ue.projects.framework.uecoreeditorial.parser;

import android.text.TextUtils;

import com.ue.projects.framework.uecoreeditorial.datatype.master.DomainReplacement;
import com.ue.projects.framework.uecoreeditorial.datatype.master.Edition;
import com.ue.projects.framework.uecoreeditorial.datatype.master.SpecialOffer;
import com.ue.projects.framework.uecoreeditorial.datatype.master.SubscriptionWeb;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEAnaliticaConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UECMPConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEFacebookConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UELoginConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOpenApp;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEOpenInWebConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEPermutiveConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEPremiumConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UERecommendation;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UERetuxConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UESuccessMessage;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEUsuarioContactoConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEWidgetOptaConfig;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UrlRegistro;
import com.ue.projects.framework.uecoreeditorial.datatype.master.VersionEdition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static constants and static methods with no shared mutable state, so calls are
 * independent. Every String constant is a JSON key name, and the public ones can be read by other
 * classes.
 */
public class UEMasterParser {

    //region KEYS MASTER
    //region VERSIONES
    private static final String VERSIONES = "versiones";
    /**
     * Integer read from each version object with optInt, so a missing code counts as 0 during
     * version selection.
     */
    private static final String VERSION_CODE = "version_code";
    /**
     * Array of edition objects inside a version; only the array of the selected version is turned
     * into Edition instances.
     */
    private static final String EDICIONES = "ediciones";

    //region EDICION
    private static final String COUNTRY_NAME = "country_name";
    private static final String COUNTRY_CODE = "country_code";
    private static final String URL_MENU = "url_menu";
    private static final String URL_DFP = "url_dfp";
    private static final String URL_AUDIO = "url_radiomarca";
    /**
     * Read into the edition's parser URL; the key text differs from the constant name, so search
     * by value when matching the JSON.
     */
    private static final String URL_PARSER = "url_matching_web_native";
    private static final String URL_NOTIF_SERVICES = "url_notification_services";
    private static final String URL_API_DIRECTO_EDITORIAL = "api_directos_url";
    private static final String LOGO = "logo";
    /**
     * When this key is missing or JSON null, the edition's dark logo falls back to the value under
     * LOGO.
     */
    private static final String LOGO_DARK = "logo_dark";
    private static final String ID_SITE = "id_site";
    /**
     * Declared with the edition keys but read from the nested recommendations object, as is
     * ID_IPHONE below.
     */
    private static final String ID_TABLET = "id_tablet";
    /**
     * Its key text is "id_phone"; it fills the recommendation's phone id.
     */
    private static final String ID_IPHONE = "id_phone";
    private static final String URL_PUBLISHER = "url_publisher";
    private static final String URL_PUBLISHER_THUMB = "url_publisher_thumbnail";
    private static final String URL_PUBLISHER_THUMB_CACHE = "url_publisher_thumbnail_cache";
    private static final String ID_NOTIFICATION = "id_notification";
    private static final String PREFIJO_NOTICIAS = "analitica_prefijo_noticias";
    private static final String PREFIJO_DIRECTOS = "analitica_prefijo_directos";
    private static final String COMMENTS_BASEURL = "comments_base_url";
    private static final String USE_ATOMOS = "use_atomos";
    private static final String USE_ATOMOS_ADS = "use_atomos_ads";
    private static final String USE_DIRECTOS_HIBRIDOS = "use_directos_hibridos";
    private static final String ACTIVATE_SIGNWALL = "activate_signwall_v2";

    //region RECOMMENDATIONS
    private static final String RECOMMENDATIONS = "recommendations";
    private static final String PARTNER_KEY = "partner_key";
    private static final String SPONSORED_PHONE = "sponsored_phone";
    private static final String SPONSORED_TABLET = "sponsored_tablet";
    /**
     * Read with optInt, so a missing index becomes 0, as does SPONSORED_INDEX.
     */
    private static final String INDEX = "index";
    private static final String SPONSORED_INDEX = "sponsored_index";


    //endregion RECOMMENDATIONS

    //endregion Edicion

    //region CONF
    private static final String CONFIGURATION = "conf";
    //endregion CONF

    //endregion VERSIONES

    //region CONFIG
    private static final String CONFIG = "config";

    //region TABOOLA
    public static final String MODE = "mode";
    public static final String MODE_SUSCRIPTOR = "mode-suscriptor";
    public static final String PAGE_TYPE = "pageType";
    public static final String PUBLISHER = "publisher";
    public static final String PUBLISHER_EN = "publisher_english";
    public static final String PLACEMENT = "placement";
    public static final String PLACEMENT_SUSCRIPTOR = "placement-suscriptor";
    /**
     * Read with optInt inside the taboola object, so a missing count becomes 0.
     */
    public static final String N_ITEMS_NATIVE = "number_of_items_native";
    //endregion TABOOLA

    //region PERMUTIVE
    private static final String PERMUTIVE = "permutive";
    public static final String PROJECT_ID = "project_id";
    public static final String API_KEY = "api_key";
    public static final String NAMESPACE = "namespace";
    //endregion PERMUTIVE

    //region FACEBOOK
    private static final String FACEBOOK = "facebook";
    public static final String APP_ID = "app_id";
    public static final String CLIENT_TOKEN = "client_token";
    //endregion FACEBOOK

    //region CMP
    private static final String CMP = "cmp";
    /**
     * Both CMP keys are read with optString, so a missing key yields an empty string.
     */
    public static final String BEFORE_CMP = "before_cmp";
    public static final String AFTER_CMP = "after_cmp";
    //endregion CMP

    //region OPEN_IN_WEB
    private static final String OPEN_IN_WEB = "open_url_in_web";
    /**
     * Read together with OPEN_IN_WEB_OUT as string arrays; each goes through getArrayString, which
     * drops empty entries.
     */
    private static final String OPEN_IN_WEB_IN = "open_in_app";
    private static final String OPEN_IN_WEB_OUT = "open_out_app";
    //endregion OPEN_IN_WEB

    //region USUARIO_CONTACTO
    private static final String CONTACTO = "usuario_contacto";
    /**
     * The three contact keys override the defaults built in getMasterFromData only when present;
     * absent keys keep those defaults.
     */
    public static final String ATENCION_CLIENTE = "atencion_cliente";
    public static final String ATENCION_CLIENTE_CC = "atencion_cliente_cc";
    public static final String EQUIPO_MOVILES = "equipo_moviles";
    //endregion USUARIO_CONTACTO

    //region ANALITICA
    private static final String ANALITICA = "analitica";
    /**
     * Analytics flags: Google defaults to false and Omniture to true, both when the block is
     * absent and when the key is missing.
     */
    public static final String SEND_GOOGLE = "send_google";
    public static final String SEND_OMNITURE = "send_omniture";
    //endregion ANALITICA

    //region PREMIUM
    public static final String PREMIUM = "premium";
    /**
     * Array of subscription objects; every element must be a JSON object, because it is read with
     * getJSONObject.
     */
    public static final String SUSCRIPCION_WEB = "suscripcion_web";
    public static final String ID_WEB = "idWeb";
    public static final String ID_APP = "idApp";
    public static final String ID_SWG = "idSwg";
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String PRICE = "price";
    public static final String DESCRIPTION = "description";
    public static final String TITLE_BUTTON = "title_button";
    public static final String RECOMENDADO = "recomendado";
    public static final String PAYWALL = "paywall";
    public static final String SUCCESS_MESSAGE = "success_message";
    /**
     * Read inside success_message, and also used as the fallback for ICON_DARK; OFERTA_ESPECIAL
     * reads this same key for its icon.
     */
    public static final String ICON = "icon";
    public static final String ICON_DARK = "icon_dark";
    public static final String TEXT_LOGGED = "text_logged";
    public static final String TEXT_NOT_LOGGED = "text_not_logged";
    public static final String OFERTA_ESPECIAL = "oferta_especial";
    public static final String TEXTO = "texto";
    public static final String TEXTO_BUTTON = "texto_button";
    public static final String LINK = "link";
    public static final String URL_REGISTRO = "url_registro";
    /**
     * Read from the url_registro object and passed as the only argument of UrlRegistro.
     */
    public static final String URL_GET_ALL_PIDS = "url_get_all_pidspermutive";
    //endregion PREMIUM

    //region LOGIN
    private static final String LOGIN_OBLIGATORIO = "login_obligario";
    /**
     * Gate for the login block; the other login keys are read only when this is true.
     */
    public static final String ACTIVATE = "activate";
    public static final String UNIVERSO = "universo";
    public static final String CONTROL = "control";
    /**
     * Read with optInt and a fallback of -1 when login is active but the key is missing.
     */
    public static final String TIEMPO_MINIMO_ENTRE_LOGINS = "tiempoMinimoEntreLogins";
    //endregion LOGIN

    //region RETUX
    private static final String RETUX = "retux";
    /**
     * Gate for the retux block; when it is false or absent, no UERetuxConfig is built at all.
     */
    public static final String ACTIVATE_RETUX = "activate_retux";
    public static final String CHANNEL = "channel";
    public static final String PERCENTAGE_USER = "percentage_user";
    public static final String CHANNEL_PREMIUM = "channel_premium";
    public static final String KEY = "key";
    /**
     * Declared among the retux keys but read only from each edition's widget_opta object, and only
     * when that widget is enabled.
     */
    public static final String URL_WIDGET_OPTA = "url_widget_opta";
    public static final String TOKEN_LAMBDA = "token_lambda";
    public static final String TIME_TOKEN = "time_token";
    /**
     * The two delay keys fall back to 0, while the other retux integers fall back to -1.
     */
    public static final String DELAY_UPDATE = "delay_update";
    public static final String DELAY_ACTIVATE = "delay_activate";
    public static final String TIME_USER_DEFAULT_HEAVY_USER = "time_user_default_heavy_user";
    /**
     * Array whose elements are turned into strings with String.valueOf, so numbers become digit
     * text.
     */
    public static final String SEGMENTS_HEAVY_USERS = "segments_heavy_users";
    public static final String NUMBER_MESSAGES_USER_DEFAULT_HEAVY_USER = "number_messages_user_default_heavy_user";
    //endregion RETUX

    //region WIDGET_OPTA
    private static final String WIDGET_OPTA = "widget_opta";
    /**
     * Read per edition from the widget_opta object, not from the top-level config.
     */
    public static final String USA_WIDGET_OPTA = "usa_widget_opta";
    //endregion WIDGET_OPTA

    //region TABOOLA_KEY
    private static final String TABOOLA = "taboola";
    /**
     * Controls whether the remaining taboola keys are read at all.
     */
    public static final String USA_TABOOLA = "usa_taboola";
    //endregion TABOOLA

    //endregion CONFIG


    //region DOMAIN REPLACEMENTS
    private static final String DOMAIN_REPLACEMENT = "replacements";
    private static final String DOMAIN = "domain";
    /**
     * Boolean per replacement entry, false when missing.
     */
    private static final String UNIVERSAL = "universal";
    private static final String REPLACEMENT = "replacement";
    //endregion

    //endregion KEYS MASTER

    public static VersionEdition getMasterFromData(String editorialData, int currentVersion){
        // Built before the empty check so every later step can fill it in place; the method
        // returns it even after a parse failure.
        VersionEdition versionEdition = new VersionEdition();
        // Starts below any real code so that a version with code 0 (or a missing code) can still
        // be selected.
        int maxVersion = -1;

        // Null or empty input is the only case that returns null; malformed JSON instead returns a
        // VersionEdition with nothing filled in.
        if (TextUtils.isEmpty(editorialData)){
            return null;
        }
        try {
            // Throws JSONException on malformed text, which jumps straight to the catch at the
            // end.
            JSONObject masterData = new JSONObject(editorialData);

            //adds domains replacements
            JSONArray replacementsJSON = masterData.optJSONArray(DOMAIN_REPLACEMENT);
            // The replacement list is set only when the array exists; otherwise it is left as
            // VersionEdition has it.
            if (replacementsJSON != null) {
                List<DomainReplacement> listDomainReplacement = new ArrayList<>();
                for (int i = 0; i < replacementsJSON.length(); i++) {
                    JSONObject jsonObject = replacementsJSON.optJSONObject(i);
                    // Missing domain or replacement keys become empty strings through optString,
                    // and universal defaults to false.
                    listDomainReplacement.add(new DomainReplacement(jsonObject.optString(DOMAIN),
                            jsonObject.optString(REPLACEMENT),
                            jsonObject.optBoolean(UNIVERSAL,false)));
                }
                versionEdition.setReplacementList(listDomainReplacement);
            }
            //adds domains replacements

            //region CONFIG
            JSONObject configJSON = masterData.optJSONObject(CONFIG);
            // Without a config object no UEConfig is set, but versions are still parsed below.
            if (configJSON != null){
                //region Gestion TABOOLA
                JSONObject taboolaJSON = configJSON.optJSONObject(TABOOLA);
                // Stays null when the taboola object is absent, so callers can tell "not
                // configured" from "configured off".
                UETaboolaConfig taboolaConfig = null;
                if (taboolaJSON != null) {
                    taboolaConfig = new UETaboolaConfig(false, "", "",
                            "", "", "",
                            "", "", 0);
                    // optBoolean without a fallback gives false for a missing or non-boolean
                    // value.
                    boolean useTaboola = taboolaJSON.optBoolean(USA_TABOOLA);
                    taboolaConfig.setUsaTaboola(useTaboola);
                    // When taboola is present but off, only the flag is set and every other field
                    // keeps its empty-string or 0 default.
                    if (useTaboola) {
                        taboolaConfig.setPublisher(taboolaJSON.optString(PUBLISHER));
                        taboolaConfig.setPublisherEn(taboolaJSON.optString(PUBLISHER_EN));
                        taboolaConfig.setPageType(taboolaJSON.optString(PAGE_TYPE));
                        taboolaConfig.setMode(taboolaJSON.optString(MODE));
                        taboolaConfig.setModeSubscriptor(taboolaJSON.optString(MODE_SUSCRIPTOR));
                        taboolaConfig.setPlacement(taboolaJSON.optString(PLACEMENT));
                        taboolaConfig.setPlacementSuscriptor(taboolaJSON.optString(PLACEMENT_SUSCRIPTOR));
                        taboolaConfig.setNItemsNative(taboolaJSON.optInt(N_ITEMS_NATIVE));
                    }
                }
                //endregion Gestion TABOOLA

                //region Gestion CMP
                UECMPConfig cmpConfig = new UECMPConfig("", "");
                // The CMP config is never null: it starts with two empty strings and is
                // overwritten only when the cmp object exists.
                JSONObject cmpJSON = configJSON.optJSONObject(CMP);
                if (cmpJSON != null) {
                    cmpConfig.setBeforeCMP(cmpJSON.optString(BEFORE_CMP));
                    cmpConfig.setAfterCMP(cmpJSON.optString(AFTER_CMP));
                }
                //endregion Gestion CMP

                //region Gestion FACEBOOK
                UEFacebookConfig fbConfig = new UEFacebookConfig("", "");
                // Like CMP, the Facebook config always exists; the explicit "" fallbacks keep
                // missing keys as empty strings.
                JSONObject fbJSON = configJSON.optJSONObject(FACEBOOK);
                if (fbJSON != null) {
                    fbConfig.setAppId(fbJSON.optString(APP_ID, ""));
                    fbConfig.setClientToken(fbJSON.optString(CLIENT_TOKEN, ""));
                }
                //endregion Gestion FACEBOOK

                //region Gestion PERMUTIVE CONFIG
                UEPermutiveConfig permutiveConfig = new UEPermutiveConfig("", "", "");
                // The Permutive config always exists, with three empty strings unless the
                // permutive object supplies values.
                JSONObject permutiveJSON = configJSON.optJSONObject(PERMUTIVE);
                if (permutiveJSON != null) {
                    permutiveConfig.setProjectId(permutiveJSON.optString(PROJECT_ID, ""));
                    permutiveConfig.setApiKey(permutiveJSON.optString(API_KEY, ""));
                    permutiveConfig.setNamespace(permutiveJSON.optString(NAMESPACE, ""));
                }
                //endregion Gestion PERMUTIVE CONFIG

                //region Gestion OPEN_IN_WEB
                UEOpenInWebConfig probabilityConfig = null;
                // Stays null when open_url_in_web is absent; when present, each list may itself be
                // null if its array key is missing.
                JSONObject openInWebJSON = configJSON.optJSONObject(OPEN_IN_WEB);
                if (openInWebJSON != null) {
                    List<String> inApp = getArrayString(openInWebJSON.optJSONArray(OPEN_IN_WEB_OUT));
                    List<String> outApp = getArrayString(openInWebJSON.optJSONArray(OPEN_IN_WEB_IN));
                    probabilityConfig = new UEOpenInWebConfig(inApp, outApp);
                }
                //endregion

                //region Gestion OPEN_APP
                List<UEOpenApp> openAppList = new ArrayList<>();
                // Read by literal key; entries produce objects in array order, so an empty or
                // absent array gives an empty, non-null list.
                JSONArray openAppJSON = configJSON.optJSONArray("open_app");
                if (openAppJSON != null) {
                    for (int i = 0; i < openAppJSON.length(); i++) {
                        JSONObject obj = openAppJSON.optJSONObject(i);
                        String id = obj.optString("id_app");
                        String articleOpen = obj.optString("ur_article_open_app");
                        String urlStore = obj.optString("url_open_store");
                        JSONObject parameterSend = obj.optJSONObject("parameter_send");
                        // Entries without a parameter_send object are skipped entirely, not added
                        // with blank ids.
                        if (parameterSend != null) {
                            String idPremium = parameterSend.optString("id_premium");
                            String idParent = parameterSend.optString("id_nav_parent");
                            String idChild = parameterSend.optString("id_nav_child");
                            UEOpenApp uePremium = new UEOpenApp(id, articleOpen, urlStore,idPremium, idParent, idChild);
                            openAppList.add(uePremium);
                        }
                    }
                }
                //endregion

                //region Gestion USUARIO_CONTACTO
                UEUsuarioContactoConfig contactoConfig = new UEUsuarioContactoConfig("team@mail.example",null,"team@mail.example");
                // Starts from fixed default addresses, with the CC entry null; these survive when
                // the usuario_contacto object is absent.
                JSONObject contactoJSON = configJSON.optJSONObject(CONTACTO);
                if (contactoJSON != null) {
                    // The current value serves as the optString fallback, so a missing key keeps
                    // the default; getNonNullStr turns the null CC default into "" before it is
                    // used.
                    contactoConfig.setAtencionCliente(contactoJSON.optString(ATENCION_CLIENTE,getNonNullStr(contactoConfig.getAtencionCliente())));
                    contactoConfig.setAtencionClienteCC(contactoJSON.optString(ATENCION_CLIENTE_CC,getNonNullStr(contactoConfig.getAtencionClienteCC())));
                    contactoConfig.setEquipoMoviles(contactoJSON.optString(EQUIPO_MOVILES,getNonNullStr(contactoConfig.getEquipoMoviles())));
                }
                //endregion USUARIO_CONTACTO

                //region Gestion ANALITICA_CONFIG
                UEAnaliticaConfig analiticaConfig = new UEAnaliticaConfig(false,true);
                // Starts with Google off and Omniture on; the block only overrides these, with the
                // same values as fallbacks.
                JSONObject analiticJSON = configJSON.optJSONObject(ANALITICA);
                if (analiticJSON != null) {
                    analiticaConfig.setSendGoogle(analiticJSON.optBoolean(SEND_GOOGLE,false));
                    analiticaConfig.setSendOmniture(analiticJSON.optBoolean(SEND_OMNITURE,true));
                }
                //endregion Gestion ANALITICA_CONFIG

                //region Gestion PREMIUM
                UEPremiumConfig premiumConfig = null;
                // premiumConfig stays null unless the premium object exists; when it exists, a
                // UEPremiumConfig is built even if every sub-key is missing.
                JSONObject premiumJSON = configJSON.optJSONObject(PREMIUM);
                if (premiumJSON != null){
                    JSONArray suscriptionWebJSONArray = premiumJSON.optJSONArray(SUSCRIPCION_WEB);
                    // Created even without the array, so a present premium block always has a
                    // non-null, possibly empty subscription list.
                    List<SubscriptionWeb> suscriptionList = new ArrayList<>();
                    if (suscriptionWebJSONArray != null) {
                        for (int i = 0; i < suscriptionWebJSONArray.length(); i++) {
                            // getJSONObject throws for a non-object element, which abandons the
                            // whole parse and leaves the editions unset.
                            JSONObject suscriptionJSON = suscriptionWebJSONArray.getJSONObject(i);
                            // The constructor takes only the three ids plus placeholders; the text
                            // fields, flags and message are filled by the setters that follow.
                            SubscriptionWeb suscription = new SubscriptionWeb(suscriptionJSON.optString(ID_WEB),
                                    suscriptionJSON.optString(ID_APP),
                                    suscriptionJSON.optString(ID_SWG),
                                    "","","",
                                    "","",false,false,null);
                            suscription.setTitle(suscriptionJSON.optString(TITLE));
                            suscription.setSubtitle(suscriptionJSON.optString(SUBTITLE));
                            suscription.setPrice(suscriptionJSON.optString(PRICE));
                            suscription.setDescription(suscriptionJSON.optString(DESCRIPTION));
                            suscription.setTitleButton(suscriptionJSON.optString(TITLE_BUTTON));
                            // Both flags read with optBoolean and no fallback, so missing keys
                            // mean false.
                            suscription.setRecommended(suscriptionJSON.optBoolean(RECOMENDADO));
                            suscription.setPaywall(suscriptionJSON.optBoolean(PAYWALL));
                            JSONObject successMessageJSON = suscriptionJSON.optJSONObject(SUCCESS_MESSAGE);
                            // The success message stays at the constructor's null when this object
                            // is absent.
                            if (successMessageJSON != null){
                                UESuccessMessage successMessage = new UESuccessMessage("","","","");
                                successMessage.setIcon(successMessageJSON.optString(ICON));
                                // isNull is true for both a missing key and a JSON null, so either
                                // way the dark icon copies the normal icon.
                                successMessage.setIconDark(successMessageJSON.isNull(ICON_DARK) ? successMessageJSON.optString(ICON) : successMessageJSON.optString(ICON_DARK));
                                successMessage.setTextLogged(successMessageJSON.optString(TEXT_LOGGED));
                                successMessage.setTextNotLogged(successMessageJSON.optString(TEXT_NOT_LOGGED));
                                suscription.setSuccessMessage(successMessage);
                            }
                            suscriptionList.add(suscription);
                        }
                    }
                    // Stays null unless oferta_especial is an object; its four fields come from
                    // optString.
                    SpecialOffer specialOffer = null;
                    JSONObject offerJSON = premiumJSON.optJSONObject(OFERTA_ESPECIAL);
                    if (offerJSON != null){
                        specialOffer = new SpecialOffer(offerJSON.optString(TEXTO),
                                offerJSON.optString(ICON),
                                offerJSON.optString(TEXTO_BUTTON),
                                offerJSON.optString(LINK));
                    }
                    // Stays null unless url_registro is an object.
                    UrlRegistro urlRegistro = null;
                    JSONObject urlRegistroJSON = premiumJSON.optJSONObject(URL_REGISTRO);
                    if (urlRegistroJSON != null){
                        urlRegistro = new UrlRegistro(urlRegistroJSON.optString(URL_GET_ALL_PIDS));
                    }
                    premiumConfig = new UEPremiumConfig(suscriptionList, specialOffer,urlRegistro);

                }
                //endregion Gestion PREMIUM

                //region Gestion LOGIN
                UELoginConfig loginConfig = new UELoginConfig(false,0,0,0);
                // The login config is never null: with the block absent or activate false it stays
                // (false, 0, 0, 0).
                JSONObject loginJSON = configJSON.optJSONObject(LOGIN_OBLIGATORIO);
                // Once active, the three integers use -1 as their fallback, so a missing key reads
                // as -1 rather than the inactive default of 0.
                if (loginJSON != null && loginJSON.optBoolean(ACTIVATE,false)) {
                    loginConfig.setActivateLogin(true);
                    loginConfig.setUniverse(loginJSON.optInt(UNIVERSO,-1));
                    loginConfig.setControl(loginJSON.optInt(CONTROL,-1));
                    loginConfig.setMinTime(loginJSON.optInt(TIEMPO_MINIMO_ENTRE_LOGINS,-1));
                }
                //endregion Gestion LOGIN

                //region Gestion RETUX
                UERetuxConfig retuxConfig = null;
                // Retux is built only when its object exists and activate_retux is true; otherwise
                // it is null in UEConfig.
                JSONObject retuxJSON = configJSON.optJSONObject(RETUX);
                if (retuxJSON != null && retuxJSON.optBoolean(ACTIVATE_RETUX,false)) {
                    // Every field starts as null and is then set below, so only the segments list
                    // can stay null after this block.
                    retuxConfig = new UERetuxConfig(false, null, null,
                            null, null, null,
                            null, null, null,
                            null, null, null);
                    retuxConfig.setActivateRetux(true);
                    retuxConfig.setChannel(retuxJSON.optString(CHANNEL,""));
                    retuxConfig.setPercentage(retuxJSON.optInt(PERCENTAGE_USER,-1));
                    retuxConfig.setChannelPremium(retuxJSON.optString(CHANNEL_PREMIUM,""));
                    retuxConfig.setKey(retuxJSON.optString(KEY,""));
                    retuxConfig.setTokenLambda(retuxJSON.optString(TOKEN_LAMBDA,""));
                    retuxConfig.setTimeToken(retuxJSON.optInt(TIME_TOKEN,-1));
                    // Example: with delay_update missing and time_token missing, the delay becomes
                    // 0 while the token time becomes -1.
                    retuxConfig.setTimeDelay(retuxJSON.optInt(DELAY_UPDATE, 0));
                    retuxConfig.setTimeDelayConnection(retuxJSON.optInt(DELAY_ACTIVATE, 0));
                    retuxConfig.setTimeUserDefaultHeavyUser(retuxJSON.optInt(TIME_USER_DEFAULT_HEAVY_USER, -1));
                    JSONArray segmentsHeavyUsersJSON = retuxJSON.optJSONArray(SEGMENTS_HEAVY_USERS);
                    List<String> segmentsHeavyUsersList = new ArrayList<String>();
                    if (segmentsHeavyUsersJSON != null){
                        for(int i = 0 ; i < segmentsHeavyUsersJSON.length(); i++){
                            // String.valueOf keeps strings as they are and turns other values into
                            // text, so [3, "vip"] becomes "3" and "vip".
                            segmentsHeavyUsersList.add(String.valueOf(segmentsHeavyUsersJSON.get(i)));
                        }
                        // Set only when the array exists, so an absent key leaves the segments
                        // null and an empty array gives an empty list.
                        retuxConfig.setSegmentsHeavyUsers(segmentsHeavyUsersList);
                    }
                    retuxConfig.setNumberMessagesUserDefaultHeavyUser(retuxJSON.optInt(NUMBER_MESSAGES_USER_DEFAULT_HEAVY_USER, -1));
                }
                //endregion Gestion RETUX

                //region Gestion EDITORIALES

                String item = "";
                // Collects every top-level config entry that is not an object, keyed by its own
                // name, for lookups outside the fixed blocks.
                Map<String, String> mapUrlEditorials = new HashMap<>();
                // Walks every config key, including those already handled above; the object-valued
                // ones are filtered out next.
                Iterator<String> keys2 = configJSON.keys();

                while (keys2.hasNext()) {
                    boolean isSubconfig = false;
                    try {
                        item = keys2.next();
                        // Used only as a probe: getJSONObject throws for any non-object value, and
                        // the flag records which case occurred.
                        configJSON.getJSONObject(item);
                        isSubconfig = true;
                    } catch (JSONException e) {
                        //no es un subconfig
                    }
                    if (!isSubconfig) {
                        try {
                            // getString turns scalar values such as strings, numbers and booleans
                            // into text; values it cannot convert are skipped silently.
                            mapUrlEditorials.put(item, configJSON.getString(item));
                        } catch (JSONException jsonException) {
                        }

                    }
                }
                //endregion Gestion EDITORIALES

                versionEdition.setUeConfig(new UEConfig(taboolaConfig,premiumConfig,
                        retuxConfig,loginConfig,cmpConfig,
                        analiticaConfig, contactoConfig,fbConfig,
                        permutiveConfig, probabilityConfig, openAppList, mapUrlEditorials));

            }
            //endregion CONFIG

            JSONArray versions = masterData.getJSONArray(VERSIONES);
            // The versiones array is read with getJSONArray just above, so a missing key throws
            // and ends parsing with the config already stored.
            JSONObject jsonVersion;
            List<Edition> ediciones;
            JSONArray array;
            // Scans all versions and keeps the highest code allowed by currentVersion; the order
            // in the array does not matter.
            for (int i = 0; i < versions.length(); i++) {
                jsonVersion = versions.optJSONObject(i);
                int version = jsonVersion.optInt(VERSION_CODE);

                // Example: codes 10, 30, 20 with currentVersion 25 take 10, reject 30, then take
                // 20; with currentVersion -1 all qualify and 30 wins.
                if ((version <= currentVersion || currentVersion == -1) && maxVersion < version) {

                    // Raised before the editions are parsed, so a later version must strictly
                    // exceed it to replace this one.
                    maxVersion = version;
                    array = jsonVersion.optJSONArray(EDICIONES);
                    // A fresh list for each accepted version, so editions from a lower version
                    // never mix into the final result.
                    ediciones = new ArrayList<>();
                    if (array != null) {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject objectEdition = array.optJSONObject(j);
                            // Array elements that are not objects are skipped without being
                            // counted.
                            if (objectEdition != null) {
                                Edition edition = new Edition();
                                edition.setCountryCode(objectEdition.optString(COUNTRY_CODE));
                                edition.setCountryName(objectEdition.optString(COUNTRY_NAME));
                                edition.setUrlDfp(objectEdition.optString(URL_DFP));
                                edition.setUrlMenu(objectEdition.optString(URL_MENU));
                                edition.setUrlAudio(objectEdition.optString(URL_AUDIO));
                                edition.setUrlParser(objectEdition.optString(URL_PARSER));
                                edition.setUrlNotifServices(objectEdition.optString(URL_NOTIF_SERVICES));
                                edition.setUrlApiDirectoEditorial(objectEdition.optString(URL_API_DIRECTO_EDITORIAL));
                                edition.setLogo(objectEdition.optString(LOGO));
                                // Same fallback rule as the success-message icon: a missing or
                                // null logo_dark takes the logo value.
                                edition.setLogoDark(objectEdition.isNull(LOGO_DARK)
                                        ? objectEdition.optString(LOGO) : objectEdition.optString(LOGO_DARK));
                                edition.setIdSite(objectEdition.optString(ID_SITE));
                                edition.setUrlPublisher(objectEdition.optString(URL_PUBLISHER));
                                edition.setUrlPublisherThumb(objectEdition.optString(URL_PUBLISHER_THUMB));
                                edition.setUrlPublisherThumbCache(objectEdition.optString(URL_PUBLISHER_THUMB_CACHE));
                                edition.setIdNotifications(objectEdition.optString(ID_NOTIFICATION));
                                edition.setPrefijoNoticias(objectEdition.optString(PREFIJO_NOTICIAS));
                                edition.setPrefijoDirectos(objectEdition.optString(PREFIJO_DIRECTOS));
                                // The explicit "" fallback and the four false boolean fallbacks
                                // match what optString and optBoolean return anyway.
                                edition.setCommentsBaseUrl(objectEdition.optString(COMMENTS_BASEURL, ""));
                                edition.setUseAtomos(objectEdition.optBoolean(USE_ATOMOS, false));
                                edition.setUseAtomosAds(objectEdition.optBoolean(USE_ATOMOS_ADS, false));
                                edition.setUseDirectosHibridos(objectEdition.optBoolean(USE_DIRECTOS_HIBRIDOS, false));
                                edition.setActiveSignwall(objectEdition.optBoolean(ACTIVATE_SIGNWALL, false));

                                JSONObject openApWidgetOptaJSON = objectEdition.optJSONObject(WIDGET_OPTA);
                                // The edition's widget config is set only when widget_opta is an
                                // object; otherwise it is left as Edition has it.
                                if (openApWidgetOptaJSON != null){
                                    UEWidgetOptaConfig widgetOptaConfig = new UEWidgetOptaConfig();
                                    boolean enabled = openApWidgetOptaJSON.optBoolean(USA_WIDGET_OPTA);
                                    widgetOptaConfig.setEnabled(enabled);
                                    // The URL is read only when enabled, so a disabled widget
                                    // keeps the URL that UEWidgetOptaConfig starts with.
                                    if (enabled) {
                                        widgetOptaConfig.setUrl(openApWidgetOptaJSON.optString(URL_WIDGET_OPTA));
                                    }
                                    edition.setWidgetOptaConfig(widgetOptaConfig);
                                }

                                // Every entry of conf goes into a map of strings through
                                // optString, so numbers and booleans are kept as text.
                                JSONObject configurationJSON = objectEdition.optJSONObject(CONFIGURATION);
                                if (configurationJSON != null){
                                    Map<String, String> mapConfig = new HashMap<>();
                                    Iterator<String> keys = configurationJSON.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        mapConfig.put(key,configurationJSON.optString(key));
                                    }
                                    edition.setConfiguration(mapConfig);
                                }

                                // Recommendations are set only when the object exists; string keys
                                // default to "" and the two indexes to 0.
                                JSONObject recommendationJSON = objectEdition.optJSONObject(RECOMMENDATIONS);
                                if (recommendationJSON != null){
                                    UERecommendation recommendation = new UERecommendation();
                                    recommendation.setPartnerKey(recommendationJSON.optString(PARTNER_KEY));
                                    recommendation.setIdPhone(recommendationJSON.optString(ID_IPHONE));
                                    recommendation.setSponsoredPhone(recommendationJSON.optString(SPONSORED_PHONE));
                                    recommendation.setIdTablet(recommendationJSON.optString(ID_TABLET));
                                    recommendation.setSponsoredTablet(recommendationJSON.optString(SPONSORED_TABLET));
                                    recommendation.setIndex(recommendationJSON.optInt(INDEX));
                                    recommendation.setSponsoredIndex(recommendationJSON.optInt(SPONSORED_INDEX));
                                    edition.setRecommendation(recommendation);
                                }

                                ediciones.add(edition);

                            }
                        }
                    }
                    // Called once per accepted version; the last call, for the highest allowed
                    // code, is the one that remains. If no version qualifies, editions are never
                    // set.
                    versionEdition.setEditions(ediciones);
                }
            }

        }catch (JSONException e){
            // Reached by any JSONException above; the steps already done stay in versionEdition
            // and the later ones are skipped.
            e.printStackTrace();
        }

        // Non-null here, but it may lack config, replacements or editions, depending on which keys
        // were present and where parsing stopped.
        return versionEdition;
    }

    /**
     * Converts a JSON array into a list of non-empty strings, keeping their order.
     */
    private static List<String> getArrayString(JSONArray array){
        if (array == null){
            // Returns null rather than an empty list, so callers can tell a missing key from an
            // empty array.
            return null;
        }
        List<String> list = new ArrayList<>();
        String test;
        for(int i = 0 ; i < array.length() ; i++){
            test = array.optString(i);
            // Empty strings are dropped; example: ["a", "", "b"] gives [a, b]. Non-string elements
            // come through as text via optString.
            if (!TextUtils.isEmpty(test)){
                list.add(test);
            }
        }
        return list;
    }

    /**
     * Turns null into "" and leaves any other string unchanged, so it can be used as an optString
     * fallback.
     */
    private static String getNonNullStr(String cad){
        return cad != null ? cad : "";
    }

}
