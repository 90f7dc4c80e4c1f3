/*
 * Singleton front end over the ad configuration held by UEDFPStructureContainer, plus the code
 * that renders the ads that configuration describes. The static init methods build the structure
 * from a URL or from JSON. The lookup methods pass a section id, and usually one of the adunit
 * type arrays, to the container to get slot positions and UEAdItem lists. Banner items are loaded
 * into UEBannerView and Teads items go to UETeadsManager. Native items load through Google's
 * AdLoader and can fall back to a Facebook native ad. Interstitials are shown from a delayed
 * runnable that attaches or reuses an InterstitialDFPFragment, and the handler, the pending
 * runnable and the last fragment are shared across calls.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ue.projects.framework.dfplibrary.R;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialDFPFragment;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerView;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerViewFactory;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.teads.UETeadsManager;

import java.util.ArrayList;
import java.util.List;

public class UEDFPHelper {

    /**
     * Created lazily by the first getInstance call and then returned to every later caller.
     */
    private static UEDFPHelper INSTANCE;

    /**
     * Negative codes passed to listener failure callbacks when there is nothing to load;
     * loadFooterAds reports DFP_ERROR_NO_UEADITEM (-2) when it gets a null item.
     */
    public enum UEDFPHelperError {
        DFP_ERROR_NO_UEADUNIT(-1), DFP_ERROR_NO_UEADITEM(-2);

        private int value;

        UEDFPHelperError(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Type filter passed to the container by the by-model lookups (getPositionsArrayTypeByModel,
     * getUEAdItemsArrayTypeByModel); "native" appears twice in it.
     */
    public static final String[] TYPE_ARRAY = {"banner","roba_autopromo","roba","banner_autopromo","static_no_dfp", "native","native_appinstall","native_content", "native", "roba_teads"};
    /**
     * Type filter for list screens, used by the list position, list item and list custom-position
     * lookups.
     */
    public static final String[] TYPE_LIST_ARRAY = {"banner_list","roba_autopromo_list","roba_list","banner_autopromo_list","native_appinstall", "native_content", "native", "static_no_dfp_list"};
    /**
     * Type filter for detail screens, used by getPositionsArrayTypeDetail and
     * getUEAdItemsListTypeDetail.
     */
    public static final String[] TYPE_DETAIL_ARRAY = {"banner_detail","roba_autopromo_detail","roba_detail","banner_autopromo_detail", "static_no_dfp_detail"};

    /**
     * Top and bottom padding in pixels, since setPadding takes pixels, applied only to footer
     * banners that loadFooterAds creates.
     */
    private int default_margin_top = 0;
    private int default_margin_bottom = 0;
    /**
     * Last interstitial fragment attached; kept so a later showFullScreenAds can show an
     * interstitial it already loaded, and so setEnableShowInterstitials has a target.
     */
    private InterstitialDFPFragment dfpFragment;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the helper, so
     * full-screen runnables run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * At most one pending full-screen request; each showFullScreenAds call replaces it and
     * cancelPendingFullAds clears it.
     */
    private Runnable runnable;
    private String mTestDevice;

    public static final String ADOMIK_PARAM = "ad_group";
    /**
     * Key inside the item's params bundle; its string value must parse as an int to become the
     * Teads placement id.
     */
    private static final String TEADS_PARAM_ID = "teadsId";

    /**
     * Protected so subclasses can override the protected hooks, although getInstance itself always
     * creates a plain UEDFPHelper.
     */
    protected UEDFPHelper() {}

    public static UEDFPHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UEDFPHelper();
        }
        return INSTANCE;
    }

    /**
     * Does nothing when context is null; the flag only chooses whether the container builds the
     * structure from url with its sync or its async builder.
     */
    public static void init(Context context, String url, boolean synchronous) {
        if (context != null) {
            if (synchronous) {
                UEDFPStructureContainer.getInstance().createSyncDFPStructure(context, url);
            } else {
                UEDFPStructureContainer.getInstance().createAsyncDFPStructure(context, url);
            }
        }
    }

    /**
     * Builds the structure from a JSON string already in hand, with no download; a null context is
     * ignored.
     */
    public static void initWithJson(Context context, String json) {
        if (context != null) {
            UEDFPStructureContainer.getInstance().createDFPStructureFromJson(context, json);
        }
    }

    /**
     * Same as initWithJson, but goes through the container's Android-specific JSON builder.
     */
    public static void initAndroidStructureWithJson(Context context, String json) {
        if (context != null) {
            UEDFPStructureContainer.getInstance().createDFPAndroidStructureFromJson(context, json);
        }
    }

    /**
     * JSON variant that also hands the container a base URL; a null context is ignored.
     */
    public static void initWithJson(Context context, String baseUrl, String json) {
        if (context != null) {
            UEDFPStructureContainer.getInstance().createDFPStructureFromJson(context, baseUrl, json);
        }
    }

    public static boolean isDFPStructureAvailable() {
        return UEDFPStructureContainer.getInstance().isDFPStructureAvailable();
    }

    protected Handler getHandler() {
        return handler;
    }

    protected Runnable getRunnable() {
        return runnable;
    }

    /**
     * Removes the delayed request only while it is still waiting; once it has run, this does not
     * touch the attached fragment. Setting runnable to null makes repeated calls no-ops.
     */
    public void cancelPendingFullAds() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    public int getDefault_margin_top() {
        return default_margin_top;
    }

    public void setDefault_margin_top(int default_margin_top) {
        this.default_margin_top = default_margin_top;
    }

    public int getDefault_margin_bottom() {
        return default_margin_bottom;
    }

    public void setDefault_margin_bottom(int default_margin_bottom) {
        this.default_margin_bottom = default_margin_bottom;
    }

    /**
     * Varargs type filter: the caller chooses which adunit types count when the container computes
     * slot positions.
     */
    public Integer[] getAdsPositions(String idAdSection, String... ueAdunitType) {
        return UEDFPStructureContainer.getInstance().getPositionsList(idAdSection, ueAdunitType);
    }

    public static final String FULL_SCREEN_TAG = "uedfphelper_full_screen_ad";

    /**
     * Synchronized on the helper, and a null item schedules nothing. Any earlier pending request
     * is cancelled first, so only the latest call survives. The lock check therefore still cancels
     * the previous request even when it then returns. The new request runs after the item's delay:
     * it shows the fragment's preloaded interstitial if that works, and otherwise attaches or
     * reuses the fragment and starts a fresh load for this item.
     */
    public synchronized void showFullScreenAds(final FragmentActivity activity, final UEAdItem ueAdItem, final String idAdSection, final boolean screenHasToLoadAmazon, final InterstitialDFPFragment.OnInterstitialDFPFragmentListener onInterstitialDFPFragmentListener) {
        if (ueAdItem != null) {
            cancelPendingFullAds();
            InterstitialDFPSingleton interstitialDFPSingleton = InterstitialDFPSingleton.getInstance();

            // Checked only when the request is scheduled; the lock is not checked again when the
            // runnable fires.
            if (interstitialDFPSingleton.isLocked()) return;

            runnable = new Runnable() {
                @Override
                public void run() {
                    // Needed because the runnable fires seconds later, when the activity may be
                    // gone and a transaction on a destroyed FragmentManager would fail.
                    if (activity != null && !activity.getSupportFragmentManager().isDestroyed()) {

                        boolean showInterstitial = false;
                        // When a previous fragment holds a loaded interstitial, it is tried first;
                        // if showLoadedInterstitial returns false, the code falls through and
                        // loads one for this item.
                        if (dfpFragment != null && dfpFragment.getInterstitial() != null) {
                            Log.d("InterstitialDFPFragment", "show preloaded ad " + ueAdItem.getAdUnitId());
                            showInterstitial = dfpFragment.showLoadedInterstitial();
                        }

                        if (!showInterstitial) {
                            // Looking the fragment up by tag stops repeated calls from attaching
                            // duplicates, and it picks up a fragment the manager restored after
                            // recreation.
                            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FULL_SCREEN_TAG);
                            if (fragment == null) {
                                dfpFragment = InterstitialDFPFragment.newInstance();
                                // commitAllowingStateLoss avoids the exception a normal commit
                                // throws after state is saved, at the cost that the add may not
                                // survive a state restore.
                                activity.getSupportFragmentManager().beginTransaction().add(dfpFragment, FULL_SCREEN_TAG).commitAllowingStateLoss();
                            } else {
                                dfpFragment = (InterstitialDFPFragment) fragment;
                            }

                            // The listener is replaced on every load; it forwards to the caller's
                            // listener when one is given and updates the container's last-shown
                            // record.
                            dfpFragment.setOnInterstitialDFPFragmentListener(new InterstitialDFPFragment.OnInterstitialDFPFragmentListener() {
                                @Override
                                public void onInterstitialClosed() {
                                    if (onInterstitialDFPFragmentListener != null) {
                                        onInterstitialDFPFragmentListener.onInterstitialClosed();
                                    }
                                }

                                @Override
                                public void onInterstitialFailedToLoad(int errorCode) {
                                    // The container's record is reset on a failed load and set
                                    // only in onInterstitialOpened, so it changes only when an
                                    // interstitial really opens or fails.
                                    UEDFPStructureContainer.getInstance().resetLastShowMedia(activity, idAdSection, ueAdItem);
                                    if (onInterstitialDFPFragmentListener != null) {
                                        onInterstitialDFPFragmentListener.onInterstitialFailedToLoad(errorCode);
                                    }
                                }

                                @Override
                                public void onInterstitialLoaded() {
                                    if (onInterstitialDFPFragmentListener != null) {
                                        onInterstitialDFPFragmentListener.onInterstitialLoaded();
                                    }
                                }

                                @Override
                                public void onInterstitialOpened() {
                                    UEDFPStructureContainer.getInstance().setLastShowMedia(activity, idAdSection, ueAdItem);
                                    if (onInterstitialDFPFragmentListener != null) {
                                        onInterstitialDFPFragmentListener.onInterstitialOpened();
                                    }
                                }

                                @Override
                                public boolean isStateSaved() {
                                    // Lets the fragment ask whether the host's state is already
                                    // saved before it touches fragment transactions.
                                    return activity.getSupportFragmentManager().isStateSaved();
                                }
                            });

                            // Ad unit and content URL are set on the fragment before loadAd, which
                            // also gets the item's params, the Amazon flag and the item's Amazon
                            // interstitial sizes.
                            dfpFragment.setAdUnitId(ueAdItem.getAdUnitId());
                            dfpFragment.setContentUrl(ueAdItem.getContentUrl());
                            dfpFragment.loadAd(ueAdItem.getParams(), true, screenHasToLoadAmazon, ueAdItem.getAmazonInterstitialSizes());
                        }
                    }
                }
            };
            // The delay is in seconds and postDelayed wants milliseconds: a delay of 3 gives 3000
            // ms, and 0 runs the request on the next loop pass.
            handler.postDelayed(runnable, ueAdItem.getDelay() * 1000);
        }
    }

    public void pauseFullAds() {
    }

    /**
     * Has no effect before the first fragment exists, and the flag is not stored for fragments
     * created later.
     */
    public void setEnableShowInterstitials(boolean show) {
        if (dfpFragment != null) {
            dfpFragment.setEnableShowInterstitial(show);
        }
    }

    /**
     * Filters the section's items by the given adunit types; the suffix is passed through
     * unchanged to the container.
     */
    public List<UEAdItem> getAdsItemsList(String idAdSection, String idAdSectionSuffix, String... ueAdunitType) {
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(idAdSection, idAdSectionSuffix, ueAdunitType);
    }

    /**
     * By-model variant: key selects the model within the section before the type filter applies.
     */
    public List<UEAdItem> getAdsItemsList(String idAdSection, String key, String idAdSectionSuffix, String... ueAdunitType) { return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(idAdSection, key, idAdSectionSuffix, ueAdunitType); }
    
    // TYPE LIST

    public Integer[] getAdsTypeListPositions(String idAdSection) {
        // Alias of getPositionsArrayTypeList.
        return getPositionsArrayTypeList(idAdSection);
    }

    public Integer[] getPositionsArrayTypeList(String idAdSection){
        // Positions for the section counting only the list adunit types.
        return UEDFPStructureContainer.getInstance().getPositionsList(idAdSection, getAdunitTypeListArray());
    }

    public Integer [] getAdsTypeDetailPositions(String idAdSection){
        // Alias of getPositionsArrayTypeDetail.
        return getPositionsArrayTypeDetail(idAdSection);
    }

    public Integer [] getPositionsArrayTypeDetail(String idAdSection){
        // Positions for the section counting only the detail adunit types.
        return UEDFPStructureContainer.getInstance().getPositionsList(idAdSection,getAdunitTypeDetailArray());
    }

    //OBTIENE LOS ANUNCIOS POR MODELO
    public Integer [] getAdsPositionsByModel(String idAdSection, String key){
        // Alias of getPositionsArrayTypeByModel.
        return getPositionsArrayTypeByModel(idAdSection, key);
    }

    public Integer [] getPositionsArrayTypeByModel(String idAdSection, String key){
        // Positions within the model chosen by key, filtered by the general type array.
        return UEDFPStructureContainer.getInstance().getPositionsListByModel(idAdSection, key, getAdUnitTypeArray());
    }

    public List<UEAdItem> getAdsListTypeList(String idAdSection, String idAdSectionSuffix) {
        // Alias of getUEAdItemsListTypeList.
        return getUEAdItemsListTypeList(idAdSection, idAdSectionSuffix);
    }

    public List<UEAdItem> getUEAdItemsListTypeList(String idAdSection, String idAdSectionSuffix){
        // Items for the section restricted to the list types; the suffix is passed through.
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(idAdSection, idAdSectionSuffix, getAdunitTypeListArray());
    }

    public List<UEAdItem> getAdsListTypeDetail(String idAdSection, String idAdSectionSuffix) {
        // Alias of getUEAdItemsListTypeDetail.
        return getUEAdItemsListTypeDetail(idAdSection, idAdSectionSuffix);
    }

    public List<UEAdItem> getUEAdItemsListTypeDetail(String idAdSection, String idAdSectionSuffix){
        // Items for the section restricted to the detail types.
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(idAdSection, idAdSectionSuffix, getAdunitTypeDetailArray());
    }

    public List<UEAdItem> getAdsListTypeFotogaleria(String idAdSection, String idAdSectionSuffix){
        // The gallery variant passes no type array; the container applies its own gallery
        // selection.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListTypeFotogaleria(idAdSection, idAdSectionSuffix);
    }

    public Integer [] getAdsTypeFotogaletiaPositions(String idAdSection) {
        // Gallery positions, also chosen by the container alone.
        return UEDFPStructureContainer.getInstance().getPositionsArrayTypeFotogaleria(idAdSection);
    }

   //OBTIENE LISTADO DE ANUNCIOS POR MODELO
    public List<UEAdItem> getAdsByModel(String idAdSection, String key, String idAdSectionSuffix) {
        // Unlike getAdsListByModel, this passes no type filter, so the container's own default
        // selection for the model applies.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(idAdSection,key,idAdSectionSuffix);
    }

    //COMPRUEBA QUE EL MODELO EXISTA Y SEA CORRECTO
    public boolean isModelValid(String storeModel){
        // The container decides whether storeModel names a usable model.
        return UEDFPStructureContainer.getInstance().isModelValid(storeModel);
    }

    //ME DICE SI EL AD_UNIT ES CORRECTO
    public boolean isAdUnitValid(String adUnit){
        // The container decides whether the ad unit string is usable.
        return UEDFPStructureContainer.getInstance().isAdUnitValid(adUnit);
    }

    public List<UEAdItem> getAdsListByModel(String idAdSection, String store, String idAdSectionSuffix) {
        // The store argument is used as the model key.
        return getUEAdItemsArrayTypeByModel(idAdSection, store, idAdSectionSuffix);
    }

    public List<UEAdItem> getUEAdItemsArrayTypeByModel(String idAdSection, String key, String idAdSectionSuffix) {
        // By-model items filtered by the general type array.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(idAdSection, key, idAdSectionSuffix, getAdUnitTypeArray());
    }

    public List<UEAdItem> getUEAdItemsTypeByModel(String idAdSection, String key, String idAdSectionSuffix, String adUnitType) {
        // By-model items filtered by the single adunit type given.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(idAdSection, key, idAdSectionSuffix, adUnitType);
    }


    //Recuperamos todos los anuncios
    public UEDFPStructure getDfpStructure() {
        // Returns the container's whole parsed structure, or whatever it holds before init has
        // finished.
        return UEDFPStructureContainer.getInstance().getDfpStructure();
    }

    //PARA LOS LISTADOS

    public boolean hasTypeListCustomPosition(String idAdSection) {
       // Alias of hasListTypeCustomPosition.
       return hasListTypeCustomPosition(idAdSection);
    }

    public boolean hasListTypeCustomPosition(String idAdSection){
        // Asks whether any list-type ad unit in the section defines custom positions.
        return UEDFPStructureContainer.getInstance().hasCustomPosition(idAdSection, getAdunitTypeListArray());
    }

    public boolean hasCustomPosition(String idAdSection, String type) {
        // Same question for one adunit type.
        return UEDFPStructureContainer.getInstance().hasCustomPosition(idAdSection, type);
    }

    public boolean hasCustomPositionByModel(String idAdSection, String key, String type) {
        // Same question for one type inside the model chosen by key.
        return UEDFPStructureContainer.getInstance().hasCustomPositionByModel(idAdSection, key, type);
    }

    public UEAdItem getCustomTypeListInOrder(String idAdSection, int order) {
        // Custom list item at the given order within the section.
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeList(idAdSection, order);
    }

   //ANUNCIOS PERSONALIZADOS POR MODELO
    public UEAdItem getCustomByModelInOrder(String idAdSection, String model, int order) {
        // Custom item at the given order within the named model.
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomByModel(idAdSection, model, order);
    }

    public UEAdItem getCustomInOrder(String idAdSection, String type, int order) {
        // Custom item at the given order for one adunit type.
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeList(idAdSection, type, order);
    }

    public UEAdItem getCustomByModelInOrder(String idAdSection, String model, String type, int order) {
        // Custom item at the given order for one type inside one model.
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeListByModel(idAdSection,model, type, order);
    }

    public UEAdItem[] getCustomList(String idAdSection, String type) {
        // Returns the ad unit's custom items array directly from the container's ad unit.
        return UEDFPStructureContainer.getInstance().getAdUnit(idAdSection, type).getCustomItems();
    }

    /**
     * Creates a fresh banner view, wires the listener, starts the load through showAds, and
     * returns the view for the caller to place.
     */
    public UEBannerView getAndShowAds(Context context, UEAdItem ueAdItem, boolean runnsOutOfAmazons, OnBannerViewListener onBannerDFPViewListener) {
        UEBannerView ueBannerView = new UEBannerView(context);
        showAds(ueBannerView, ueAdItem, runnsOutOfAmazons, onBannerDFPViewListener);
        return ueBannerView;
    }

    public BannerView getNewBannerView(Context context, UEAdItem ueAdItem) {
        // The factory decides which BannerView to build from the item.
        return BannerViewFactory.newInstance(context, ueAdItem);
    }

    public void showAds(UEBannerView bannerView, UEAdItem ueAdItem, boolean runnsOutOfAmazons, OnBannerViewListener onBannerDFPViewListener) {
        // The listener is set before loadAd so that callbacks raised during the load reach it.
        bannerView.setOnBannerViewListener(onBannerDFPViewListener);
        bannerView.loadAd(ueAdItem, runnsOutOfAmazons);
    }

    /**
     * Any exception while reading or loading hides the container, for example a missing params
     * bundle, a missing key or a teadsId of "12x" failing parseInt; no listener callback is made
     * in that case. An empty or null item content URL falls back to geTeadsPageSlotUrl.
     */
    public void showTeads(View containerView, UEAdItem ueAdItem, OnBannerViewListener listener) {
        try {
            int teadsId = getTeadsId(ueAdItem.getParams().getString(TEADS_PARAM_ID));
            String url = !TextUtils.isEmpty(ueAdItem.getContentUrl()) ? ueAdItem.getContentUrl() : geTeadsPageSlotUrl();
            UETeadsManager.Companion.getInstance().load(containerView, listener, teadsId, url, enableTeadsValidationMode());
        } catch (Exception e) {
            if (containerView != null && containerView.getContext() != null) {
                containerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Overridable hook; parseInt throws NumberFormatException on null or non-numeric text, which
     * showTeads catches.
     */
    protected int getTeadsId(String teadsId) {
        return Integer.parseInt(teadsId);
    }

    /**
     * Teads items go to showTeads whatever the view type. Other items load only into a
     * UEBannerView, so any other view gets no load and no listener callback.
     */
    public void showAds(View adView, UEAdItem ueAdItem, boolean runnsOutOfAmazons, OnBannerViewListener onBannerDFPViewListener) {
        if (ueAdItem.isTypeTeads()) {
            showTeads(adView, ueAdItem, onBannerDFPViewListener);
        } else if (adView instanceof UEBannerView){
            showAds((UEBannerView) adView, ueAdItem, runnsOutOfAmazons, onBannerDFPViewListener);
        }
    }

    public void showNativeAds(Context context, final UEAdItem ueAdItem, final OnNativeDFPViewListener onNativeDFPViewListener) {
        // Native requests always take the Google content path, which owns the Facebook fallback.
        showNativeContentAds(context, ueAdItem, onNativeDFPViewListener);
    }

    /**
     * Success passes the loaded Google native ad together with the item; failure passes a Google
     * or Facebook error code.
     */
    public interface OnNativeDFPViewListener {
        void onNativeViewContentAdLoaded(NativeAd nativeContentAd, UEAdItem ueAdItem);
        void onNativeViewAdFailed(UEAdItem ueAdItem, int errorCode);
    }

    /**
     * Only listeners implementing this interface make the Facebook fallback possible, because the
     * fallback reports its ad through this extra method.
     */
    public interface OnFacebookNativeDFPViewListener extends OnNativeDFPViewListener{
        void onFacebookNativeViewContentAdLoaded(com.facebook.ads.NativeAd nativeContentAd, UEAdItem ueAdItem);

    }

    /**
     * Every asset view is optional and found by id, so a layout may leave any out. Text views are
     * hidden when their asset is missing. The view is registered with the ad only after all found
     * views are assigned. Null arguments return unifiedView unchanged.
     */
    public ViewGroup fillNativeAdView(NativeAd nativeContentAd, NativeAdView unifiedView) {

        if (nativeContentAd != null && unifiedView != null) {
            View dfpNativeUnifiedBlock = unifiedView.findViewById(R.id.dfp_native_unified_block);
            TextView dfpNativeUnifiedBody = (TextView) unifiedView.findViewById(R.id.dfp_native_unified_body);
            ImageView dfpNativeUnifiedImage = (ImageView) unifiedView.findViewById(R.id.dfp_native_unified_image);
            TextView dfpNativeUnifiedHeadline = (TextView) unifiedView.findViewById(R.id.dfp_native_unified_headline);
            TextView dfpNativeUnifiedAdvertiser = (TextView) unifiedView.findViewById(R.id.dfp_native_unified_advertiser);
            ImageView dfpNativeUnifiedIcon = (ImageView) unifiedView.findViewById(R.id.dfp_native_unified_icon);
            TextView dfpNativeUnifiedPrice = (TextView) unifiedView.findViewById(R.id.dfp_native_unified_price);
            RatingBar dfpNativeUnifiedRating = (RatingBar) unifiedView.findViewById(R.id.dfp_native_unified_rating);
            MediaView dfpMediaView = (MediaView) unifiedView.findViewById(R.id.dfp_native_unified_media);

            if (dfpNativeUnifiedBlock != null) {
                dfpNativeUnifiedBlock.setVisibility(View.VISIBLE);
            }
            if (dfpNativeUnifiedBody != null) {
                // Body is shown whenever it is non-null, even if empty, while the headline below
                // needs non-empty text.
                if (nativeContentAd.getBody() != null) {
                    dfpNativeUnifiedBody.setVisibility(View.VISIBLE);
                    dfpNativeUnifiedBody.setText(nativeContentAd.getBody());
                } else {
                    dfpNativeUnifiedBody.setVisibility(View.GONE);
                }
            }

            if (dfpNativeUnifiedHeadline != null) {
                if (!TextUtils.isEmpty(nativeContentAd.getHeadline())) {
                    dfpNativeUnifiedHeadline.setText(nativeContentAd.getHeadline());
                    dfpNativeUnifiedHeadline.setVisibility(View.VISIBLE);
                } else {
                    dfpNativeUnifiedHeadline.setVisibility(View.GONE);
                }
            }

            // Video content shows the MediaView and hides the static image. Otherwise the first
            // image is shown, or the image is hidden when the list is empty. Without a MediaView
            // or media content, the image view is left as it was.
            if (dfpMediaView != null && nativeContentAd.getMediaContent() != null) {
                if (nativeContentAd.getMediaContent().getVideoController().hasVideoContent()) {
                    dfpMediaView.setVisibility(View.VISIBLE);
                    if (dfpNativeUnifiedImage != null) {
                        dfpNativeUnifiedImage.setVisibility(View.GONE);
                    }
                } else {
                    dfpMediaView.setVisibility(View.GONE);
                    if (dfpNativeUnifiedImage != null) {
                        if (nativeContentAd.getImages().size() > 0) {
                            dfpNativeUnifiedImage.setVisibility(View.VISIBLE);
                            dfpNativeUnifiedImage.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
                        } else {
                            dfpNativeUnifiedImage.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // A null advertiser hides the view, so a recycled layout does not keep the previous
            // ad's text.
            if (dfpNativeUnifiedAdvertiser != null) {
                if (nativeContentAd.getAdvertiser() != null) {
                    dfpNativeUnifiedAdvertiser.setVisibility(View.VISIBLE);
                    dfpNativeUnifiedAdvertiser.setText(nativeContentAd.getAdvertiser());
                } else {
                    dfpNativeUnifiedAdvertiser.setVisibility(View.GONE);
                }
            }

            // Assignment happens for every view found, even ones hidden above, so the ad object
            // knows the complete layout.
            if (dfpNativeUnifiedHeadline != null) {
                unifiedView.setHeadlineView(dfpNativeUnifiedHeadline);
            }
            if (dfpNativeUnifiedBody != null) {
                unifiedView.setBodyView(dfpNativeUnifiedBody);
            }
            if (dfpNativeUnifiedImage != null) {
                unifiedView.setImageView(dfpNativeUnifiedImage);
            }
            if (dfpNativeUnifiedAdvertiser != null) {
                unifiedView.setAdvertiserView(dfpNativeUnifiedAdvertiser);
            }
            if (dfpMediaView != null) {
                unifiedView.setMediaView(dfpMediaView);
            }
            if (dfpNativeUnifiedRating != null) {
                unifiedView.setStarRatingView(dfpNativeUnifiedRating);
            }
            if (dfpNativeUnifiedPrice != null) {
                unifiedView.setPriceView(dfpNativeUnifiedPrice);
            }
            if (dfpNativeUnifiedIcon != null) {
                unifiedView.setIconView(dfpNativeUnifiedIcon);
            }
            // Set once every asset view is assigned, so that all of them are registered with the ad.
            unifiedView.setNativeAd(nativeContentAd);
        }

        return unifiedView;
    }

    /**
     * Rebinds a Facebook native ad into the view: unregisterView first detaches the ad from any
     * earlier view binding. The view's parent must be a NativeAdLayout, and the layout needs the
     * ad-choices container. Returns the same view, untouched when either argument is null.
     */
    public ViewGroup fillFacebookNativeView(Context context, com.facebook.ads.NativeAd nativeAd, ViewGroup unifiedView) {
        if (unifiedView != null && nativeAd != null) {

            nativeAd.unregisterView();
            unifiedView.setVisibility(View.VISIBLE);


            ImageView nativeAdIcon = (ImageView) unifiedView.findViewById(R.id.facebook_native_ad_icon);
            TextView nativeAdTitle = (TextView) unifiedView.findViewById(R.id.facebook_native_ad_title);
            TextView nativeAdBody = (TextView) unifiedView.findViewById(R.id.facebook_native_ad_body);
            com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) unifiedView.findViewById(R.id.facebook_native_ad_media);
            TextView nativeAdSocialContext = (TextView) unifiedView.findViewById(R.id.facebook_native_ad_social_context);
            TextView nativeAdCallToAction = (TextView) unifiedView.findViewById(R.id.facebook_native_ad_call_to_action);
            LinearLayout adChoicesContainer = unifiedView.findViewById(R.id.facebook_native_ad_choices_icon_container);
            TextView sponsoredLabel = unifiedView.findViewById(R.id.native_ad_sponsored_label);

            // The cast throws ClassCastException unless unifiedView sits directly inside a
            // NativeAdLayout.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, (NativeAdLayout) unifiedView.getParent());
            // Clearing first keeps a rebound view to a single options icon.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            if (nativeAdTitle != null) {
                if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())) {
                    nativeAdTitle.setVisibility(View.VISIBLE);
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                } else {
                    // INVISIBLE rather than GONE keeps the title's space, so the layout does not
                    // shift between ads.
                    nativeAdTitle.setVisibility(View.INVISIBLE);
                }
            }
            if (nativeAdBody != null) {
                if (!TextUtils.isEmpty(nativeAd.getAdBodyText())) {
                    nativeAdBody.setVisibility(View.VISIBLE);
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                } else {
                    nativeAdBody.setVisibility(View.INVISIBLE);
                }
            }


            // There is no else branch, so an empty social context leaves the view with its
            // previous visibility and text.
            if (nativeAdSocialContext != null) {
                if (!TextUtils.isEmpty(nativeAd.getAdSocialContext())) {
                    nativeAdSocialContext.setVisibility(View.VISIBLE);
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                }
            }

            if (nativeAdCallToAction != null) {
                // The call-to-action text is set even when the view is made invisible.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            }

            if (sponsoredLabel != null) {
                // The label text comes from the ad itself rather than from app resources.
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            }

            // Only the title and the call-to-action are passed as clickable; media and icon are
            // handed to registerViewForInteraction separately.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(unifiedView, nativeAdMedia, nativeAdIcon, clickableViews);

        }

        return unifiedView;
    }

    protected void showFacebookNativeAds(final com.facebook.ads.NativeAd nativeAd, NativeAdListener listener) {
        // Attaches the listener through the load config, which is how this loadAd call receives
        // results.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * Content URL and params are added only when present. The container's builder hook, when set,
     * may adjust the request with its flag set to false before the request is built and sent
     * through adLoader.
     */
    private void loadAd(UEAdItem ueAdItem, AdLoader adLoader) {
        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();

        if (ueAdItem.getContentUrl() != null) {
            adRequestBuilder.setContentUrl(ueAdItem.getContentUrl());
        }

        if (ueAdItem.getParams() != null) {
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, ueAdItem.getParams());
        }


        UEDFPStructureContainer container = UEDFPStructureContainer.getInstance();
        if (container != null && container.getAdBuilderInterface() != null) {
            container.getAdBuilderInterface().appManagementBuilder(adRequestBuilder, false);
        }

        adLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * On success the loaded ad is forwarded with its item. On failure the Facebook path is tried
     * when the SDK class is found, a context exists, the item has a Facebook id and the listener
     * supports it; otherwise the Google error code is reported. A null listener gets nothing.
     */
    protected void showNativeContentAds(final Context context, final UEAdItem ueAdItem, final OnNativeDFPViewListener onNativeDFPViewListener) {
        loadAd(ueAdItem, new AdLoader.Builder(context, ueAdItem.getAdUnitId()).forNativeAd(nativeContentAd -> {
            if (onNativeDFPViewListener != null) {
                onNativeDFPViewListener.onNativeViewContentAdLoaded(nativeContentAd, ueAdItem);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Fall back to Facebook only when its SDK is on the classpath
                boolean facebookLib = false;
                try {
                    Class.forName("com.facebook.ads.NativeAdListener");
                    facebookLib = true;
                } catch (ClassNotFoundException e) {}

                // The instanceof test is what makes the cast in showFacebookNativeAd's onAdLoaded
                // hold.
                if (context != null && facebookLib && !TextUtils.isEmpty(ueAdItem.getAdUnitFacebookId()) && onNativeDFPViewListener instanceof OnFacebookNativeDFPViewListener) {
                    showFacebookNativeAd(context, ueAdItem, onNativeDFPViewListener);
                } else if (onNativeDFPViewListener != null && errorCode != null) {
                    onNativeDFPViewListener.onNativeViewAdFailed(ueAdItem, errorCode.getCode());
                }

            }
        }).build());
    }

    protected void showFacebookNativeAd(Context context, final UEAdItem ueAdItem, final OnNativeDFPViewListener onNativeDFPViewListener) {
        // A new Facebook ad object is made for each fallback and loaded with the item's Facebook
        // unit id.
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(context, ueAdItem.getAdUnitFacebookId());
        showFacebookNativeAds(nativeAd, new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                onNativeDFPViewListener.onNativeViewAdFailed(ueAdItem, adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The identity check ensures the callback is for the ad created here before it is
                // handed on.
                if (nativeAd != null && nativeAd == ad) {
                    ((OnFacebookNativeDFPViewListener) onNativeDFPViewListener).onFacebookNativeViewContentAdLoaded(nativeAd, ueAdItem);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onMediaDownloaded(Ad ad) {}
        });
    }

    public static boolean hasToLoadAmazon() {
        // True only on API 19 or newer and when the container's configuration asks for Amazon ads.
        return Build.VERSION.SDK_INT >= 19 && UEDFPStructureContainer.getInstance().hasToShowAmazonAds();
    }

    //CONFIGURACIONES
    public static final String CONFIG_UNIVERSAL_ADSUNIT_KEY = "universal_adunits";
    public static final String CONFIG_UNIVERSAL_REPLACES_KEY = "replacement_universal_adunits";
    public static final String CONFIG_USE_AMAZON_ADS_KEY = "useAmazonAds";
    public static final String CONFIG_DIAS_SIN_INTERSTITIALS_KEY = "dias_not_show_interstitial";
    public static final String CONFIG_FORCE_DINAMIC = "force_dinamic_ad";
    public static final String CONFIG_ADS_REFRESH_TIME = "ads_refresh_time";
    public static final String CONFIG_RELOAD_AD_WHEN_VISIBILITY_CHANGES = "reload_ad_when_visibility_changes";
    public static final String CONFIG_USE_OUTBRAIN = "usa_outbrain";


    public String getConfigValue(String key) {
        // Raw configuration string from the container; callers below handle a null result.
        return UEDFPStructureContainer.getInstance().getConfigurationValue(key);
    }

    public boolean forceDinamicAd() {
        // TextUtils.equals is null-safe and case-sensitive, so only the exact text "true" enables
        // this; null or "TRUE" give false.
        return TextUtils.equals("true", getConfigValue(CONFIG_FORCE_DINAMIC));
    }

    public boolean reloadAdsWhenVisibilityChanges() {
        // Same exact "true" rule as forceDinamicAd.
        return TextUtils.equals("true", getConfigValue(CONFIG_RELOAD_AD_WHEN_VISIBILITY_CHANGES));
    }

    public String getDiasSinInterstitials(){
        // Returned as the raw string with no parsing.
        return getConfigValue(CONFIG_DIAS_SIN_INTERSTITIALS_KEY);
    }

    /**
     * Defaults to 5 when the key is absent or not an integer: "30" gives 30, while "abc" or null
     * gives 5. The unit is up to the caller.
     */
    public Integer getAdsRefreshTime(){
        String value = getConfigValue(CONFIG_ADS_REFRESH_TIME);
        int result = 5;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
            }
        }
        return result;
    }

    @Deprecated
    public UEBannerView loadFooterAds(Context context, UEBannerView adView, UEAdItem ueAdItem, final ViewGroup viewGroup, boolean runnsOutOfAmazons, OnBannerViewListener onBannerDFPViewListener) {
        if (ueAdItem != null) {
            if (adView == null) {
                adView = new UEBannerView(context);
                adView.setPadding(0, default_margin_top, 0, default_margin_bottom);
                // ListView, like every AdapterView, throws on addView, so it needs addFooterView
                // instead.
                if (viewGroup instanceof ListView) {
                    ((ListView)viewGroup).addFooterView(adView);
                } else {
                    viewGroup.addView(adView);
                }
            }

            adView.setVisibility(View.GONE);
            showAds(adView, ueAdItem, runnsOutOfAmazons, onBannerDFPViewListener);
        } else {
           onBannerDFPViewListener.onBannerViewAdFailedToLoad(UEDFPHelperError.DFP_ERROR_NO_UEADITEM.getValue());
        }

        return adView;
    }

    public String getVideoAdsUrl() {
        // Video ads URL taken from the container's structure.
        return UEDFPStructureContainer.getInstance().getVideoAdsUrl();
    }

    //GETTER DE LOS ARRAYS

    public String[] getAdUnitTypeArray(){
        // Returns the shared static array itself, so any change a caller makes alters the filter
        // for every later lookup.
        return TYPE_ARRAY;
    }
    public String[] getAdunitTypeListArray(){
        return TYPE_LIST_ARRAY;
    }
    public String[] getAdunitTypeDetailArray(){
        return TYPE_DETAIL_ARRAY;
    }

    protected boolean enableTeadsValidationMode() {
        // Overridable hook; the base class always passes false to the Teads manager.
        return false;
    }

    protected String geTeadsPageSlotUrl() {
        // Overridable hook giving the page URL Teads receives when the item has no content URL of
        // its own.
        return "www.newsportal.example";
    }

}
