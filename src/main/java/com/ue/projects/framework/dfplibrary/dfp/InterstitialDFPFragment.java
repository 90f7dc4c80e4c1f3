/*
 * Loads one Ad Manager interstitial per fragment instance, optionally asking the Amazon ads SDK
 * for a bid first and building the Ad Manager request from its response, and shows the ad when
 * autoShow and the show flag allow. A process-wide lock in InterstitialDFPSingleton guards
 * loading: the public loadAd returns early while it is held, otherwise takes it, and the no-load,
 * failure, dismissal and no-show paths release it. A shown ad keeps the lock until its full-screen
 * callback reports dismissal or a show failure. Results reach the host through
 * OnInterstitialDFPFragmentListener, taken from the attaching context or set directly.
 */
package com.ue.projects.framework.dfplibrary.dfp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;

public class InterstitialDFPFragment extends Fragment {

    public static final String GOOGLE_ADUNITID_EXAMPLE="/6499/example/interstitial";
    public static final String DEFAULT_UE_ACCOUNT_ID = "/99071977/";
    /**
     * When false, a loaded ad is kept in interstitial instead of being shown, and
     * tryToShowLoadedInterstitial only releases the lock.
     */
    private boolean enableShowInterstitial=true;

    public static final String INTERSTITIAL_EVENTS = "InterstitialEvents";

    private OnInterstitialDFPFragmentListener mListener;

    /**
     * Set on the first pass through the private loadAd and never reset here, so an instance
     * requests at most one ad; later public loadAd calls just release the lock.
     */
    private boolean loaded=false;
    private boolean loadCalled=false;
    private String mContentUrl;
    private String mAdUnitId;
    private boolean autoShow=false;
    /**
     * Extras for the AdMob adapter. loadDFPInsterstitial clears it after adding it to a request,
     * and a null value also stops the fallback in onAdFailedToLoad.
     */
    private Bundle mOptions = null;
    private boolean mLoadAmazon=true;
    private DTBAdSize.DTBInterstitialAdSize mAmazonInterstitialSize;
    /**
     * True only while the bid-backed path is active, so a failed bid-backed load falls back once
     * to a plain request; loadDFPInsterstitial clears it.
     */
    private boolean retry=false;

    public InterstitialDFPFragment() {
    }

    /**
     * @return A new instance of this fragment.
     */

    public static InterstitialDFPFragment newInstance() {
        InterstitialDFPFragment fragment = new InterstitialDFPFragment();
        fragment.loaded=false;
        return fragment;
    }

    public boolean isEnableShowInterstitial() {
        return enableShowInterstitial;
    }

    public void setEnableShowInterstitial(boolean enableShowInterstitial) {
        this.enableShowInterstitial = enableShowInterstitial;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps loaded, the stored options and any loaded ad across
        // configuration changes; the argument-less loadAd here does nothing until an ad unit id
        // has been set.
        setRetainInstance(true);
        loadAd();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays a request with the stored arguments; the loading paths set this flag back to
        // false.
        if (loadCalled) {
            loadAd(mOptions,autoShow, mLoadAmazon, mAmazonInterstitialSize);
        }
    }

    /**
     * Marks the singleton as holding a loaded ad and notifies the listener, then shows only if
     * autoShow, attachment, the show flag and an activity all allow it. When shown it returns true
     * and leaves the lock held for the full-screen callback; otherwise it releases the lock and
     * returns false.
     */
    public boolean showLoadedInterstitial() {
        InterstitialDFPSingleton.getInstance().setInterstitialLoaded(true);
        if(mListener!=null){
            mListener.onInterstitialLoaded();
        }
        if (autoShow && isAdded()  && enableShowInterstitial && getActivity() !=null) {
            interstitial.show(getActivity());
            return true;
        }
        InterstitialDFPSingleton.getInstance().setLocked(false);
        return false;

    }

    /**
     * Installs the full-screen and app-event callbacks on the loaded ad, then shows it unless
     * showing is disabled or the listener reports saved state; in that case the ad stays in
     * interstitial for later and the lock is released. Returns false when no ad is held.
     */
    private boolean tryToShowLoadedInterstitial(){
        if(interstitial==null){
            return false;
        }
        interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
                InterstitialDFPSingleton.getInstance().setLocked(false);
                if(mListener!=null){
                    mListener.onInterstitialClosed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when fullscreen content failed to show.
                super.onAdFailedToShowFullScreenContent(adError);
                InterstitialDFPSingleton.getInstance().setLocked(false);
                if(mListener!=null){
                    mListener.onInterstitialClosed();
                }
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                interstitial=null;
                Log.d("TAG", "The ad was shown.");
                if(mListener!=null){
                    mListener.onInterstitialOpened();
                }
            }
        });
        interstitial.setAppEventListener(new AppEventListener() {
            @Override
            public void onAppEvent(String name, String info) {

            }
        });
        if(enableShowInterstitial && (mListener==null || !mListener.isStateSaved())){
            Log.d(INTERSTITIAL_EVENTS, "show ad "+mAdUnitId);
            return showLoadedInterstitial();
        }else{
            Log.d(INTERSTITIAL_EVENTS, "wait to show loaded ad "+mAdUnitId);
            InterstitialDFPSingleton.getInstance().setLocked(false);
            return false;
        }
    }

    private AdManagerInterstitialAd interstitial;

    public AdManagerInterstitialAd getInterstitial() {
        return interstitial;
    }

    /**
     * Null ids are ignored. Switching to a different id drops any ad loaded for the old one;
     * setting the same id keeps it.
     */
    public void setAdUnitId(String mAdUnitId) {
        if(mAdUnitId!=null) {
            if (this.mAdUnitId!=null && !TextUtils.equals(this.mAdUnitId, mAdUnitId)) {
                this.interstitial = null;
            }
            this.mAdUnitId = mAdUnitId;
        }
    }

    public void setContentUrl(String url){
        if(url!=null){
            mContentUrl=url;
        }
    }

    public void setAmazonInterstitialSize(DTBAdSize.DTBInterstitialAdSize size){
        mAmazonInterstitialSize = size;
    }

    public void loadAd(boolean autoShow,
                       boolean loadAmazon,
                       DTBAdSize.DTBInterstitialAdSize size){
            loadAd(null,autoShow,loadAmazon,size);
    }

    /**
     * autoShow and the Amazon flag are stored even when the lock is held and the call returns
     * early, so they take effect for the load already running. Otherwise the lock is taken and,
     * when attached, a load starts if an id is set and this instance hasn't loaded; if it can't
     * start, the lock is released.
     */
    public void loadAd(final Bundle options,
                       boolean autoShow,
                       boolean loadAmazon,
                       DTBAdSize.DTBInterstitialAdSize size){
        this.autoShow=autoShow;
        mLoadAmazon=loadAmazon;
        if(InterstitialDFPSingleton.getInstance().isLocked())
            return;
        this.mAmazonInterstitialSize=size;
        this.mOptions = options;
        InterstitialDFPSingleton.getInstance().setLocked(true);
        if(getContext()!=null) {
            if (mAdUnitId != null && !loaded) { loadAd(); }
            else { InterstitialDFPSingleton.getInstance().setLocked(false); }
        }
    }

    private void loadAd() {
        if (mAdUnitId != null && !loaded) {
            // Set before any request so a second call can't start another one while this load is
            // in flight.
            loaded=true;
            // With the Amazon flag and a size, a bid request runs first and both its outcomes lead
            // to an Ad Manager load; otherwise a plain request is built directly.
            if (mLoadAmazon && mAmazonInterstitialSize != null) {
                retry=true;
                DTBAdRequest amazonAdRequest = new DTBAdRequest();
                amazonAdRequest.setSizes(mAmazonInterstitialSize);
                amazonAdRequest.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(com.amazon.device.ads.AdError adError) {
                        Log.e("AmazonAdError", "Failed to get the interstitial ad from Amazon " + adError.getMessage());
                        // A failed bid isn't fatal: a plain Ad Manager request is made with the
                        // stored options.
                        loadDFPInsterstitial(mOptions);
                    }

                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        // If the fragment detached while Amazon answered, nothing is loaded and
                        // the lock is released.
                        if(!TextUtils.isEmpty(mAdUnitId) && getContext()!=null) {
                            // The app's builder hook is later called with true to mark this as the
                            // bid-backed request, unlike the plain one.
                            AdManagerAdRequest.Builder builder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse);
                            if (mOptions != null) {
                                builder.addNetworkExtrasBundle(AdMobAdapter.class, mOptions);
                            }
                            if (!TextUtils.isEmpty(mContentUrl)) {
                                builder.setContentUrl(mContentUrl);
                            }
                            UEDFPStructureContainer container = UEDFPStructureContainer.getInstance();
                            if(container!=null && container.getAdBuilderInterface()!=null){
                                container.getAdBuilderInterface().appManagementInterstitialBuilder(builder,true);
                            }
                            AdManagerAdRequest adRequest = builder.build();
                            try {
                                // A NullPointerException from the load is caught so the lock is
                                // released instead of the exception escaping the callback.
                                loadInterstitial(adRequest);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                InterstitialDFPSingleton.getInstance().setLocked(false);
                            }
                            loadCalled = false;
                        } else {
                            InterstitialDFPSingleton.getInstance().setLocked(false);
                        }
                    }
                });
            } else {
                loadDFPInsterstitial(mOptions);
            }
        }
    }

    /**
     * Without a context nothing can load, so the lock is released. On success the ad is stored and
     * offered for showing; on failure the listener gets the error code unless a fallback request
     * is made.
     */
    private void loadInterstitial(final AdManagerAdRequest adRequest) {
        if(getContext()==null){
            InterstitialDFPSingleton.getInstance().setLocked(false);
            return;
        }
        AdManagerInterstitialAd.load(
                getContext(),
                mAdUnitId,
                adRequest,
                new AdManagerInterstitialAdLoadCallback(){
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitial=ad;
                        tryToShowLoadedInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitial=null;
                        // Example: a bid-backed load fails with options set, so retry is true and
                        // loadDFPInsterstitial runs; it clears retry and mOptions, so a failure of
                        // that second request ends here.
                        if(TextUtils.isEmpty(mAdUnitId) || mOptions ==null || !retry){
                            InterstitialDFPSingleton.getInstance().setLocked(false);
                            super.onAdFailedToLoad(loadAdError);
                            if(mListener!=null){
                                mListener.onInterstitialFailedToLoad(loadAdError.getCode());
                            }
                        }else{
                            // Retry once with a plain DFP request
                            loadDFPInsterstitial(mOptions);
                        }
                    }
                }
        );
    }

    private void loadDFPInsterstitial(Bundle options){
        // Cleared first so a failure of this plain request can't trigger another fallback.
        retry=false;
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if(!TextUtils.isEmpty(mContentUrl)){
            builder.setContentUrl(mContentUrl);
        }
        if(options!=null){
            builder.addNetworkExtrasBundle(AdMobAdapter.class, options);
            // Options are attached to one plain request only; a later call sends none.
            mOptions=null;
        }
        UEDFPStructureContainer container = UEDFPStructureContainer.getInstance();
        if(container!=null && container.getAdBuilderInterface()!=null){
            container.getAdBuilderInterface().appManagementInterstitialBuilder(builder,false);
        }
        // Only load or show while the app is in the foreground
        if(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // An ad already held is offered for showing instead of being reloaded.
            if (interstitial != null) {
                InterstitialDFPSingleton.getInstance().setLocked(false);
                tryToShowLoadedInterstitial();
            }else{
                loadInterstitial(builder.build());
            }
        }else{
            // In the background the lock is released and nothing is requested.
            InterstitialDFPSingleton.getInstance().setLocked(false);
        }
        loadCalled=false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set earlier through setOnInterstitialDFPFragmentListener is replaced when the
        // attaching context implements the interface.
        if (context instanceof OnInterstitialDFPFragmentListener) {
            mListener = (OnInterstitialDFPFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks arriving after detach find no listener and skip notification.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interstitial=null;
    }

    public void setOnInterstitialDFPFragmentListener(OnInterstitialDFPFragmentListener listener) {
        mListener=listener;
    }


    /**
     * isStateSaved lets the host hold back showing while its state is saved; a true value keeps a
     * loaded ad for later.
     */
    public interface OnInterstitialDFPFragmentListener   {

        void onInterstitialLoaded();

        void onInterstitialFailedToLoad(int errorCode);

        void onInterstitialOpened();

        void onInterstitialClosed();


        boolean isStateSaved();
    }
}
