/*
 * Manages a sticky bottom ad banner. setFixedPosition or setHuecoSticky picks the ad item. init
 * binds the banner container, its label and the close button from a view. loadSticky then requests
 * the ad through AdHelper, or writes the ad unit id into a text view when ad simulation is on. The
 * load listener sets the loaded flag and drives the visibility of the three views. init clears any
 * chosen item, so it must run before the item is set; isAdUnitSticky lets callers recognise the
 * same slot elsewhere.
 */
package es.telvaro.gazzanet.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.dfp.AdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickyManager implements IStickyManager {

    /**
     * Ad item chosen as sticky. It stays null until setHuecoSticky or setFixedPosition sets it,
     * and init resets it to null.
     */
    private UEAdItem ueAdItemSticky;

    private ViewGroup mBannerLay;

    private List<String> stickyEnableFlavors;

    private View mCloseStickyView;

    private View mLabelStickyView;

    /**
     * Per ad unit id, counts how many times loadSticky has run in simulation mode; init replaces
     * it with an empty map.
     */
    private Map<String, Integer> numCount = new HashMap<>();
    /**
     * Set to true by the banner listener on success and to false on failure, and cleared whenever
     * a new sticky item is set.
     */
    private boolean loaded = false;

    public StickyManager() {
    }

    public static StickyManager newInstance() {
        return new StickyManager();
    }

    /**
     * Creates a manager and binds it to the given view at once. The sticky item still has to be
     * set afterwards, because init clears it.
     */
    public static StickyManager newInstance(View view) {
        StickyManager stickyManager = new StickyManager();
        stickyManager.init(view);
        return stickyManager;
    }

    @Override
    public void init(View view) {
        // Any item set before init is lost here, so setFixedPosition or setHuecoSticky must be
        // called after it.
        ueAdItemSticky = null;
        if (view != null) {
            // Only built when the view is non-null. Until then isStickyFlavorEnabled and
            // isAdUnitSticky return false.
            stickyEnableFlavors = new ArrayList<>();
            stickyEnableFlavors.add("fcinter");
            numCount = new HashMap<>();

            mCloseStickyView = view.findViewById(R.id.sticky_closer_btn);
            mLabelStickyView = view.findViewById(R.id.sticky_label_publicidad);
            mBannerLay = view.findViewById(R.id.banner_layout);

            // When the ad structure is unavailable, the banner container and its label are hidden
            // up front.
            if (!AdHelper.isDFPStructureAvailable() && mBannerLay != null) {
                mBannerLay.setVisibility(View.GONE);
                mLabelStickyView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void loadSticky() {
        // Does nothing until an item is set and init has found the close button. The button is
        // hidden first so it cannot be tapped before the new ad has loaded.
        if (ueAdItemSticky != null && mCloseStickyView != null) {
            mCloseStickyView.setVisibility(View.GONE);
            OnBannerViewListener onBannerViewListener = new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {
                    loaded = true;
                    if (mCloseStickyView != null) {
                        UEBannerView bannerView = mBannerLay.findViewById(R.id.bannerview);
                        // A 1px-wide ad hides the whole sticky
                        if (bannerView != null && bannerView.getAdViewSize() != null && bannerView.getAdViewSize().getWidth() == 1) {
                            mCloseStickyView.setVisibility(View.GONE);
                            mBannerLay.setVisibility(View.GONE);
                            mLabelStickyView.setVisibility(View.GONE);
                        } else {
                            mLabelStickyView.setVisibility(View.VISIBLE);
                            // The close button appears 5000 ms after the load, and only if the
                            // banner is still visible then. A sticky hidden in the meantime
                            // therefore stays closed.
                            mCloseStickyView.postDelayed(() -> {
                                if (mBannerLay.getVisibility() == View.VISIBLE) {
                                    mCloseStickyView.setVisibility(View.VISIBLE);
                                }
                            }, 5000);
                            // Closing hides the banner, the label and the button together.
                            mCloseStickyView.setOnClickListener(v -> {
                                mCloseStickyView.setVisibility(View.GONE);
                                mLabelStickyView.setVisibility(View.GONE);
                                mBannerLay.setVisibility(View.GONE);
                            });
                        }
                    }
                }

                @Override
                public void onBannerViewAdFailedToLoad(int i) {
                    loaded = false;
                }
            };

            // isAdsSimulation returns false in this code, so the real banner request through
            // AdHelper is the path taken.
            if (!Utils.isAdsSimulation()) {
                AdHelper.getInstance().loadBannerView(ueAdItemSticky, mBannerLay, true, onBannerViewListener);
            } else {
                TextView textView = null;
                // Simulation only fills the text view for a bottom-fixed item. Otherwise textView
                // stays null and nothing is shown.
                if (ueAdItemSticky.getFixedPosition().equals("bottom")) {
                    textView = mBannerLay.findViewById(R.id.textView);
                }
                if (textView != null) {

                    // Reads the previous count for this ad unit id, 0 if absent, and
                    // pre-increments it into the label. The first run shows "unitA (1)" and the
                    // next "unitA (2)"; the incremented value is stored back.
                    int numAd = (numCount != null && numCount.containsKey(ueAdItemSticky.getAdUnitId())) ? numCount.get(ueAdItemSticky.getAdUnitId()) : 0;
                    String before = ueAdItemSticky.getAdUnitId().concat(" (" + ++numAd + ")");
                    if (numCount != null) {
                        numCount.put(ueAdItemSticky.getAdUnitId(), numAd);
                    }
                    textView.setText(before);
                    textView.setVisibility(View.VISIBLE);
                    mBannerLay.setVisibility(View.VISIBLE);
                    mLabelStickyView.setVisibility(View.VISIBLE);
                    // Calls the success callback directly, so the simulated sticky goes through
                    // the same visibility and close-button logic as a real load.
                    onBannerViewListener.onBannerViewAdLoaded();
                }
            }
        }
    }

    @Override
    public boolean isStickyInitialized() {
        return ueAdItemSticky != null;
    }

    @Override
    public boolean isStickyLoaded() {
        return loaded;
    }

    @Override
    public boolean isStickyFlavorEnabled() {
        // True only after init has run with a non-null view, because that is where the list is
        // built with this entry.
        return stickyEnableFlavors != null && stickyEnableFlavors.contains("fcinter");
    }

    @Override
    public boolean isAdUnitSticky(UEAdItem ueAdItem) {
        // A slot matches when the flavor and container are ready, it shares the sticky item's ad
        // unit id and position, and it is fixed at the bottom.
        return isStickyFlavorEnabled()
                && mBannerLay != null
                && ueAdItemSticky != null
                && ueAdItem != null
                && TextUtils.equals(ueAdItemSticky.getAdUnitId(), ueAdItem.getAdUnitId())
                && TextUtils.equals("bottom", ueAdItem.getFixedPosition())
                && ueAdItemSticky.getPosition() == ueAdItem.getPosition();

    }

    @Override
    public void setHuecoSticky(UEAdItem adItemBottoms) {
        // Resetting loaded makes isStickyLoaded false until the new item reports a successful
        // load.
        ueAdItemSticky = adItemBottoms;
        loaded = false;
    }

    @Override
    public void setFixedPosition(List<UEAdItem> huecos) {
        // Takes the first item fixed at the bottom. A null list, or one without such an item,
        // leaves the current sticky item unchanged.
        if (huecos != null) {
            for (UEAdItem ueAdItem : huecos) {
                if (TextUtils.equals(ueAdItem.getFixedPosition(), "bottom")) {
                    setHuecoSticky(ueAdItem);
                    break;
                }
            }
        }
    }

}
