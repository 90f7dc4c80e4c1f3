/*
 * Sends analytics page states and actions through the Analytics class, each carrying a map of
 * context data. Every public method starts from createCommonTrackParams, which fills in device,
 * login and user-profile keys, and then adds section and content keys. Article-level methods go
 * through createDetailTrackParams, which adds the title, the date and the first signer. State
 * names are built as "fcinter/" followed by path parts. Video tracking keeps state: trackVideoLoad
 * stores a map in cdataBase, and the start, milestone and complete methods add event keys to that
 * same map and send it, so load must come first.
 */
package es.telvaro.gazzanet.analitica;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.mobile.Analytics;
import com.ue.projects.framework.ueanalitica.interfaces.UETrackerListener;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

public class GazzanetOmnitureTracker extends UEOmnitureTracker{
	
	
	/**
	 * Keys for the context data; SEZIONE and CONTENUTO_TIPO classify most hits.
	 */
	private static final String SEZIONE = "sezione";
	/**
	 * Used both as the action name and as a data key set to "1" in trackAltreNotizieAction;
	 * ACTION_MOSTRA_ALTRI_VIDEO has the same double role.
	 */
	private static final String ACTION_MOSTRA_ALTRE_NOTIZIE = "mostra altre notizie";
	private static final String ACTION_MOSTRA_ALTRI_VIDEO = "mostra_altri_video";
	public static final String TIPO_LOGIN = "tipo_login";
	public static final String REGISTRAZIONE = "registrazione";
	public static final String LOGIN = "login";
	public static final String VIDEO = "video";
	private static final String COMMENTI = "commenti";
	private static final String ARTICOLO = "articolo";
	private static final String AZIONE_COMMENTO = "azione_commento";
	private static final String AZIONE_BOOKMARK = "azione_bookmark";
	private static final String CONTENUTO_PARTNER = "contenuto_partner";
	private static final String CONTENUTO_TIPO = "contenuto_tipo";
	private static final String CONTENUTO_NOME = "contenuto_nome";
	private static final String CONTENUTO_DATA = "contenuto_data";
	private static final String DEVICE_TYPE = "dispositivo_tipo";
	private static final String DISPOSITIVO_ORIENTAMENTO = "dispositivo_orientamento";
	public static final String ACTION_MODIFICA_CUSTOM_SETTINGS = "modifica custom settings";
	private static final String LOGIN_STATUS = "login_status";
	private static final String GENERE = "utente_genere";
	private static final String ETA = "utente_eta";
	private static final String PROVINCIA = "utente_provincia";
	private static final String STATO = "utente_stato";
	private static final String LISTA_INTERESSI = "lista_interessi";
	private static final String ANDROID_ID = "android_id";
	private static final String SITO_NOME = "sito_nome";
	private static final String ID_RUNA = "utente_id";
	private static final String CONTENUTO_FIRMA = "contenuto_firma";
	
	/**
	 * Hands construction straight to UEOmnitureTracker; cdataBase stays null until trackVideoLoad
	 * runs.
	 */
	public GazzanetOmnitureTracker(Context c, String appName,
			UETrackerListener loginListener) {
		super(c, appName, loginListener);
	}
	

	/**
	 * Page state for a feed list, e.g. feed "calcio" gives state "fcinter/calcio" with
	 * sezione=calcio and contenuto_tipo=feed.
	 */
	public void trackState(Context context,String feed){
		HashMap<String, Object> data = createCommonTrackParams(context);
		data.put(SEZIONE, feed);
		data.put(CONTENUTO_TIPO, "feed");
		trackState("FCInter".toLowerCase()+"/"+feed, data);
	}
	
	/**
	 * Single exit for state hits: it logs the state name at debug level, then passes the name and
	 * map to Analytics.trackState.
	 */
	private void trackState(String feed, HashMap<String, Object> data) {
		Log.d(GazzanetOmnitureTracker.class.getName(), "trackState: "+feed);
		Analytics.trackState(feed, data);
	}


	/**
	 * Here feed names a registration step, e.g. "step1" yields "fcinter/registrazione/step1",
	 * while sezione is fixed to the login value.
	 */
	public void trackRegisterState(Context context,String feed){
		HashMap<String, Object> data = createCommonTrackParams(context);
		data.put(SEZIONE, LOGIN);
		data.put(CONTENUTO_TIPO, "gestione profilo");
		trackState("FCInter".toLowerCase()+"/"+REGISTRAZIONE+"/"+feed, data);
	}
	
	/**
	 * Action hits call Analytics.trackAction directly, so they skip the logging done in the
	 * private trackState.
	 */
	public void trackAltreNotizieAction(Context context,String sezione){
		HashMap<String, Object> data = createCommonTrackParams(context);
		data.put(SEZIONE, sezione);
		data.put(CONTENUTO_TIPO, "feed");
		data.put(ACTION_MOSTRA_ALTRE_NOTIZIE, "1");
		Analytics.trackAction(ACTION_MOSTRA_ALTRE_NOTIZIE, data);
	}
	
	public void trackAltreVideoAction(Context context,String sezione){
		HashMap<String, Object> data = createCommonTrackParams(context);
		data.put(SEZIONE, sezione);
		data.put(CONTENUTO_TIPO, "gestione profilo");
		data.put(ACTION_MOSTRA_ALTRI_VIDEO, "1");
		Analytics.trackAction(ACTION_MOSTRA_ALTRI_VIDEO, data);
	}
	
	/**
	 * Login and registration actions differ only in their flag key and action name; tipo_login is
	 * fixed to "fcinter".
	 */
	public void trackLoginAction(Context context){
		HashMap<String, Object> data = createCommonTrackParams(context);
		data.put(SEZIONE, LOGIN);
		data.put("azione_login", "1");
		data.put(TIPO_LOGIN, "FCInter".toLowerCase());
		Analytics.trackAction(LOGIN, data);
	}
	
	public void trackRegisterAction(Context context){
		HashMap<String, Object> data = createCommonTrackParams(context);
		data.put(SEZIONE, LOGIN);
		data.put("azione_registrazione", "1");
		data.put(TIPO_LOGIN, "FCInter".toLowerCase());
		Analytics.trackAction(REGISTRAZIONE, data);
	}
	
	
	/**
	 * Keys are built from action: action "tema" with value "scuro" adds azione_modifica_tema=1 and
	 * modifica_tema=scuro, sent under the action name "modifica custom settings".
	 */
	public void trackCustomizeAction(Context context,String action,String value){
		HashMap<String, Object> data = createCommonTrackParams(context);
		data.put(SEZIONE, "impostazioni");
		data.put(CONTENUTO_TIPO, "feed");
		data.put(String.format("azione_modifica_%s", action), "1");
		data.put(String.format("modifica_%s", action), value);
		Analytics.trackAction(ACTION_MODIFICA_CUSTOM_SETTINGS, data);
	}
	public void trackArticolo(Context context,String feed,NoticiaItem noticiaItem){
		HashMap<String, Object> data; 
		// A null item is tracked as a video; otherwise the item's type string chooses between
		// video and articolo for contenuto_tipo.
		if (noticiaItem==null || noticiaItem.getType().equals(VIDEO)){
			data = createDetailTrackParams(context, feed, noticiaItem,VIDEO);
		}else{
			data = createDetailTrackParams(context, feed, noticiaItem,ARTICOLO);
		}
		// The title is lowercased into the state path; with a null item the path ends in a slash,
		// e.g. "fcinter/calcio/".
		String titulo = noticiaItem!=null ? noticiaItem.getTitulo().toLowerCase() : "";
		trackState("FCInter".toLowerCase()+"/"+feed+"/"+titulo, data);
	}
	
	public void trackCommenti(Context context,String feed,NoticiaItem item){
		HashMap<String, Object> data = createDetailTrackParams(context, feed, item, COMMENTI);
		// Example: feed "calcio" and title "Derby" give "fcinter/calcio/derby/commenti".
		String titulo = item!=null ?  item.getTitulo().toLowerCase() :  "";
		trackState("FCInter".toLowerCase()+"/"+feed+"/"+titulo+"/"+COMMENTI,data);
	}
	
	/**
	 * Uses the same detail map as the comments page, but sends it as an action flagged
	 * azione_commento=1 instead of a state.
	 */
	public void trackSendCommenti(Context context,String feed,NoticiaItem item){
		HashMap<String, Object> data = createDetailTrackParams(context, feed, item, COMMENTI);
		data.put(AZIONE_COMMENTO, "1");
		Analytics.trackAction(AZIONE_COMMENTO, data);
	}
	
	public void trackBookmark(Context context, String feed, NoticiaItem item){
		// A null type leaves contenuto_tipo out of the bookmark map.
		HashMap<String, Object> data = createDetailTrackParams(context, feed, item, null);
		data.put(AZIONE_BOOKMARK, "1");
		Analytics.trackAction(AZIONE_BOOKMARK, data);
	}
	
	/**
	 * The keyword goes into both ricerca_keyword and the state path, with its case unchanged.
	 */
	public void trackSearchState(Context context , String keyword) {  
		HashMap<String, Object> commonData = createCommonTrackParams(context);
		commonData.put(SEZIONE, "ricerca");
		commonData.put(CONTENUTO_TIPO, "risultati ricerca");
		commonData.put("ricerca_keyword", keyword);
		trackState("FCInter".toLowerCase()+"/risultati ricerca/"+keyword, commonData);
		
	}
	public void trackMainPageState(Context context) {
		HashMap<String, Object> commonData = createCommonTrackParams(context);
		commonData.put(SEZIONE, "impostazioni");
		commonData.put(CONTENUTO_TIPO, "gestione profilo");
		trackState("FCInter".toLowerCase()+"/impostazioni", commonData);
	}
	
	/**
	 * The item must be non-null, because it is lowercased into the path, e.g. "Profilo" gives
	 * "fcinter/impostazioni/profilo".
	 */
	public void trackMainMenuSelectedState(Context context,String item) {
		HashMap<String, Object> commonData = createCommonTrackParams(context);
		commonData.put(SEZIONE, "impostazioni");
		commonData.put(CONTENUTO_TIPO, "gestione profilo");		
		trackState("FCInter".toLowerCase()+"/impostazioni/"+item.toLowerCase(), commonData);
	}	
	/**
	 * Adds item-level keys on top of the common map, writing each one only when its source value
	 * is present; a null item yields the common keys plus sezione and, if type is given,
	 * contenuto_tipo.
	 */
	private HashMap<String, Object> createDetailTrackParams(Context context, String feed,
			NoticiaItem noticiaItem, String type) {
		HashMap<String, Object> data = createCommonTrackParams(context);
		data.put(SEZIONE, feed);
		if (type!=null){
			data.put(CONTENUTO_TIPO, type);
		}
		if (noticiaItem!=null){
			data.put(CONTENUTO_NOME, noticiaItem.getTitulo().toLowerCase());
			if (noticiaItem.getPublishedAt()!=null){
				// Utils.getDateString reformats the publish date using the two patterns and the
				// Italian locale.
				data.put(CONTENUTO_DATA, Utils.getDateString(noticiaItem.getPublishedAt(), "dd/MM/yyyy", "dd MMMM yyyy", Locale.ITALIAN));
			}
			// Only the first signer is reported, cast to FirmaItem to read its name.
			if (noticiaItem.getFirmas()!=null && !noticiaItem.getFirmas().isEmpty()){
				data.put(CONTENUTO_FIRMA, ((FirmaItem) noticiaItem.getFirmas().get(0)).getName());
			}
			
		}
		
		return data;
	}
	
	/**
	 * Builds a new map on each call, so callers can add keys without touching other hits. The
	 * device type comes from the device_is_tablet resource, and any orientation other than
	 * portrait is reported as landscape.
	 */
	private HashMap<String, Object> createCommonTrackParams(Context c){
		HashMap<String, Object> commonData = new HashMap<String, Object>();

		commonData.put(CONTENUTO_PARTNER, c.getString(R.string.app_name).toLowerCase());
		if (c.getResources().getBoolean(R.bool.device_is_tablet)){
			commonData.put(DEVICE_TYPE, "tablet");
		}else{
			commonData.put(DEVICE_TYPE, "smartphone");
		}
		if (c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			commonData.put(DISPOSITIVO_ORIENTAMENTO, "portrait");
		}else{
			commonData.put(DISPOSITIVO_ORIENTAMENTO, "landscape");
		}
		// Login state and profile values are read from SessionData at the moment of the call.
		if (SessionData.isLoged(c)){
			commonData.put(LOGIN_STATUS, "logged in");
		}else{
			commonData.put(LOGIN_STATUS, "not logged");
		}
		
		// Profile keys are added only when non-empty; gender and province are lowercased, while
		// age is kept as stored.
		String genero = SessionData.getUserGender(c);
		if (!TextUtils.isEmpty(genero)){
			commonData.put(GENERE, genero.toLowerCase());
		}
		String eta = SessionData.getUserAge(c);
		if (!TextUtils.isEmpty(eta)){
			commonData.put(ETA, eta);
		}
		
		String provincia = SessionData.getUserProvince(c);
		if (!TextUtils.isEmpty(provincia)){
			commonData.put(PROVINCIA, provincia.toLowerCase());
		}
		// These two keys are always sent, as empty strings.
		commonData.put(STATO, "");
		commonData.put(LISTA_INTERESSI, "");
		String userId = SessionData.getUserTrackingId(c);
		if (!TextUtils.isEmpty(userId)){
			commonData.put(ID_RUNA, userId);
		}
		
		// mAndroidId is inherited from UEOmnitureTracker.
		commonData.put(ANDROID_ID, mAndroidId);
		commonData.put(SITO_NOME, "gazzetta.it");
		return commonData;
	}
	/**
	 * Map shared by the video methods: each trackVideoLoad replaces it and the later video calls
	 * change it, so keys written by one event (segment, time spent) remain for the next.
	 */
	private HashMap<String,Object> cdataBase;

	/*Tracking VideoPlayer Analytics Omniture*/


	private static final String V_CHANNEL = "rcs.video.channel";
	/**
	 * Context-data keys for video events, filled from the player's prepare callback.
	 */
	private static final String V_SECTION = "rcs.video.section";
	private static final String V_SUBSECTION = "rcs.video.subsection";
	private static final String V_PLAYER = "rcs.video.player";
	private static final String V_PROVIDER = "rcs.video.provider";
	private static final String V_FEED = "rcs.video.feed";
	private static final String V_DATE = "rcs.video.date";
	private static final String V_AUTOPLAY = "rcs.video.autoplay";
	private static final String V_SITE = "rcs.video.site";
	private static final String V_NEWSPAPER = "rcs.video.newspaper";
	private static final String V_TYPE = "rcs.video.type";
	private static final String V_PAGE = "rcs.video.page";
	private static final String V_CONTAINER = "rcs.video.container";
	private static final String V_PLAYLIST = "rcs.video.playlist";
	private static final String V_EVENT = "rcs.video.event";
	private static final String V_SEGMENT = "rcs.video.segment";
	private static final String V_TIMESPENT = "rcs.video.timespent";
	/**
	 * Action names sent by the video event methods.
	 */
	private static final String VIDEO_COMPLETE = "video_complete";
	private static final String VIDEO_LOAD = "video_load";
	private static final String VIDEO_START = "video_start";
	private static final String VIDEO_MILESTONE = "video_milestone";
	private static final String VIDEO_50 = "video_50%";
	private static final String VIDEO_75 = "video_75%";


	/**
	 * Stores a new common map plus the thirteen video descriptors in cdataBase; nothing is sent
	 * here, and the data waits for the start, milestone and complete events.
	 */
	public void trackVideoLoad(Context c, String channel, String section, String subsection, String name,
							   String provider, String feed, String date_publication, String autoplay,
							   String website, String newspaper, String type, String page, String container)
	{

		cdataBase = createCommonTrackParams(c);

		cdataBase.put(V_CHANNEL, channel);
		cdataBase.put(V_SECTION, section);
		cdataBase.put(V_SUBSECTION, subsection);
		cdataBase.put(V_PLAYER, name);
		cdataBase.put(V_PROVIDER, provider);
		cdataBase.put(V_FEED, feed);
		cdataBase.put(V_DATE, date_publication);
		cdataBase.put(V_AUTOPLAY, autoplay);
		cdataBase.put(V_SITE, website);
		cdataBase.put(V_NEWSPAPER, newspaper);
		cdataBase.put(V_TYPE, type);
		cdataBase.put(V_PAGE, page);
		cdataBase.put(V_CONTAINER, container);

	}

	/**
	 * Sends video_start with the map stored at load time, so device, orientation and login values
	 * reflect the moment of load.
	 */
	public void trackVideoStart(Context c)
	{

		createCommonTrackParams(c);

		// reuses the video data stored by trackVideoLoad
		cdataBase.put(V_EVENT, "start");

		Analytics.trackAction(VIDEO_START, cdataBase);

	}

	/**
	 * Each milestone overwrites event, segment and time spent in the shared map before sending,
	 * e.g. segment "25-50" and "30" go out with rcs.video.event=milestone.
	 */
	public void trackVideoMilestone(Context c, String segment_name, String seconds)
	{


		createCommonTrackParams(c);

		cdataBase.put(V_EVENT, "milestone");
		cdataBase.put(V_SEGMENT, segment_name);
		cdataBase.put(V_TIMESPENT, seconds);

		Analytics.trackAction(VIDEO_MILESTONE, cdataBase);
	}

	/**
	 * Complete always reports segment "75-100" with the given seconds, replacing the last
	 * milestone's values.
	 */
	public void trackVideoComplete(Context c, String segundos)
	{

		createCommonTrackParams(c);

		cdataBase.put(V_EVENT, "complete");
		cdataBase.put(V_SEGMENT, "75-100");
		cdataBase.put(V_TIMESPENT, segundos);

		Analytics.trackAction(VIDEO_COMPLETE, cdataBase);
	}


}
