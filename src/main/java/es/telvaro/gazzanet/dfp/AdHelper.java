/*
 * Extends UEDFPHelper to drive the app's ads: banner slots, native content, interstitials and
 * loading of the ad configuration. Section keys pass through getValidAdUnit, which trims them
 * segment by segment until a known ad unit is found, before the list and position lookups go to
 * the superclass. Interstitials are rationed by a swipe counter kept in default shared
 * preferences. They are shown through the superclass once the configured count is reached. Banner
 * loads hide dynamic slots until an ad arrives and refresh a RecyclerView adapter on load or
 * failure. checkAdsStructure downloads the ad structure JSON, caches it and falls back to the
 * cache on a network error.
 */
package es.telvaro.gazzanet.dfp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialDFPFragment;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerView;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.PersistentData;
import es.telvaro.gazzanet.parser.ParseDFPTask;

import java.util.Calendar;
import java.util.List;

public class AdHelper extends UEDFPHelper {
    private static final String TAG = AdHelper.class.getName();

    /**
     * Lazily created shared instance; findValidAdUnit also goes through it to call isAdUnitValid.
     */
    private static AdHelper INSTANCE;
    private static Boolean SHOW_LOG_DFP = false;
    public static final int INTERSTITIAL_LOADED_OK = -1;
    public static final boolean LOAD_AMAZON = false;

    /**
     * Records the section of the last interstitial request; the cancelLoad guard in
     * requestInterstitial compares against it.
     */
    private String lastFullAdSection = null;

    public static AdHelper getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdHelper();
        return INSTANCE;
    }


    /**
     * Uses the same dimension for top and bottom margins; if the resource is missing, the
     * superclass values stay unchanged.
     */
    public void setDefaultMargins(Context context) {
        try {
            setDefault_margin_bottom(context.getResources().getDimensionPixelOffset(R.dimen.dfp_margin_vertical));
            setDefault_margin_top(context.getResources().getDimensionPixelOffset(R.dimen.dfp_margin_vertical));
        } catch (Resources.NotFoundException exc) {
            // Resource missing, keep the default margins
        }
    }

    /**
     * The shorter overloads fill in an empty prefix, cancelLoad false and no listener, then end in
     * the seven-argument version.
     */
    public synchronized void requestFullScreenAds(FragmentActivity activity, String section, String model, String contentUrl) {
        requestFullScreenAds("", activity, section, model, contentUrl, false);
    }

    public synchronized void requestFullScreenAds(FragmentActivity activity, String section, String model, String contentUrl, FullscreenAdsListener listener) {
        requestFullScreenAds("", activity, section, model, contentUrl, false, listener);
    }

    public synchronized void requestFullScreenAds(String prefixAd, FragmentActivity activity, String section, String model, String contentUrl, boolean cancelLoad) {
        requestFullScreenAds(prefixAd, activity, section, model, contentUrl, cancelLoad, null);
    }

    /**
     * Every call counts as one swipe, whether or not an ad is requested. The stored count is read
     * before it is incremented, so with the default threshold of 20, calls 1 to 20 store 1 to 20
     * and the 21st call reads 20 and requests the interstitial. The counter is then reset to 0, so
     * the cycle repeats every 21 calls.
     */
    public synchronized void requestFullScreenAds(String prefixAd, FragmentActivity actvt, String section, String model, String contentUrl, boolean cancelLoad, FullscreenAdsListener listener) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(actvt);
        int swipeInterstitials = 20;
        // The remote "swipeInterstitial" value overrides the default of 20 only when it parses as
        // an integer.
        String val = UEDFPStructureContainer.getInstance().getConfigurationValue("swipeInterstitial");
        if (val != null) {
            try {
                swipeInterstitials = Integer.valueOf(val);
            } catch (NumberFormatException e) {
                // keep the default number of swipes
            }
        }
        int swipes = prefs.getInt("SWIPES_TO_INTERSTITIAL", 0);
        prefs.edit().putInt("SWIPES_TO_INTERSTITIAL", swipes + 1).apply();


        // if we reach the max swipes, load the interstitial ad.
        Log.d(AdHelper.class.getSimpleName(), "requestFullScreenAds: swipes=" + swipes);
        if (swipes >= swipeInterstitials) {
            requestInterstitial(prefixAd, actvt, section, model, contentUrl, cancelLoad, listener);
            // The reset comes after the increment, so the stored value ends at 0. It is skipped if
            // requestInterstitial throws.
            prefs.edit().putInt("SWIPES_TO_INTERSTITIAL", 0).apply();
        }
    }

    /**
     * With cancelLoad set, a request for the same section returns early while a runnable from
     * getRunnable is still pending. Otherwise pending full-screen ads are cancelled first, so only
     * the new request proceeds.
     */
    private void requestInterstitial(String prefixAd, FragmentActivity activity, String section, String model, String contentUrl, boolean cancelLoad, FullscreenAdsListener listener) {
        String sectionAux = getValidAdUnit(prefixAd, section, true);
        if (cancelLoad && TextUtils.equals(lastFullAdSection, sectionAux) && getRunnable() != null) {
            return;
        }

        // getValidAdUnit returns null only for a null key, so this skips requests made with no
        // section.
        if (sectionAux == null) {
            return;
        }

        cancelPendingFullAds();
        showFullScreenAds(activity, sectionAux, model, "interstitial", contentUrl, cancelLoad, listener);
        lastFullAdSection = section;
    }

    /**
     * Does nothing, and never calls the listener, when the model has no unit for typeShow or no
     * unit exists for the section. The unit's first item is the one used to decide whether ads
     * should show at all.
     */
    private void showFullScreenAds(final FragmentActivity activity, String section, String model, String typeShow, String contentUrl, boolean cancelLoad, final FullscreenAdsListener listener) {
        if (UEDFPStructureContainer.getInstance().hasAdUnitModel(model, typeShow)) {
            UEAdUnit unitAd = UEDFPStructureContainer.getInstance().getAdUnit(section, model, typeShow);
            if (unitAd != null) {
                UEAdItem preroll = unitAd.getItem(0);
                Calendar.getInstance().getTimeInMillis();
                // An interstitial already loaded and not being cancelled is marked as consumed:
                // loaded becomes false and showed becomes true. The load callback later sets
                // showed back to false.
                if (InterstitialDFPSingleton.getInstance().isInterstitialLoaded() && !cancelLoad) {
                    InterstitialDFPSingleton.getInstance().setInterstitialLoaded(false);
                    InterstitialDFPSingleton.getInstance().setInterstitialShowed(true);
                }
                if (UEDFPStructureContainer.getInstance().hasToShowAds(activity, section, preroll)) {
                    addDinamicParams(preroll);
                    // The item actually shown is the first custom item for the section, model and
                    // type, not necessarily the preroll item checked above.
                    UEAdItem item = getCustomByModelInOrder(section, model, typeShow, 0);

                    // An empty or null contentUrl leaves the item's own content URL untouched.
                    if (!TextUtils.isEmpty(contentUrl))
                        item.setContentUrl(contentUrl);

                    // The superclass loads the ad and reports through these callbacks, which are
                    // forwarded to the optional listener as onLoaded(true), onLoaded(false) or
                    // onClosed.
                    showFullScreenAds(activity, item, section, false, new InterstitialDFPFragment.OnInterstitialDFPFragmentListener() {
                        @Override
                        public void onInterstitialLoaded() {
                            InterstitialDFPSingleton.getInstance().setInterstitialShowed(false);
                            if (listener != null)
                                listener.onLoaded(true);
                        }

                        @Override
                        public void onInterstitialFailedToLoad(int errorCode) {
                            if (listener != null)
                                listener.onLoaded(false);
                        }

                        @Override
                        public void onInterstitialOpened() {

                        }

                        @Override
                        public void onInterstitialClosed() {
                            if (listener != null)
                                listener.onClosed();
                        }

                        // Lets the fragment check whether the activity's fragment manager has
                        // already saved its state before it commits.
                        @Override
                        public boolean isStateSaved() {
                            return activity.getSupportFragmentManager().isStateSaved();
                        }
                    });
                } else {
                    // Reports a failed load when the configuration says ads should not be shown
                    // for this section.
                    if (listener != null)
                        listener.onLoaded(false);
                    return;
                }
            }
        }
    }

    /**
     * Position lookups pass false as the tracking flag to getValidAdUnit, while list lookups pass
     * true; otherwise both resolve the key the same way.
     */
    @Override
    public Integer[] getAdsPositionsByModel(String idAd, String model) {
        String adunitVerified = getValidAdUnit("", idAd, false);
        if (adunitVerified == null) {
            return null;
        }
        return super.getAdsPositionsByModel(adunitVerified, model);
    }

    @Override
    public List<UEAdItem> getAdsListByModel(String idAd, String model, String contentUrl) {
        String adunitVerified = getValidAdUnit("", idAd, true);
        if (adunitVerified == null) {
            return null;
        }
        return super.getAdsListByModel(adunitVerified, model, contentUrl);
    }

    /**
     * Same as getAdsListByModel, but the prefix is joined onto the key before it is resolved.
     */
    public List<UEAdItem> getAdsListByModelWithPrefix(String prefixAd, String idAd, String model, String contentUrl) {
        String adunitVerified = getValidAdUnit(prefixAd, idAd, true);
        if (adunitVerified == null) {
            return null;
        }
        return super.getAdsListByModel(adunitVerified, model, contentUrl);
    }

    public Integer[] getAdsPositionsByModel(String prefixAd, String idAd, String model) {
        String adunitVerified = getValidAdUnit(prefixAd, idAd, false);
        if (adunitVerified == null) {
            return null;
        }
        return super.getAdsPositionsByModel(adunitVerified, model);
    }

    public List<UEAdItem> getAdsListByModel(String prefixAd, String idAd, String model, String contentUrl) {
        String adunitVerified = getValidAdUnit(prefixAd, idAd, true);
        if (adunitVerified == null) {
            return null;
        }
        return super.getAdsListByModel(adunitVerified, model, contentUrl);
    }

    /**
     * Returns null only when key is null. Slashes become underscores and the prefix is joined with
     * no separator: prefix "p_" and key "a/b" give "p_a_b". If no shortened form of the key is a
     * valid unit, the full normalised key is returned anyway.
     */
    public static String getValidAdUnit(String prefix, String key, boolean sendTrackFabric) {
        if (key == null)
            return null;
        key = key.replace("/", "_");
        key = prefix + key;
        String result = null;
        result = findValidAdUnit(key, sendTrackFabric);
        if (result == null)
            return key;
        return result;
    }


    // Drops the last "_" segment of the key until a valid ad unit is found
    private static String findValidAdUnit(String key, boolean sendTrackFabric) {
        String result = null;
        if (AdHelper.getInstance().isAdUnitValid(key)) {
            result = key;
        } else {
            if (key.contains("_")) {
                String[] keySplitted = key.split("_");
                String newKey = "";
                for (int p = 0; p < keySplitted.length - 1; p++) {
                    if (newKey.length() == 0)
                        newKey = newKey + keySplitted[p];
                    else
                        newKey = newKey + "_" + keySplitted[p];
                }
                result = findValidAdUnit(newKey, false);
            }
        }
        return result;
    }

    /**
     * Each load path (native, banner, getAndShowAds) calls addDinamicParams on the item before
     * delegating, which currently only logs the item's content URL.
     */
    @Override
    protected void showNativeContentAds(final Context context, final UEAdItem adItem, final OnNativeDFPViewListener listener) {
        addDinamicParams(adItem);
        super.showNativeContentAds(context, adItem, listener);
    }

    @Override
    public void showAds(final UEBannerView adView, final UEAdItem adItem, boolean loadAmazon, final OnBannerViewListener newlistener) {
        if (adView == null)
            return;
        addDinamicParams(adItem);
        super.showAds(adView, adItem, loadAmazon, newlistener);
    }

    /**
     * The key must be a decimal integer string; any other text throws NumberFormatException.
     */
    @Override
    protected int getTeadsId(String key) {
        return Integer.parseInt(key);
    }

    @Override
    public UEBannerView getAndShowAds(final Context context, UEAdItem adItem, boolean loadAmazon, OnBannerViewListener listener) {
        addDinamicParams(adItem);
        UEBannerView result = super.getAndShowAds(context, adItem, loadAmazon, listener);
        return result;
    }

    public void addDinamicParams(UEAdItem adItem) {
        Log.d("PUBLI", "params: " + adItem.getContentUrl());
    }

    /**
     * Returns quietly on a null view or ad item, which protects the ad dereference in
     * startLoadDefaultHuecoList.
     */
    public void loadBannerView(final UEAdItem adItem, final View rootView, boolean showAndAhead) {
        loadBannerView(adItem, rootView, showAndAhead, null);
    }

    public void loadBannerView(final UEAdItem adItem, final View rootView, boolean showAndAhead, OnBannerViewListener listener) {
        if (rootView == null || adItem == null)
            return;

        startLoadDefaultHuecoList(rootView, adItem, null, showAndAhead, listener);
    }

    public void startLoadDefaultHuecoList(final View viewHueco, final UEAdItem ad, final RecyclerView.Adapter adapter, boolean showAndAhead) {
        startLoadDefaultHuecoList(viewHueco, ad, adapter, showAndAhead, null);
    }

    /**
     * ad must be non-null. A slot counts as dynamic if the item is dynamic, if showAndAhead is
     * set, or if forceDinamicAd returns true. Dynamic slots stay hidden until an ad actually
     * loads.
     */
    public void startLoadDefaultHuecoList(final View viewHueco, final UEAdItem ad, final RecyclerView.Adapter adapter, boolean showAndAhead, OnBannerViewListener listener) {
        final boolean dinamicAd = ad.isDinamic() || showAndAhead || (forceDinamicAd());
        final View bannerView;
        // A BannerView, or an item whose isTypeTeads() returns true, is loaded into the given view
        // itself; any other container must hold a child with id bannerview, or nothing is loaded.
        if (viewHueco instanceof BannerView || ad.isTypeTeads()) {
            bannerView = viewHueco;
        } else {
            bannerView = viewHueco.findViewById(R.id.bannerview);
        }
        if (bannerView != null) {
            if (dinamicAd) {
                bannerView.setVisibility(View.GONE);
                viewHueco.setVisibility(View.GONE);
            }

            showAds(bannerView, ad, hasToLoadAmazon(), new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {
                    viewHueco.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.VISIBLE);
                    // The parent is made visible too, so a container hidden earlier shows the
                    // loaded banner.
                    if (bannerView.getParent() != null && bannerView.getParent() instanceof View) {
                        ((View) bannerView.getParent()).setVisibility(View.VISIBLE);
                    }
                    if (bannerView instanceof UEBannerView) {
                        UEBannerView ueBannerView = (UEBannerView) bannerView;
                        AdSize adSize = ueBannerView.getAdViewSize();
                        // A 1x1 creative is treated as empty, so a dynamic slot is hidden again
                        // after it reports loaded.
                        if (adSize != null && adSize.getHeight() == 1 && adSize.getWidth() == 1) {
                            if (dinamicAd) {
                                viewHueco.setVisibility(View.GONE);
                                bannerView.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (adapter != null) {
                        // Only one row is refreshed when the ad's position lies within the
                        // adapter's range; a position of -1 or one past the end refreshes the
                        // whole list.
                        if (ad.getPosition() != -1 && ad.getPosition() < adapter.getItemCount()) {
                            adapter.notifyItemChanged(ad.getPosition());
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    if (listener != null)
                        listener.onBannerViewAdLoaded();
                }

                @Override
                public void onBannerViewAdFailedToLoad(int errorCode) {
                    if (dinamicAd) {
                        viewHueco.setVisibility(View.GONE);
                        bannerView.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        // This adapter type is also asked to remove the slot before the refresh.
                        // On failure, any position other than -1 refreshes that single row, with
                        // no range check.
                        if (adapter instanceof UECMSListFragment.CMSListArrayAdapter) {
                            ((UECMSListFragment.CMSListArrayAdapter) adapter).hideHueco(ad, null);
                        }
                        if (ad.getPosition() != -1) {
                            adapter.notifyItemChanged(ad.getPosition());
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    if (listener != null)
                        listener.onBannerViewAdFailedToLoad(errorCode);
                }
            });
        }
    }

    public static void checkAdsStructure(Context context) {
        checkAdsStructure(context, null);
    }

    /**
     * Downloads only when no ad structure is available yet and the edition has a non-empty DFP
     * URL; otherwise it only logs. The listener is handed to ParseDFPTask and is not called here
     * when nothing is loaded.
     */
    public static void checkAdsStructure(final Context context, final ParseDFPTask.ParseDFPTaskListener listener) {
        Log.d("LOADING_INIT_CONF", "checkAdsStructure: try to loading ads");
        if (!isDFPStructureAvailable() && !TextUtils.isEmpty(UEMaster.getMaster(context).getEdition().getUrlDfp())) {
            Log.d("LOADING_INIT_CONF", "enter in load ads");
            String urlDfp = UEMaster.getMaster(context).getEdition().getUrlDfp();
            if (context == null) return;

            VolleyConnection.Companion.getInstance(context).createGetRequest(urlDfp, true, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String response) {
                    Log.d("LOADING_INIT_CONF", "dfp loaded");
                    // The parse is started before the response is cached under "DFP_JSON", so each
                    // successful download replaces the copy used by the error path.
                    new ParseDFPTask(response, listener).execute(context);
                    PersistentData.setString(context, "DFP_JSON", response);
                }

                @Override
                public void onError(VolleyError error) {
                    Log.d("LOADING_INIT_CONF", "ERROR LOADING DFP");
                    // On a network error, the last cached JSON is parsed instead, whatever
                    // PersistentData returns when nothing has been cached yet.
                    String dfp = PersistentData.getString(context, "DFP_JSON");
                    new ParseDFPTask(dfp, listener).execute(context);
                }
            });
        } else {
            Log.d("LOADING_INIT_CONF", "checkAdsStructure: NOT LOADING ADS");
        }
    }

    /**
     * Returns false unless the master is initialised, context is non-null, a config exists and its
     * taboola config has a non-null flag; only then is the stored flag returned.
     */
    public static boolean isTaboolaEnable(Context context) {
        boolean isUsaTaboola = false;
        if (UEMaster.isInitialized()) {
            if (context != null) {
                if (UEMaster.getMaster(context).getmConfig() != null) {
                    UETaboolaConfig taboolaConfig = UEMaster.getMaster(context).getmConfig().getTaboolaConfig();
                    if (taboolaConfig != null && taboolaConfig.getUsaTaboola() != null) {
                        isUsaTaboola = taboolaConfig.getUsaTaboola();
                    }
                }
            }
        }

        Log.d(TAG, "Taboola is enable: " + isUsaTaboola);

        return isUsaTaboola;
    }

    @Override
    protected boolean enableTeadsValidationMode() {
        return false;
    }

    @Override
    protected String geTeadsPageSlotUrl() {
        return "http://www.sportnews.example";
    }

    /**
     * Callback for full-screen requests: onLoaded reports success or failure, and onClosed fires
     * when a shown interstitial is dismissed.
     */
    public interface FullscreenAdsListener {
        public void onLoaded(boolean success);

        public void onClosed();
    }
}
