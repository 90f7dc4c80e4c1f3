/*
 * Shows one news article in a scrolling detail screen built on the parent detail fragment, and
 * places ads, comments, a list of more news and a Taboola feed around it. The parent drives
 * loading: getJSONFromUrl picks the address, parseItem turns the fetched JSON into the item,
 * getCellsList orders the cells, and the view-type and view-holder hooks render them.
 * onPopulateCMSItemFinish then appends comments, more-news rows and the feed below the cells. Ad
 * slots come from AdHelper through getHuecosList, and getHuecosPositions maps each slot's
 * paragraph number to a cell index using the counts that getCellsList records. A host or parent
 * fragment implementing OnNoticiaDetailListener supplies the menu item that selects the ad unit
 * and analytics channel, and the more-news list.
 */
package es.telvaro.gazzanet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLive;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UETaboolaConfig;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MultimediaVideoCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UENoticiaDetailFragment;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;
import com.ue.projects.framework.videos.ima.UEIMAVideoActivity;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.activities.LoginActivity;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.analitica.VideoAnalyticListener;
import es.telvaro.gazzanet.data.GazzanetMultimediaVideo;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.dfp.taboola.TaboolaCMSItem;
import es.telvaro.gazzanet.dfp.taboola.TaboolaFeedViewHolder;
import es.telvaro.gazzanet.holders.NoticiaItemViewHolder;
import es.telvaro.gazzanet.holders.SectionPortadillaViewHolder;
import es.telvaro.gazzanet.holders.noticias.CommentsViewHolder;
import es.telvaro.gazzanet.holders.noticias.EntradillaItemViewHolder;
import es.telvaro.gazzanet.holders.noticias.FirmasViewHolder;
import es.telvaro.gazzanet.holders.noticias.LadilloViewHolder;
import es.telvaro.gazzanet.holders.noticias.LiveViewHolder;
import es.telvaro.gazzanet.holders.noticias.MCMultimediaVideoViewHolder;
import es.telvaro.gazzanet.holders.noticias.TextItemViewHolder;
import es.telvaro.gazzanet.holders.noticias.TituloViewHolder;
import es.telvaro.gazzanet.holders.noticias.WebViewWithBaseURLViewHolder;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;
import es.telvaro.gazzanet.parser.GazzanetParse;
import es.telvaro.gazzanet.utils.IStickyManager;
import es.telvaro.gazzanet.utils.StickyManager;
import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.teads.sdk.renderer.InReadAdView;

/**
 * Also receives comment events (login request, comment count) from CommentsViewHolder, which is
 * bound with this fragment as its listener.
 */
public class NoticiaDetailFragment extends UENoticiaDetailFragment<UEAdItem> implements CommentsViewHolder.OnCommentListener {


    /**
     * Ad model for ordinary articles; getAdModel switches to the video model for articles in the
     * video section.
     */
    private static final String AD_MODEL = "post";
    private static final String AD_MODEL_VIDEO = "post_video";
    /**
     * Placement text in the Taboola config that onCreate swaps for TYPE_VIDEO on video articles.
     */
    private static final String TYPE_ARTICLE = "Article";
    private static final String TYPE_VIDEO = "Video";

    /**
     * Prefix passed to AdHelper for every ad lookup of this screen: slot list, positions and
     * full-screen ads.
     */
    public static final String ADUNIT_PREFIX = "post_";
    private int colorSection;

    /**
     * Ad slots for this article, built once by getHuecosList and dropped in onDetach so a later
     * call builds them again.
     */
    protected List<UEAdItem> mListHuecos;
    /**
     * Extra view-type ids start where the parent's ids end. The explicit super call reads the
     * parent's count, not this class's override, so these ids sit right after the parent's own.
     */
    protected int TYPE_INSTAGRAM_CMS_ITEM_CELL = super.getViewTypeCountCustomization();
    protected int TYPE_ELEMENT_VIDEO = TYPE_INSTAGRAM_CMS_ITEM_CELL + 1;
    protected int TYPE_ELEMENT_LIVE = TYPE_ELEMENT_VIDEO + 1;
    /**
     * Filled when the firmas cell is bound and read by onNoticiaVideoClick, so the firmas cell
     * must have been bound before a video click.
     */
    private String mPublicationDate;
    /**
     * Slot whose position is 10000 in getHuecosPositions; it is shown inside the in-evidenza block
     * of the more-news list, not between paragraphs.
     */
    private UEAdItem mHuecoOverInEvidenza;
    /**
     * Created once by addMoreNewsContent before the fifth more-news item; fragmentIsVisibleToUser
     * reloads the ad into it each time the page becomes visible.
     */
    private LinearLayout mHuecoInEvidenzaContainer;
    private TaboolaCMSItem mTaboolaCMSItem;
    private TaboolaFeedViewHolder mTaboolaViewHolder;
    /**
     * Set by onBindViewHolderTaboola once a holder exists and has been bound; while false,
     * populateCMSItem and fragmentIsVisibleToUser keep trying to bind.
     */
    public boolean taboolaReady = false;
    /**
     * Teads slot inflated by getHuecoView; its children are removed in onDetach and onDestroy.
     */
    private FrameLayout mTeadsView;
    protected IStickyManager mStickyManager;
    /**
     * Banner container of the first bottom slot in the list; onScrollChanged moves its banner to
     * mTopleftLayout, the overlay layout, when the slot scrolls out of view and back when it
     * returns.
     */
    private View mTopleftHuecoContainer;
    private View mTopleftLayout;
    /**
     * Per ad unit id, how many times loadHueco has filled it in ads simulation mode; the count is
     * shown next to the id.
     */
    Map<String, Integer> numCount = new HashMap<>();
    private OnNoticiaDetailListener mOnNoticiaDetailListener;
    private OnRelacionadosListener mRelacionadosListener;


    /**
     * Number of cell slots taken by the main image or video, added in getCellsList and used by
     * getHuecosPositions to place slots after the body. The video adds two, the image one.
     */
    private int countMainMultimediaElement = 0;


    public NoticiaDetailFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String link, String nextTitle, String previousTitle, boolean autoExecTask, String idSection, String currentSection) {
        NoticiaDetailFragment fragment = new NoticiaDetailFragment();
        fragment.setArguments(getBundleArgs(noticiaItem, link, nextTitle, previousTitle, autoExecTask, idSection, currentSection));
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String nextTitle, String previousTitle, boolean autoExecTask, String idSection, String currentSection) {
        // Same as the full factory without a link, so the article is taken from the NoticiaItem.
        return newInstance(noticiaItem, null, nextTitle, previousTitle, autoExecTask, idSection, currentSection);
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String nextTitle, String previousTitle, String idSection) {
        // Starts loading at once (autoExecTask true) with no current section.
        return newInstance(noticiaItem, null, nextTitle, previousTitle, true, idSection, null);
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String idSection) {
        return newInstance(noticiaItem, null, null, null, true, idSection, null);
    }

    public static NoticiaDetailFragment newInstance(NoticiaItem noticiaItem) {
        // Takes the section from the item itself, so noticiaItem must not be null here.
        return newInstance(noticiaItem, null, null, null, true, noticiaItem.getSectionId(), null);
    }

    public static NoticiaDetailFragment newInstance(String link) {
        // Opens an article by its address only; with no NoticiaItem, parseItem cannot fill a
        // missing section id.
        return newInstance(null, link, null, null, true, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent reads the arguments first, so cmsItem is available for the video check and
        // the link below.
        super.onCreate(savedInstanceState);


        // The Taboola item is built only when Taboola is on and the master config has a Taboola
        // section; otherwise mTaboolaCMSItem stays null and is bound as null later.
        if (AdHelper.isTaboolaEnable(getContext())) {

            UETaboolaConfig taboolaConfig = UEMaster.getMaster(getContext()).getmConfig().getTaboolaConfig();

            if (taboolaConfig != null) {
                String pageType = taboolaConfig.getPageType();
                String placement = taboolaConfig.getPlacement();
                // For video articles the page type becomes "video" and every "Article" in the
                // placement becomes "Video", e.g. placement "Mid Article" turns into "Mid Video";
                // a null placement stays null.
                if (isTypeVideo()) {
                    pageType = TYPE_VIDEO.toLowerCase();
                    placement = taboolaConfig.getPlacement() != null ? taboolaConfig.getPlacement().replace(TYPE_ARTICLE, TYPE_VIDEO) : taboolaConfig.getPlacement();
                }

                // A null usaTaboola flag counts as false, and a missing link is passed as an empty
                // string.
                mTaboolaCMSItem = new TaboolaCMSItem(
                        taboolaConfig.getUsaTaboola() != null && taboolaConfig.getUsaTaboola(),
                        taboolaConfig.getPublisher(),
                        pageType,
                        taboolaConfig.getMode(),
                        placement,
                        (cmsItem != null && !TextUtils.isEmpty(cmsItem.getLink())) ? cmsItem.getLink() : "");

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets onOptionsItemSelected receive the favourite action.
        setHasOptionsMenu(true);
        // Set before calling the parent so the section color is in place for the title and ladillo
        // holders created from it.
        colorSection = R.color.noticia_background;
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        errorText.setPadding(10, 10, 10, 10);


        if (rootView != null) {
            // The caption view of the parent layout is always hidden in this screen.
            rootView.findViewById(R.id.ue_noticias_detail_pie_foto).setVisibility(View.GONE);
            // Overlay that onScrollChanged fills with the bottom banner while its inline slot is
            // off screen.
            mTopleftLayout = rootView.findViewById(R.id.layout_topleft);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Parent fragments are asked first; the host context is used only when none of them
        // provides the listener.
        mOnNoticiaDetailListener = Utils.getOnNoticiaDetailListenerFromParents(getParentFragment());

        if (mOnNoticiaDetailListener == null && context instanceof OnNoticiaDetailListener) {
            mOnNoticiaDetailListener = (OnNoticiaDetailListener) context;
        }

        // The related-news listener is taken only from the host; when absent, more-news clicks
        // open CMSSingleDetailActivity instead.
        if (mRelacionadosListener == null && context instanceof OnRelacionadosListener) {
            mRelacionadosListener = (OnRelacionadosListener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        mOnNoticiaDetailListener = null;

        // Dropping the list makes getHuecosList build a fresh one after the fragment is attached
        // again.
        if (mListHuecos != null) {
            mListHuecos.clear();
            mListHuecos = null;
        }
        // The Taboola holder is recycled and forgotten so addTaboolaContent creates a new one next
        // time.
        if (mTaboolaViewHolder != null) {
            mTaboolaViewHolder.recycleHolder();
            mTaboolaViewHolder = null;
        }

        if (mTeadsView != null) {
            mTeadsView.removeAllViews();
        }


        super.onDetach();
    }


    @Override
    public void onDestroy() {

        if (mTeadsView != null) {
            mTeadsView.removeAllViews();
        }

        super.onDestroy();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent handles its own scroll work first; the banner swap below only runs once
        // getHuecoView has marked a bottom slot and the scroll view exists.
        super.onScrollChanged(l, t, oldl, oldt);

        if (mTopleftHuecoContainer != null && mScrollView != null) {
            Rect hitRect = new Rect();
            mScrollView.getHitRect(hitRect);

            // True while any part of the inline slot is on screen. getLocalVisibleRect fills
            // hitRect with the slot's visible part, so the value set just above is overwritten.
            if (mTopleftHuecoContainer.getLocalVisibleRect(hitRect)) {
                //El hueco esta visible volver a poner el layer

                View vw = mTopleftLayout.findViewById(R.id.bannerview);

                // In simulation mode the slot holds a text view instead of a banner, so that view
                // is the one moved.
                if (Utils.isAdsSimulation()) {

                    vw = mTopleftLayout.findViewById(R.id.textView);
                }

                // Only acts when the banner is currently in the overlay; it is moved back inline,
                // the overlay is hidden and the content loses the bottom padding it had for the
                // overlay.
                if (vw != null) {

                    if (mTopleftLayout instanceof ViewGroup) {
                        ((ViewGroup) mTopleftLayout).removeView(vw);
                    }

                    if (mTopleftHuecoContainer instanceof ViewGroup) {
                        ((ViewGroup) mTopleftHuecoContainer).addView(vw);
                    }
                    mTopleftLayout.setVisibility(View.GONE);
                    mNoticiaContentView.setPadding(0, 0, 0, 0);

                }

            } else {
                //Quitar el layer

                View vw = mTopleftHuecoContainer.findViewById(R.id.bannerview);

                if (Utils.isAdsSimulation()) {

                    vw = mTopleftHuecoContainer.findViewById(R.id.textView);
                }


                if (vw != null) {

                    if (mTopleftHuecoContainer instanceof ViewGroup) {

                        // The slot keeps the banner's height as its minimum so the content above
                        // does not jump when the banner leaves it.
                        mTopleftHuecoContainer.setMinimumHeight(vw.getMeasuredHeight());

                        ((ViewGroup) mTopleftHuecoContainer).removeView(vw);
                    }


                    if (mTopleftLayout instanceof ViewGroup) {

                        ((ViewGroup) mTopleftLayout).addView(vw);
                        mTopleftLayout.setVisibility(View.VISIBLE);
                        // Bottom padding of banner height plus 40 pixels keeps the last content
                        // clear of the overlay; e.g. a 100 px banner gives 140 px padding.
                        mNoticiaContentView.setPadding(0, 0, 0, vw.getMeasuredHeight() + 40);
                    }


                }

                // Runs on every scroll while the slot is hidden: with the banner already in the
                // overlay, the slot height and padding are kept at banner height plus 40.
                vw = mTopleftLayout.findViewById(R.id.bannerview);

                if (Utils.isAdsSimulation()) {

                    vw = mTopleftLayout.findViewById(R.id.textView);
                }


                if (mTopleftHuecoContainer instanceof ViewGroup && vw != null) {

                    mTopleftHuecoContainer.setMinimumHeight(vw.getMeasuredHeight() + 40);
                    mNoticiaContentView.setPadding(0, 0, 0, vw.getMeasuredHeight() + 40);

                }
            }


        }
    }

    //region BaseAdsFragment

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    @Override
    protected Integer[] getHuecosPositions() {

        // Slot indices come from AdHelper as paragraph numbers, with -1 and 10000 as special
        // values, and are rewritten in place into cell indices of the list built by getCellsList.
        getAdUnit();
        Integer[] arrPotPos = AdHelper.getInstance().getAdsPositionsByModel(ADUNIT_PREFIX, getAdUnit(), getAdModel());

        // Slots are matched to positions by index, so this list must hold the slots in the same
        // order as the positions array and at least as many.
        List<UEAdItem> items = getHuecosList();

        if (arrPotPos != null) {

            int numHuecos = arrPotPos.length;

            Integer lastPos = null;
            // Number of body elements; getCellsList puts title, entradilla, firmas and main media
            // before them.
            final int count = getNoticiaItem().getElementsArray().size();

            //Roba  se debe cargar desde el final de las noticias.
            int roba = -1;

            // Each slot placed inline adds one row to the list, so later slots are shifted by the
            // number already placed.
            int displacement = 0;

            // Worked example: positions [0, 3, -1, 10000], 10 body elements,
            // getCountBeforeElements 3, one main media element, paragraph beginnings 0 and 4. Slot
            // 0 lands at 0, slot 1 at 4+3+1=8, slot 2 becomes 10+3+1+2=16 after the loop, and slot
            // 3 is taken out as mHuecoOverInEvidenza and set to -1, giving [0, 8, 16, -1].
            for (int i = 0; i < numHuecos; i++) {
                final int iPosition = arrPotPos[i];

                //Roba sacada aparte porque se tiene que mostrar al final de las noticias
                if (iPosition == 10000) {
                    mHuecoOverInEvidenza = items.get(i);
                    arrPotPos[i] = -1;

                } else if (iPosition == -1) {
                    roba = i;

                } else if (iPosition != -1 && iPosition != 10000) {

                    // Cell index, inside the body elements, where paragraph iPosition starts, or
                    // -1 when the article has no such paragraph.
                    int currentParagraphBegin = getNoticiaItem().getParagraphBeginning(iPosition);

                    // An article with no body elements but a main image or video still gets its
                    // slot at position 1, placed at the start of the body, which here is right
                    // after the media.
                    if (count == 0 && iPosition == 1 && countMainMultimediaElement > 0) {
                        currentParagraphBegin = 0;
                    }

                    if (currentParagraphBegin != -1) {

                        // Position 0 stays at the very top of the list, above the title; other
                        // positions are moved past the cells that precede the body.
                        if (iPosition != 0) {
                            currentParagraphBegin += getCountBeforeElements();
                        }

                        currentParagraphBegin += displacement;

                        // When a slot would land one index before the previous slot it is moved to
                        // that slot's index; e.g. lastPos 8 and a computed 7 becomes 8.
                        if (lastPos != null && currentParagraphBegin == lastPos - 1) {
                            currentParagraphBegin += 1;
                        }

                        lastPos = currentParagraphBegin;
                        arrPotPos[i] = lastPos;

                        displacement++;
                    } else {
                        // Paragraphs the article does not have get -1 so the slot is not shown
                        // inline.
                        arrPotPos[i] = -1;
                    }
                }
            }

            if (roba != -1) {
                // The -1 slot goes after the body, the leading cells, the main media and every
                // inline slot placed above.
                arrPotPos[roba] = count + getCountBeforeElements() + countMainMultimediaElement + displacement;
            }

        }
        return arrPotPos;
    }


    @Override
    protected List<UEAdItem> getHuecosList() {
        // The list is built once per attachment; it needs cmsItem, since the article link is part
        // of the request.
        if (mListHuecos == null) {
            mListHuecos = AdHelper.getInstance().getAdsListByModelWithPrefix(ADUNIT_PREFIX, getAdUnit(), getAdModel(), cmsItem.getLink());
            // The sticky manager is told which slots have a fixed position so it can show them
            // itself; loadHueco hides the sticky ones.
            if (getStickyManager() != null) {
                getStickyManager().setFixedPosition(mListHuecos);
            }
        }
        return mListHuecos;
    }


    private String getAdModel() {
        if (isTypeVideo()) {
            // Video articles use the video ad model for slots and positions.
            return AD_MODEL_VIDEO;
        }
        return AD_MODEL;
    }


    private boolean isTypeVideo() {
        // Video articles are those whose section name is "video", the lower-cased TYPE_VIDEO.
        return cmsItem != null && TextUtils.equals(cmsItem.getSectionName(), TYPE_VIDEO.toLowerCase());
    }


    @Override
    public void startLoadHuecos() {
        // The parent places and loads the inline slots first; full-screen ads and stickies follow.
        super.startLoadHuecos();


        //Load full screen ads
        showFullScreenAds();

        //Load stickies
        if (mListHuecos != null
                && mAdapter != null
                && getStickyManager() != null
                && (!getStickyManager().isStickyLoaded() || reloadAdsWhenVisibilityChanges())) {
            // Because reloadAdsWhenVisibilityChanges returns true here, stickies are loaded again
            // on every call where list, adapter and sticky manager all exist, not only the first
            // time.
            getStickyManager().loadSticky();
        }
    }

    @Override
    protected View getHuecoView(int position, UEAdItem item, ViewGroup parent) {
        // Returns null when the fragment is not attached to an activity.
        View vR = null;
        //Inflar la vista del hueco
        if (getActivity() != null) {

            // The slot with id "roba_teads" gets the Teads layout, remembered so its children can
            // be cleared on detach and destroy.
            if (TextUtils.equals("roba_teads", item.getId())) {
                //Teads view
                vR = View.inflate(getContext(), R.layout.teads_layout_list_item, null);

                mTeadsView = (FrameLayout) vR;

            } else {

                vR = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);
                // Only a non-sticky bottom slot at position 0 becomes the inline slot watched by
                // onScrollChanged; every other banner slot is inflated hidden.
                if (!getStickyManager().isAdUnitSticky(item) && position == 0 && TextUtils.equals("bottom", item.getFixedPosition())) {
                    mTopleftHuecoContainer = vR.findViewById(R.id.layout_banner);
                } else {
                    vR.setVisibility(View.GONE);
                }
            }
        }
        return vR;
    }

    @Override
    protected void loadHueco(final View huecoView, final UEAdItem listItem) {

        if (huecoView != null) {
            // The log tag names the parent class.
            Log.d("UECMSItemDetailFragment", "loadHueco: " + listItem.getAdUnitId());

            // Sticky slots are shown by the sticky manager, so their inline view is hidden and
            // nothing is loaded into it.
            if (getStickyManager().isAdUnitSticky(listItem)) {
                huecoView.setVisibility(View.GONE);
                return;
            }

            if (!Utils.isAdsSimulation()) {
                AdHelper.getInstance().loadBannerView(listItem, huecoView, true);
            } else {
                TextView textView = null;

                // In simulation mode the bottom slot's text view may have been moved by
                // onScrollChanged, so it is looked up in the overlay first, then in the inline
                // slot, then in the slot's own view.
                if (listItem.getFixedPosition().equals("bottom")) {

                    if (mTopleftLayout != null && mTopleftLayout instanceof ViewGroup && ((ViewGroup) mTopleftLayout).getChildCount() > 0) {
                        textView = (TextView) mTopleftLayout.findViewById(R.id.textView);
                    } else if (mTopleftHuecoContainer != null && mTopleftHuecoContainer instanceof ViewGroup && ((ViewGroup) mTopleftHuecoContainer).getChildCount() > 0) {
                        textView = (TextView) mTopleftHuecoContainer.findViewById(R.id.textView);
                    } else {
                        textView = (TextView) huecoView.findViewById(R.id.textView);
                    }
                } else {
                    textView = (TextView) huecoView.findViewById(R.id.textView);
                }

                // Simulated ad: show the ad unit id and how many times it has been loaded
                if (textView != null && numCount != null) {
                    // Counts loads per ad unit id: the first load of unit "x" shows "x (1)", the
                    // next "x (2)".
                    final int count = (numCount.containsKey(listItem.getAdUnitId()) ? numCount.get(listItem.getAdUnitId()) : 0) + 1;
                    numCount.put(listItem.getAdUnitId(), count);
                    textView.setText(listItem.getAdUnitId().concat(" (" + count + ")"));
                    textView.setVisibility(View.VISIBLE);
                    huecoView.setVisibility(View.VISIBLE);
                }

            }


        }
    }


    @Override
    protected void pauseHueco(View view) {

        // Teads slots keep their ad view in the view tag; for them pausing only logs the ad view
        // id.
        if (view.getId() == R.id.ue_teads_container) {

            final InReadAdView inReadAdView = (InReadAdView) view.getTag();

            if (inReadAdView == null)
                return;

            Log.d("UECMSItemDetailFragment", "PauseHueco - Teads id: " + inReadAdView.getId());

        } else {
            // Other slots pause the banner they contain, if it has been added.
            UEBannerView bannerView = (UEBannerView) view.findViewById(R.id.bannerview);

            if (bannerView != null) {
                bannerView.pause();
            }
        }
    }


    @Override
    protected void resumeHueco(View view) {

        // Mirrors pauseHueco: Teads slots only log, banner slots resume their banner.
        if (view.getId() == R.id.ue_teads_container) {

            final InReadAdView inReadAdView = (InReadAdView) view.getTag();

            if (inReadAdView == null)
                return;

            Log.d("UECMSItemDetailFragment", "Resuma Hueco - Teads id:" + inReadAdView.getId());

        } else {
            UEBannerView bannerView = (UEBannerView) view.findViewById(R.id.bannerview);

            if (bannerView != null) {
                bannerView.resume();
            }

        }
    }


    @Override
    public void refreshDataChildren(Bundle bundle) {

        //cuando est4 en version lite entonces refrescar los datos

        if (cmsItem != null && cmsItem.isLiteVersion()) {
            launchCMSItemTask(Utils.generateJsonNoticia(getNoticiaItem().getId(), getNoticiaItem().getSectionId()));
        }
    }

    protected int getViewTypeCountCustomization() {
        // Four more type ids than the parent, which covers the three ids declared above, each one
        // past the previous.
        return super.getViewTypeCountCustomization() + 4;
    }

    /**
     * Instagram, live and video cells get the ids declared above; every other cell keeps the
     * parent's type.
     */
    protected int getItemViewTypeCustomization(CMSCell item, int position) {
        if (item instanceof ElementInstagram) {
            return TYPE_INSTAGRAM_CMS_ITEM_CELL;
        } else if (item instanceof ElementLive) {
            return TYPE_ELEMENT_LIVE;
        } else if (item instanceof MultimediaVideo) {
            return TYPE_ELEMENT_VIDEO;
        } else {
            return super.getItemViewTypeCustomization(item, position);
        }
    }

    /**
     * Order of the list: title, optional entradilla, firmas, main image or video, then the body
     * elements. The counts recorded here let getHuecosPositions turn paragraph numbers into list
     * indices.
     */
    public ArrayList<CMSCell> getCellsList() {
        ArrayList<CMSCell> list = new ArrayList<>();

        int countBeforeTitleLine = 0;

        // The title cell is always first, so countBeforeTitleLine starts at one.
        list.add(new ElementTitulo(cmsItem.getTitulo(), cmsItem.getCintillo()));

        countBeforeTitleLine++;

        if (!TextUtils.isEmpty(cmsItem.getEntradilla())) {
            list.add(new ElementEntradilla(cmsItem.getEntradilla()));
            countBeforeTitleLine++;
        }

        // Firmas is always added; it is counted in the next line instead of in
        // countBeforeTitleLine.
        list.add(new ElementFirmas(getNoticiaItem().getFirmas(), cmsItem.getPublishedAt()));

        // Cells above the body: title, entradilla when present, and firmas; e.g. with an
        // entradilla this is 3, without one 2.
        int countBeforeMultimediaElements = countBeforeTitleLine + 1;

        super.setCountBeforeTitleLine(countBeforeMultimediaElements);

        // The multimedia entry under key "1" is shown as the main element: as an image when it is
        // a MultimediaImagen.
        MultimediaImagen imagen = getImagePrincipalVertical();

        if (imagen != null) {
            list.add(imagen);
            countMainMultimediaElement++;
        }

        Multimedia multimedia = (Multimedia) getNoticiaItem().getMultimedia().get("1");

        // A main GazzanetMultimediaVideo lowers the count of cells before the body by one and
        // raises countMainMultimediaElement by two; e.g. with entradilla the count goes from 3 to
        // 2.
        if (multimedia instanceof GazzanetMultimediaVideo) {
            list.add(multimedia);
            countBeforeMultimediaElements--;
            countMainMultimediaElement++;
            countMainMultimediaElement++;
        }

        super.setCountBeforeElements(countBeforeMultimediaElements);

        list.addAll(getNoticiaItem().getElementsArray());

        return list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // Dispatches the three view-type ids added by this class; any other id is left to the
        // parent.
        if (viewType == TYPE_INSTAGRAM_CMS_ITEM_CELL) {
            return onCreateViewHolderInstagramCell(parent);
        } else if (viewType == TYPE_ELEMENT_LIVE) {
            return onCreateViewHolderLiveCell(parent);
        } else if (viewType == TYPE_ELEMENT_VIDEO) {
            return onCreateViewHolderVideoCell(parent);
        } else {
            return super.onCreateViewHolderItem(parent, viewType);
        }

    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup parent) {
        return WebViewWithBaseURLViewHolder.onCreateViewHolderWebViewCell(parent);
    }

    @Override
    protected void onBindViewHolderWebViewCell(WebViewCellViewHolder holder, CMSCell cell) {
        // Holders created by onCreateViewHolderWebViewCell are WebViewWithBaseURLViewHolder, which
        // are bound with a fixed base address for the web content.
        if (holder instanceof WebViewWithBaseURLViewHolder) {
            ((WebViewWithBaseURLViewHolder) holder).onBindViewHolderWebViewCell(cell, "http://www.portal.example");
        }
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cell) {

        // Video and live holders are bound here; all other holders are bound by the parent.
        if (holder instanceof MultimediaVideoCellViewHolder) {
            onBindViewHolderVideoCell(holder, cell);
        } else if (holder instanceof LiveViewHolder) {
            onBindViewHolderLiveCell(holder, cell);
        } else {
            super.onBindViewHolderItem(holder, position, cell);
        }

    }

    @Override
    public MultimediaImagen getImagePrincipalVertical() {
        // Returns the entry under key "1" only when it is an image, else null; getCellsList uses
        // the same entry for the main video.
        Multimedia multi = (Multimedia) getNoticiaItem().getMultimedia().get("1");

        if (multi instanceof MultimediaImagen) {
            return (MultimediaImagen) multi;
        }
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        // Title holders get the section color set in onCreateView.
        return TituloViewHolder.onCreateViewHolderTitle(parent, viewType, colorSection);
    }

    @Override
    protected void onBindViewHolderTitle(com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder holder, int position, CMSCell cmsCell, boolean existsMediaproMessage) {
        // The title is bound with the article's antetitulo and only while the fragment has an
        // activity and an article.
        if (getActivity() != null && getNoticiaItem() != null) {
            ((TituloViewHolder) holder).onBindViewHolderTitle(position, cmsCell, getNoticiaItem().getAntetitulo());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup parent, int viewType) {
        return EntradillaItemViewHolder.onCreateViewHolderEntradillaCell(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        return FirmasViewHolder.onCreateViewHolderFirmas(parent, viewType);
    }

    @Override
    protected void onBindViewHolderFirmas(com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder holder, int position, CMSCell cmsCell) {
        if (getActivity() != null && getNoticiaItem() != null) {

            // Stores the full publication date for onNoticiaVideoClick and passes the same date
            // formatted as hours and minutes to the holder.
            mPublicationDate = getNoticiaItem().getPublishedAt();
            String timeFormatted = getNoticiaItem().getPublishedAt("HH:mm");
            ((FirmasViewHolder) holder).onBindViewHolderFirmas(cmsCell, mPublicationDate, timeFormatted, getNoticiaItem().getLink(), getNoticiaItem().getType());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup parent, int viewType) {
        // The section color resource is resolved to a color value; requireContext throws if the
        // fragment is not attached.
        int color = ContextCompat.getColor(requireContext(), colorSection);
        return LadilloViewHolder.onCreateViewHolderLadilloCell(parent, viewType, color);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        return TextItemViewHolder.onCreateViewHolderTextCell(parent, viewType);
    }

    //*************************************
    //****  VIDEO CELL METHODS  *********
    //*************************************

    protected RecyclerView.ViewHolder onCreateViewHolderVideoCell(ViewGroup parent) {
        return MCMultimediaVideoViewHolder.onCreateViewHolderMultimediaVideoCell(parent);
    }

    private TaboolaFeedViewHolder onCreateViewHolderTaboolaCMSItem(ViewGroup parent) {
        return TaboolaFeedViewHolder.Companion.onCreateViewHolder(parent);
    }

    protected void onBindViewHolderVideoCell(RecyclerView.ViewHolder holder, CMSCell cell) {

        // Gazzanet videos are bound as they are; other MultimediaVideo cells are looked up by id
        // in the article's multimedia map and bound only if that entry is a MultimediaVideo.
        if (cell instanceof GazzanetMultimediaVideo) {
            final GazzanetMultimediaVideo multimediaVideo = (GazzanetMultimediaVideo) cell;
            if (holder instanceof MCMultimediaVideoViewHolder) {
                ((MCMultimediaVideoViewHolder) holder).onBindViewHolderMultimediaVideoCell(getContext(), multimediaVideo, this);
            }
        } else if (cell instanceof MultimediaVideo) {
            MultimediaVideo multimediaVideo = (MultimediaVideo) cell;

            Multimedia multimedia = (Multimedia) getNoticiaItem().getMultimedia().get(multimediaVideo.getId());

            if (multimedia instanceof MultimediaVideo) {
                ((MCMultimediaVideoViewHolder) holder).onBindViewHolderMultimediaVideoCell(getContext(), (MultimediaVideo) multimedia, this);
            }
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderLiveCell(ViewGroup parent) {
        return LiveViewHolder.onCreateViewHolderLive(parent);
    }

    protected void onBindViewHolderLiveCell(RecyclerView.ViewHolder holder, CMSCell cell) {
        // The cast assumes only ElementLive cells reach this method, which onBindViewHolderItem
        // ensures through the live holder type.
        ElementLive liveCell = (ElementLive) cell;

        if (holder instanceof LiveViewHolder) {
            ((LiveViewHolder) holder).onBindViewHolderLive(liveCell);
        }

    }


    private void fetchTaboolaInfo() {
        // Only binds while attached and after the content view exists; the holder itself may still
        // be null, in which case nothing happens.
        if (isAdded() && contentView != null) {
            onBindViewHolderTaboola(mTaboolaViewHolder, mTaboolaCMSItem);
        }

    }


    protected void onBindViewHolderTaboola(TaboolaFeedViewHolder holder, CMSCell cell) {
        // taboolaReady is set only when there is a holder to bind, so calls before
        // addTaboolaContent leave it false and the next visibility change tries again.
        if (holder != null) {

            holder.onBindViewHolder(cell);
            taboolaReady = true;
        }
    }


    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();

        //Con esto lo que hacemos es que el hueco dentro de las noticias relacionadas se calcule cuando es visible no antes
        if (getActivity() != null) {

            // The in-evidenza slot is rebuilt each time the page becomes visible: its old view is
            // removed and a fresh banner view is loaded into it.
            if (mHuecoInEvidenzaContainer != null) {

                View content = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);

                mHuecoInEvidenzaContainer.removeAllViews();

                LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                mHuecoInEvidenzaContainer.addView(content, prams);

                loadHueco(content, mHuecoOverInEvidenza);

            }

            // The feed is bound only once the item has loaded and while it is not yet bound.
            if (cmsItem != null && itemLoaded && AdHelper.isTaboolaEnable(getContext()) && !taboolaReady) {
                fetchTaboolaInfo();
            }

            // The favourite snackbar is offered only when the listener has a menu item.
            if (mOnNoticiaDetailListener != null && mOnNoticiaDetailListener.getMenuItem() != null) {
                mOnNoticiaDetailListener.onNoticiaShowFavSnackBar(getView());
            }
        }
    }

    private void showFullScreenAds() {
        // nextPage is true when this page was reached by swiping the pager left or right, and
        // false otherwise.
        final boolean nextPage = mPagerDirection == DETAIL_PAGER_DIRECTION_LEFT || mPagerDirection == DETAIL_PAGER_DIRECTION_RIGHT;

        // Full-screen ads always use the article ad model together with the article link.
        AdHelper.getInstance().requestFullScreenAds(ADUNIT_PREFIX, getActivity(), getAdUnit(), AD_MODEL, cmsItem.getLink(), nextPage);
    }

    private String getAdUnit() {
        // The ad unit comes from the listener's menu item; without a listener or menu item
        // "portada" is used.
        return mOnNoticiaDetailListener != null && mOnNoticiaDetailListener.getMenuItem() != null ? mOnNoticiaDetailListener.getMenuItem().getAdModel() : "portada";
    }


    //region custom methods


    @Override
    protected void populateCMSItem() {

        // Tries to bind the Taboola feed before the parent populates the article; it only succeeds
        // once addTaboolaContent has made the holder.
        if (isAdded() && AdHelper.isTaboolaEnable(getContext()) && !taboolaReady) {

            fetchTaboolaInfo();
        }

        super.populateCMSItem();


    }

    @Override
    public void sendAnalytics() {
        if (getActivity() != null) {
            UEOmnitureTracker omnitureTracker = UETrackingManager.getInstance().getOmnitureTracker();
            // Analytics are sent only when the tracker in use is a GazzanetOmnitureTracker; other
            // trackers get nothing.
            if (omnitureTracker != null && omnitureTracker instanceof GazzanetOmnitureTracker) {

                // The channel is the menu item's analytics id, or an empty string without listener
                // or menu item.
                String omnitureChannel = mOnNoticiaDetailListener != null && mOnNoticiaDetailListener.getMenuItem() != null ? mOnNoticiaDetailListener.getMenuItem().getIdAnalitica() : "";

                ((GazzanetOmnitureTracker) omnitureTracker).trackArticolo(getContext(), omnitureChannel, this.getNoticiaItem());
            }
        }
    }


    //endregion

    @Override
    protected void onNoticiaVideoClick(String section, MultimediaVideo multimediaVideo) {

        // Only Gazzanet videos open the player here; other videos are ignored by this method.
        if (multimediaVideo instanceof GazzanetMultimediaVideo) {

            final GazzanetMultimediaVideo gazzanetMultimediaVideo = (GazzanetMultimediaVideo) multimediaVideo;
            final String videoUrl = gazzanetMultimediaVideo.getVideoUrl();
            String vastAdUrl = null;

            // A video ad address is requested only for videos with advertising and when the ad
            // structure has been loaded.
            if (multimediaVideo.hasPublicidad() && UEDFPStructureContainer.getInstance() != null) {

                if (UEDFPStructureContainer.getInstance().isDFPStructureAvailable()) {
                    vastAdUrl = AdHelper.getInstance().getVideoAdsUrl();
                }
            }

            final Intent intent = new Intent(getContext(), UEIMAVideoActivity.class);

            final VideoAnalyticListener listener = new VideoAnalyticListener();

            if (!TextUtils.isEmpty(vastAdUrl)) {

                String entryVAst = vastAdUrl;

                // On video articles the URL-encoded page type "articolo" in the ad address becomes
                // "video".
                if (isTypeVideo()) {
                    entryVAst = vastAdUrl.replace("tipo_pagina%3Darticolo", "tipo_pagina%3Dvideo");
                }

                intent.putExtra("url_ads", entryVAst);
            }


            // The page address sent to the player is the JSON address with ".json" replaced by
            // ".html".
            String url = cmsItemURL.replace(".json", ".html");

            // Needs mPublicationDate from the firmas binding; every slash in the date becomes a
            // colon.
            String publicationDate = mPublicationDate.replace("/", ":");

            intent.putExtra("url_video", videoUrl);
            intent.putExtra("url", url);
            intent.putExtra("section", mSeccion);
            intent.putExtra("publicationDate", publicationDate);
            intent.putExtra("listener", listener);
            intent.putExtra("channel", getString(R.string.app_name));
            intent.putExtra("site", getString(R.string.notification_name));

            // A failure to start the player is caught and printed so the tap does not crash the
            // screen.
            try {
                startActivity(intent);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    @Override
    public void onNoticiaImageClick(View view, MultimediaImagen imagen) {
        // Image taps are forwarded only when the listener has a menu item.
        if (mOnNoticiaDetailListener != null && mOnNoticiaDetailListener.getMenuItem() != null) {
            mOnNoticiaDetailListener.onNoticiaImageClick(view, imagen);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the favourite action the article JSON is fetched again and handed to the listener
        // with the item; the menu event still goes to the parent afterwards.
        if (item.getItemId() == R.id.action_fav && getContext() != null && isAdded() && getNoticiaItem() != null && getNoticiaItem().getLink() != null) {
            //Favoritos
            String url = Utils.generateJsonNoticia(getNoticiaItem().getId(), getNoticiaItem().getSectionId());
            // A null address is sent as an empty string.
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(url == null ? "" : url, true, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String response) {
                    // The response may arrive after the fragment was detached; it is then dropped.
                    if (!isAdded() || mOnNoticiaDetailListener == null) {
                        return;
                    }
                    mOnNoticiaDetailListener.onNoticiaFavClick(getNoticiaItem(), response);
                }

                @Override
                public void onError(VolleyError error) {
                    Log.d("UECMSItemDetailFragment", "onError: " + error.toString());
                }
            });

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSubtituloClick(String link) {
        Utils.openOnChromeCustomTab(getActivity(), link);
    }

    @Override
    public void onSumarioTitleClick(String link) {
        Utils.openOnChromeCustomTab(getActivity(), link);
    }

    @Override
    public String getJSONFromUrl() {

        // The JSON address is built from id and section; when that yields nothing, the item's own
        // link is used.
        String url = Utils.generateJsonNoticia(cmsItem.getId(), cmsItem.getSectionId());


        return TextUtils.isEmpty(url) ? cmsItem.getLink() : url;
    }


    @Override
    protected void showErrorView() {

        // A failed load of an "articolo_new.json" address is retried once with "articolo.json";
        // that address no longer matches, so a second failure shows the parent's error view.
        if (cmsItemURL != null && cmsItemURL.endsWith("articolo_new.json")) {

            cmsItemURL = cmsItemURL.replaceAll("articolo_new.json", "articolo.json");

            launchCMSItemTask(cmsItemURL);

        } else
            super.showErrorView();
    }


    @Override
    protected CMSItem parseItem(String data, String rules, String rulesAtomos) {

        if (!TextUtils.isEmpty(data)) {

            // Returns null for empty data; otherwise parses with the rules from getRulesJson and
            // keeps the address it was loaded from as the link.
            final CMSItem item = new GazzanetParse().parseItem(getContext(), data, false, rules);

            item.setLink(cmsItemURL);
            // Items parsed without a section take it from the NoticiaItem passed in, when one was
            // (an article opened by its address has none).
            if (TextUtils.isEmpty(item.getSectionId()) && getNoticiaItem() != null) {
                item.setSectionId(getNoticiaItem().getSectionId());
            }
            return item;

        } else {
            return null;
        }
    }


    @Override
    protected void onPopulateCMSItemFinish() {
        super.onPopulateCMSItemFinish();

        // Comments are added first and the more-news list after, so they appear in that order
        // below the article.
        addCommentsToNoticiaContent();

        addMoreNewsContent();
    }

    private void addTaboolaContent() {


        // The holder is created once and reused; onDetach clears it so a new one is made after
        // reattaching.
        if (mTaboolaViewHolder == null) {
            mTaboolaViewHolder = onCreateViewHolderTaboolaCMSItem(mNoticiaContentView);
        }

        // The feed goes at the end of the content, after the more-news rows.
        mNoticiaContentView.addView(mTaboolaViewHolder.itemView);
        onBindViewHolderTaboola(mTaboolaViewHolder, mTaboolaCMSItem);
    }

    private void addMoreNewsContent() {
        // Without a listener or a more-news list nothing is added, not even the Taboola feed.
        if (mOnNoticiaDetailListener == null || mOnNoticiaDetailListener.getMoreNews() == null) {
            return;
        }
        // Headers are added before item 0, item 1 and item 5; e.g. with seven items the list shows
        // header, item, header, four items, the in-evidenza header and slot, then the last two
        // items.
        int count = 0;
        for (final CMSItem item : mOnNoticiaDetailListener.getMoreNews().getCMSList()) {

            String title = null;
            if (count == 0) {
                title = getString(R.string.title_video_piu_visto);
            } else if (count == 1) {
                title = getString(R.string.title_consigliati);
            } else if (count == 5) {
                title = getString(R.string.title_in_evidenza);
                // The in-evidenza slot container is created once, only when getHuecosPositions
                // found a 10000 slot and the fragment has an activity.
                if (mHuecoOverInEvidenza != null && getActivity() != null && mHuecoInEvidenzaContainer == null) {
                    mHuecoInEvidenzaContainer = new LinearLayout(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    mNoticiaContentView.addView(mHuecoInEvidenzaContainer, layoutParams);

                    // The ad is loaded now only if the page is active; otherwise
                    // fragmentIsVisibleToUser loads it when the page becomes visible.
                    if (fragmentActive) {

                        View content = View.inflate(getContext(), R.layout.dfp_roba_list_item, null);

                        mHuecoInEvidenzaContainer.removeAllViews();

                        LinearLayout.LayoutParams prams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        mHuecoInEvidenzaContainer.addView(content, prams);

                        loadHueco(content, mHuecoOverInEvidenza);

                    }
                }
            }

            if (title != null) {
                View section = View.inflate(getContext(), R.layout.section_portadilla_item, null);
                SectionPortadillaViewHolder holder = new SectionPortadillaViewHolder(section);
                holder.onBindViewHolderSection(title);
                mNoticiaContentView.addView(section);
            }

            View item_portadilla = View.inflate(getContext(), R.layout.portadilla_noticia_item, null);
            // Each more-news row is bound at position -1 with a listener that handles sharing and
            // taps; the other callbacks do nothing.
            new NoticiaItemViewHolder(item_portadilla, false).onBind(-1, item, null, new NoticiaItemInteractionListener() {
                @Override
                public void onShareItemClicked(CMSItem cmsItem) {
                    Utils.shareCMSItem(requireContext(), cmsItem);
                }

                @Override
                public void onNoticiaClick(int position, View view) {

                    // Items this app cannot show are opened in a browser tab, with a plain view
                    // intent when no custom tab service is available.
                    if (!Utils.isCMSItemSoportado(item) && getActivity() != null) {

                        com.ue.projects.framework.uecoreeditorial.utils.Utils.openOnChromeCustomTab(getActivity(), item.getLink(), new CustomTabActivityHelper.CustomTabFallback() {
                            @Override
                            public void openUri(Activity activity, Uri uri) {
                                final Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(launchIntent);

                            }

                            @Override
                            public String getCustomAction() {
                                return "android.support.customtabs.action.CustomTabsService";
                            }
                        });

                    } else {


                        // Supported items go to the host's related-news listener, or open in
                        // CMSSingleDetailActivity with the item as argument when there is none.
                        if (mRelacionadosListener != null) {
                            mRelacionadosListener.onNoticiaClicked(item);
                        } else {
                            Bundle args = new Bundle();
                            args.putParcelable("arg_cms_item", item);
                            Intent intent = new Intent(getActivity(), CMSSingleDetailActivity.class);
                            intent.putExtras(args);
                            startActivityForResult(intent, 3741);
                        }
                    }
                }

                @Override
                public void onAlbumClick(int position, View view) {

                }

                @Override
                public void onFlexWidgetItemClick(String url) {

                }

                @Override
                public void onPremiumWidgetItemClick(View widgetView) {

                }

                @Override
                public void onSectionLinkClick(SectionLink sectionLink) {

                }

                @Override
                public void onOpinionClick(int position, View view) {

                }

                @Override
                public void onBlogWidgetItemClick(BlogItem elementSuplemento) {

                }

                @Override
                public View onCreateViewStoriesWidget(StoriesWidget storiesWidget) {
                    return null;
                }
            });
            mNoticiaContentView.addView(item_portadilla);
            count++;
        }

        // The Taboola feed is appended last, after every more-news row.
        if (AdHelper.isTaboolaEnable(getContext())) {
            addTaboolaContent();
        }
    }

    private void addCommentsToNoticiaContent() {

        View commentsView = View.inflate(getContext(), R.layout.noticia_detail_commenti, null);
        CommentsViewHolder viewHolder = new CommentsViewHolder(commentsView);
        // The comments block is bound with the menu item when there is one, and with this fragment
        // as its listener.
        viewHolder.onBind(getNoticiaItem(), mOnNoticiaDetailListener != null ? mOnNoticiaDetailListener.getMenuItem() : null, this);
        mNoticiaContentView.addView(commentsView);

        // Tapping the comments counter scrolls the page to the top of the comments block.
        if (mNoticiaContentView.findViewById(R.id.comments_container) != null)
            mNoticiaContentView.findViewById(R.id.comments_container).setOnClickListener(v -> {
                mScrollView.scrollTo(0, commentsView.getTop());
            });
    }

    /**
     * Shows the number of comments in the comments counter.
     */
    @Override
    public void updateNumComments(int numComments) {
        // Does nothing when the content view or the counter view is missing.
        if (mNoticiaContentView != null) {
            final TextView commentsTextView = (TextView) mNoticiaContentView.findViewById(R.id.numComments);
            if (commentsTextView != null) {
                commentsTextView.setText(String.valueOf(numComments));
            }
        }
    }

    @Override
    public void goToLogin() {
        Intent login = new Intent(getActivity(), LoginActivity.class);
        // Opens the login screen for the comments block with a request code for its result.
        startActivityForResult(login, 517);
    }

    @Override
    protected String getRulesJson(boolean atomos) {

        // Parsing rules are read from the "reglas-gazzanet.json" resource with the parser
        // library's asset helper, for both rule kinds.
        return com.ue.projects.framework.uecmsparser.utils.Utils.getResourceFromTestAssets(getClass(), "reglas-gazzanet.json");
    }

    @Override
    protected int getErrorDrawableResource() {
        return super.getErrorDrawableResource();
    }

    @Override
    protected int getErrorTextResource() {
        return R.string.error_notizie_text;
    }

    protected int getLastPositionToPreload() {
        // Value 8 returned to the parent for how far to preload.
        return 8;
    }

    /**
     * Layout the parent inflates for this screen; it holds the overlay and caption views used in
     * onCreateView.
     */
    protected int getLayoutToLoad() {
        return R.layout.fragment_gazza_noticia_detail;
    }

    protected IStickyManager getStickyManager() {
        // Created on first use from the fragment's view, so the first call must come after the
        // view exists.
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance(getView());
        }

        return mStickyManager;
    }

    protected boolean reloadAdsWhenVisibilityChanges() {
        // Makes startLoadHuecos load the stickies again on each call, not just once.
        return true;
    }

    @Override
    protected void sendMessage(Exception e) {
    }

    /**
     * Implemented by a parent fragment or the host; supplies the more-news list and the menu item
     * that selects the ad unit and analytics channel, and takes the favourite and image events.
     */
    public interface OnNoticiaDetailListener {
        CMSList getMoreNews();

        com.ue.projects.framework.uemenu.datatypes.MenuItem getMenuItem();

        void onNoticiaShowFavSnackBar(View view);

        void onNoticiaFavClick(CMSItem item, String response);

        void onNoticiaImageClick(View view, MultimediaImagen imagen);
    }

    /**
     * Implemented by the host to open a tapped more-news item itself instead of starting
     * CMSSingleDetailActivity.
     */
    public interface OnRelacionadosListener {
        void onNoticiaClicked(CMSItem noticia);
    }
}
