/*
 * Shows one NoticiaItem as a scrolling article. The adapter's cells are created and bound by hand
 * and added to LinearLayouts inside a ScrollView, not to a RecyclerView. populateCMSItem makes the
 * adapter and calls fillListWith, which sets up the header image, header video or WebView player,
 * then addNativeCells creates a holder for each adapter position, binds only the first positions
 * and queues the rest in viewsPendingToLoad. Scroll events bind queued cells and load queued
 * huecos as they become visible, and shift the header by 0.8 of the scroll offset. getCellsList
 * fixes the cell order and counters, and the type, create and bind dispatchers map each cell class
 * to a holder. Scrolling to the title waits until both the cell views and the header image report
 * done through launchMoveToTittle.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDazn;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosarioTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.parsers.noticias.JSONCMSParser;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.asyntask.GetViewsNoticiaAsyncTask;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementApoyos;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementImagenPrincipal;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementSubTitulos;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.AmazonItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ApoyosCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardCompetitorItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardPlayerItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CitaCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ClavesCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ClavesTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DAZNCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.EntrevistaCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.EntrevistaTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.FichaCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.FichaTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GlosarioCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GlosarioTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GraphWebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenPrincipalCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenPrincipalVerticalViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.InstagramCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.LadilloCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MultimediaVideoCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.OListCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.QualifioItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.RankingCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.RankingTitleCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.SubTitulosViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.SumarioCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TwitterTweetViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.UListCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.views.ScrollViewObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic fragment whose type parameter is the item type given to startLoadHueco and loadHueco. It
 * is its own scroll listener, adapter-task listener, holder-action listener, fullscreen listener
 * and card-click listener, which is why holders receive this fragment as their callback target
 * when they are bound.
 */
public class UENoticiaDetailFragment<H> extends UECMSItemDetailFragment<H> implements ScrollViewObservable.OnScrollViewObservableEventListener, GetViewsNoticiaAsyncTask.OnGetNoticiasListener, UECMSItemDetailFragment.OnCMSHolderActionListener, UEVideoFullscreenListener, UECardClickInterface {

    /**
     * Count of view types added by this class. It matches the TYPE_ constants below, which take
     * offsets 0 through 34 from TYPE_ELEMENT_TEXT, and getViewTypeCountCustomization adds it to
     * the parent's count.
     */
    public static final int NUM_TYPES = 35;

    /**
     * Views found in onCreateView. Each stays null when the inflated layout lacks its id or when
     * super.onCreateView returned no root, which is why most uses check for null first.
     */
    protected View mImagenTextContainer, topScrollChild, mNoticiaDetailRelativelayout, noticiaImagenContainer;
    protected ImageView mImageHorizontal;
    protected ImageView mPlayIcon;
    protected TextView mImagenAutor, mImagenTitle;
    protected LinearLayout mNoticiaContentView, mDFPContainer;
    protected ScrollView mScrollView;
    protected WebView mWebView;
    /**
     * Number of leading cells that getCellsList adds before the article's own elements.
     * getCellsList resets it to 0 on each call, and setCountBeforeElements can overwrite it.
     */
    protected int count_before_elements = 0;
    /**
     * Value of count_before_elements at the moment the firmas cell is added, so a vertical
     * principal image added after firmas is not counted here.
     */
    protected int count_before_title_line;
    /**
     * itemView of the first created holder. moveToTittle uses its bottom edge to work out how far
     * down the title ends.
     */
    protected View mTitleView;
    /**
     * Cancelled in launchCreateViewsForContent and onDetach, and set back to null once
     * addNativeCells has put its views in place.
     */
    protected GetViewsNoticiaAsyncTask mViewsTask;
    /**
     * Both must be true before launchMoveToTittle posts moveToTittle. Within this class they are
     * only ever set to true.
     */
    protected boolean loadImageFinished = false, loadViewsFinished = false;
    /**
     * Pre-incremented each time a Claves cell is bound, so the first Claves cell bound gets 1, the
     * next gets 2, and so on.
     */
    protected int num_position = 0;
    /**
     * When the layout has this two-column container, getContentTop uses its top instead of the top
     * of the content LinearLayout.
     */
    protected ViewGroup mContainerTwoColumns;
    /**
     * URL most recently requested for the horizontal header image. A click starts a new load only
     * when the high-quality URL differs from this one.
     */
    protected String urlToLoad;

    //PARA PRECARGAR PORQUE ESTA OCULTO
    protected ArrayList<RecyclerView.ViewHolder> mHolders;
    /**
     * Huecos whose view was off-screen when startLoadHueco ran. checkHuecosPendingToLoad loads
     * each one and removes it once its view becomes visible.
     */
    List<Pair<View, H>> huecosPendingToLoad = new ArrayList<>();
    //PARA PRECARGAR VIEWS
    List<Pair<View, Integer>> viewsPendingToLoad = new ArrayList<>();

    /**
     * Chrome client for the header WebView. It is created only when a graphic, mediapro or dazn
     * header video is played in the WebView.
     */
    private UEWebChromeClient mWebChromeClient;

    /**
     * Set through setVideoFullscreen. While it is true, isScrollEnabled returns false.
     */
    protected boolean mIsVideoFullscreen;

    /*TIPOS*/
    protected final int TYPE_ELEMENT_TEXT = super.getViewTypeCountCustomization();
    /**
     * Type ids are consecutive offsets from the parent's type count, so they never overlap the
     * parent's own ids. If the parent reports N types, text is N, Claves is N + 1 and Amazon is N
     * + 34. The text initializer calls super explicitly, so it reads the parent count and not this
     * class's override, which adds NUM_TYPES.
     */
    protected final int TYPE_ELEMENT_CLAVES = TYPE_ELEMENT_TEXT + 1;
    protected final int TYPE_ELEMENT_CLAVES_TITLE = TYPE_ELEMENT_TEXT + 2;
    protected final int TYPE_ELEMENT_ENTREVISTA = TYPE_ELEMENT_TEXT + 3;
    protected final int TYPE_ELEMENT_ENTREVISTA_TITLE = TYPE_ELEMENT_TEXT + 4;
    protected final int TYPE_ELEMENT_RANKING = TYPE_ELEMENT_TEXT + 5;
    protected final int TYPE_ELEMENT_RANKING_TITLE = TYPE_ELEMENT_TEXT + 6;
    protected final int TYPE_ELEMENT_GLOSARIO = TYPE_ELEMENT_TEXT + 7;
    protected final int TYPE_ELEMENT_GLOSARIO_TITLE = TYPE_ELEMENT_TEXT + 8;
    protected final int TYPE_ELEMENT_FICHA = TYPE_ELEMENT_TEXT + 9;
    protected final int TYPE_ELEMENT_FICHA_TITLE = TYPE_ELEMENT_TEXT + 10;
    protected final int TYPE_ELEMENT_YOUTUBE = TYPE_ELEMENT_TEXT + 11;
    protected final int TYPE_ELEMENT_ULIST = TYPE_ELEMENT_TEXT + 12;
    protected final int TYPE_ELEMENT_OLIST = TYPE_ELEMENT_TEXT + 13;
    protected final int TYPE_ELEMENT_IMAGEN_PRINCIPAL = TYPE_ELEMENT_TEXT + 14;
    protected final int TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL = TYPE_ELEMENT_TEXT + 15;
    protected final int TYPE_ELEMENT_TWITTER_TWEET = TYPE_ELEMENT_TEXT + 16;
    protected final int TYPE_SUBTITULO = TYPE_ELEMENT_TEXT + 17;
    protected final int TYPE_ELEMENT_LADILLO = TYPE_ELEMENT_TEXT + 18;
    protected final int TYPE_ELEMENT_SUMARIO = TYPE_ELEMENT_TEXT + 19;
    protected final int TYPE_ELEMENT_CITA = TYPE_ELEMENT_TEXT + 20;
    protected final int TYPE_ELEMENT_DAILYMOTION = TYPE_ELEMENT_TEXT + 21;
    protected final int TYPE_ELEMENT_INSTAGRAM = TYPE_ELEMENT_TEXT + 22;
    protected final int TYPE_ELEMENT_APOYOS = TYPE_ELEMENT_TEXT + 23;
    protected final int TYPE_ELEMENT_WEBVIEW = TYPE_ELEMENT_TEXT + 24;
    protected final int TYPE_ELEMENT_WEBVIEW_GRAPH = TYPE_ELEMENT_TEXT + 25;
    protected final int TYPE_ELEMENT_MEDIAPRO = TYPE_ELEMENT_TEXT + 26;
    protected final int TYPE_ELEMENT_DAZN = TYPE_ELEMENT_TEXT + 27;
    protected final int TYPE_ELEMENT_VIDEO = TYPE_ELEMENT_TEXT + 28;
    protected final int TYPE_ELEMENT_QUALIFIO = TYPE_ELEMENT_TEXT + 29;
    protected final int TYPE_ELEMENT_CARD_PLAYER = TYPE_ELEMENT_TEXT + 30;
    protected final int TYPE_ELEMENT_CARD_PLAYER_SMALL = TYPE_ELEMENT_TEXT + 31;
    protected final int TYPE_ELEMENT_CARD_COMPETITOR = TYPE_ELEMENT_TEXT + 32;
    protected final int TYPE_ELEMENT_CARD_COMPETITOR_SMALL = TYPE_ELEMENT_TEXT + 33;
    protected final int TYPE_ELEMENT_AMAZON = TYPE_ELEMENT_TEXT + 34;

    /**
     * Every public overload ends here. The arguments travel in the fragment's Bundle built by
     * getBundleArgs, so Android hands them back when it recreates the fragment.
     */
    private static UENoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String url, String nextItemTitle, String prevItemTitle, boolean requestAdsOnSameSection, String seccion, String idAdAtomos) {
        UENoticiaDetailFragment fragment = new UENoticiaDetailFragment();
        fragment.setArguments(getBundleArgs(noticiaItem, url, nextItemTitle, prevItemTitle, requestAdsOnSameSection, seccion, idAdAtomos));
        return fragment;
    }

    /**
     * Item-based entry with no URL. The caller chooses the ad flag and idAdAtomos.
     */
    public static UENoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String nextItemTitle, String prevItemTitle, boolean requestAdsOnSameSection, String seccion, String idAdAtomos) {
        return newInstance(noticiaItem, null, nextItemTitle, prevItemTitle, requestAdsOnSameSection, seccion, idAdAtomos);
    }

    /**
     * Same as above, with requestAdsOnSameSection fixed to true and no idAdAtomos.
     */
    public static UENoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String nextItemTitle, String prevItemTitle, String seccion) {
        return newInstance(noticiaItem, null, nextItemTitle, prevItemTitle, true, seccion, null);
    }

    /**
     * Only the item and the section are given. The titles and idAdAtomos are null, and the ad flag
     * is true.
     */
    public static UENoticiaDetailFragment newInstance(NoticiaItem noticiaItem, String seccion) {
        return newInstance(noticiaItem, null, null, null, true, seccion, null);
    }

    /**
     * Takes the section from the item itself, so noticiaItem must not be null here.
     */
    public static UENoticiaDetailFragment newInstance(NoticiaItem noticiaItem) {
        return newInstance(noticiaItem, null, null, null, true, noticiaItem.getSectionId(), null);
    }

    /**
     * URL-only entry. The item, titles, section and idAdAtomos are all null.
     */
    public static UENoticiaDetailFragment newInstance(String url) {
        return newInstance(null, url, null, null, true, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Detail views are looked up only when the parent produced a root view. Otherwise every
        // view field stays null.
        if (rootView != null) {

            mNoticiaDetailRelativelayout = rootView.findViewById(R.id.noticia_detail_relativelayout);

            mScrollView = (ScrollView) rootView.findViewById(R.id.ue_cms_item_detail_scroll);
            // A ScrollViewObservable reports scrolls straight to this fragment. A plain ScrollView
            // is wired through OnScrollChangeListener, which exists only from API 23. Below that,
            // no scroll listener is set here, so onScrollChanged is not driven for a plain
            // ScrollView.
            if (mScrollView != null){
                if (mScrollView instanceof ScrollViewObservable) {
                    ((ScrollViewObservable) mScrollView).setOnScrollViewObservableEventListener(this);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View v, int scrollX, int scrollY,
                                                       int oldScrollX, int oldScrollY) {
                                UENoticiaDetailFragment.this.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                            }
                        });
                    }
                }
            }
            topScrollChild = rootView.findViewById(R.id.ue_top_scroll_child);
            if (topScrollChild != null) {
                // The dimension from getTopPaddingResource is added to the top padding already set
                // in the layout. For example, 8 px from the layout plus a 56 px dimension gives 64
                // px.
                int topPadding = (int) getResources().getDimension(getTopPaddingResource());
                topScrollChild.setPadding(topScrollChild.getPaddingLeft(), topScrollChild.getPaddingTop() + topPadding, topScrollChild.getPaddingRight(), topScrollChild.getPaddingBottom());
            }

            // Header player view that loadVideoByProvider configures and fills.
            this.mWebView = (WebView) rootView.findViewById(R.id.mediapro_webview);
            this.noticiaImagenContainer = rootView.findViewById(R.id.ue_noticia_detail_image_principal_container);
            this.mImageHorizontal = (ImageView) rootView.findViewById(R.id.ue_noticia_detail_image_principal_horizontal);
            this.mPlayIcon = (ImageView) rootView.findViewById(R.id.ue_noticias_detail_play_principal_icon);
            this.mImagenTextContainer = rootView.findViewById(R.id.ue_noticias_detail_imagen_text_container);
            this.mImagenAutor = (TextView) rootView.findViewById(R.id.ue_noticias_detail_imagen_autor);
            this.mImagenTitle = (TextView) rootView.findViewById(R.id.ue_noticias_detail_imagen_title);
            mNoticiaContentView = (LinearLayout) rootView.findViewById(R.id.ue_cms_item_detail_container);
            mDFPContainer = (LinearLayout) rootView.findViewById(R.id.ue_cms_item_detail_dfp_container);
            mContainerTwoColumns = (ViewGroup) rootView.findViewById(R.id.ue_cms_item_detail_container_two_columns);
        }
        return rootView;
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // Pending cells and huecos are rechecked only when the page is already scrolled down. At
        // scrollY 0 they wait for the next scroll event.
        if(mScrollView != null && mScrollView.getScrollY()>0){
            checkHuecosPendingToLoad();
            checkViewsPendingToLoad();
        }
    }

    @Override
    public View getContentView() {
        return mNoticiaContentView;
    }

    @Override
    public void sendAnalytics() {
        // Only writes a debug log entry. This class sends nothing from here.
        Log.d(UECMSItemDetailFragment.class.getSimpleName(), "sendAnalytics: Ok");
    }

    @Override
    protected void startLoadHueco(View viewHueco, H huecoItem) {
        // Decides whether a hueco loads now or waits. It loads now if its view is visible, if
        // hasToPreload accepts the item, or if its adapter position is below a non-negative
        // getLastPositionToPreload. Otherwise it is queued for checkHuecosPendingToLoad. A null
        // view is ignored.
        if(viewHueco != null) {
            boolean hasTopItems = false;
            if (mAdapter!=null){
                Integer positionView = mAdapter.getPositionInAdapter(viewHueco);
                // With the default limit 6, a hueco at position 3 counts as a top item and loads
                // at once. One at position 10 that is off-screen is queued. A negative limit or an
                // unknown position never counts.
                if (positionView != null && getLastPositionToPreload() >=0 && positionView < getLastPositionToPreload()){
                    hasTopItems = true;
                } else {
                    hasTopItems = false;
                }
            }
            if (isViewVisible(viewHueco) || hasToPreload(huecoItem) || hasTopItems) {
                loadHueco(viewHueco, huecoItem);
            } else {
                huecosPendingToLoad.add(new Pair<>(viewHueco, huecoItem));
            }
        }
    }

    /**
     * Requires mScrollView to be set. A zero minimum height is raised to 1 first.
     * getLocalVisibleRect fills scrollBounds with the view's own visible part, so the hit rect
     * written before it serves only as the buffer. When no part is visible, the view's Y span is
     * compared with the scroll view's drawing rect instead.
     */
    protected boolean isViewVisible(View view) {
        if (view.getMinimumHeight() == 0){
            view.setMinimumHeight(1);
        }

        Rect scrollBounds = new Rect();
        mScrollView.getHitRect(scrollBounds);
        if (view.getLocalVisibleRect(scrollBounds)) {
            return true;
        } else {
            mScrollView.getDrawingRect(scrollBounds);

            float top = view.getY();
            float bottom = top + view.getHeight();

            // Worked case: a drawing rect from 1000 to 2000 and a view at Y 1200 with height 300
            // give the span 1200 to 1500, which lies strictly inside and counts as visible. A span
            // touching either edge does not.
            if (scrollBounds.top < top && scrollBounds.bottom > bottom) {
                return true;
            }
            return false;
        }
    }

    protected NoticiaItem getNoticiaItem(){
        // Casts the parent's cmsItem. The result is null before an item is set, and a cmsItem of
        // another CMS type makes the cast throw ClassCastException.
        return (NoticiaItem) cmsItem;
    }

    protected List<ElementAd> getAds(){
        // Returns null, not an empty list, when there is no item.
        if (getNoticiaItem() == null){
            return null;
        }
        return getNoticiaItem().getAds();
    }

    /**
     * Empty here, so huecos show nothing unless a subclass overrides this method. Both
     * startLoadHueco and checkHuecosPendingToLoad call it.
     */
    protected void loadHueco(View viewHueco, H huecoItem){

    }

    public int getPlayIconResource(){
        return R.drawable.ic_icon_video_xl;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_ue_noticia_detail;
    }

    @Override
    protected String getRulesJson(boolean all) {
        // Returns null for both values of all.
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Cancels and drops the views task, clears the header texts and image, then removes every
        // child from the header, top, content and scroll containers. super.onDetach runs only
        // after all of this.
        if (mViewsTask != null) {
            mViewsTask.cancel(true);
            mViewsTask = null;
        }
        if (mImagenAutor != null) {
            mImagenAutor.clearComposingText();
            mImagenAutor.setText(null);
        }
        if (mImagenTitle != null) {
            mImagenTitle.clearComposingText();
            mImagenTitle.setText(null);
        }
        if (mImageHorizontal != null) {
            mImageHorizontal.setImageDrawable(null);
        }
        if (mImagenTextContainer != null && mImagenTextContainer instanceof ViewGroup) {
            ((ViewGroup)mImagenTextContainer).removeAllViews();
        }
        if (noticiaImagenContainer != null && noticiaImagenContainer instanceof ViewGroup) {
            ((ViewGroup)noticiaImagenContainer).removeAllViews();
        }
        if (topScrollChild != null && topScrollChild instanceof ViewGroup) {
            ((ViewGroup)topScrollChild).removeAllViews();
        }
        if (mNoticiaContentView != null) {
            mNoticiaContentView.removeAllViews();
        }
        if (mScrollView != null) {
            mScrollView.removeAllViews();
        }
        super.onDetach();
    }

    /**
     * Walks mHolders and calls recycleHolder on each UEViewHolder. Other holder types are skipped,
     * and a null list does nothing.
     */
    protected void recycleHolders() {
        int i=0;
        while (mHolders!=null && i<mHolders.size()){
            if(mHolders.get(i) instanceof UEViewHolder){
                ((UEViewHolder)mHolders.get(i)).recycleHolder();
            }
            i++;
        }
    }

    @Override
    public void onDestroy() {
        // Stops and destroys WebViews anywhere inside the content and the header WebView, clears
        // the header image and unregisters the ScrollViewObservable listener, all before the
        // parent's onDestroy runs.
        if (mNoticiaContentView != null) {
            stopWebViewsInContent(mNoticiaContentView);
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (mImageHorizontal != null) {
            mImageHorizontal.setImageDrawable(null);
        }
        if (mScrollView instanceof ScrollViewObservable){
            ((ScrollViewObservable) mScrollView).setOnScrollViewObservableEventListener(null);
        }
        super.onDestroy();
    }

    /**
     * Depth-first walk. A WebView is stopped, emptied and destroyed without visiting its own
     * children, while any other ViewGroup is searched recursively.
     */
    private void stopWebViewsInContent(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof WebView) {
                WebView web = (WebView) view;
                web.stopLoading();
                web.removeAllViews();
                web.destroy();
            } else if (view instanceof ViewGroup) {
                stopWebViewsInContent((ViewGroup)view);
            }
        }
    }

    /**
     * Scrolls so the bottom of the title lines up with the bottom of the scroll view. With a title
     * bottom of 400, a content top of 600 and a scroll height of 800, the target is 1000 - 800 =
     * 200. A page above 200 scrolls there. If the page is already at or past 200, or the title
     * fits on screen, only the header parallax offset is reapplied.
     */
    public void moveToTittle() {
        // Does nothing before the first cells exist or after the fragment has detached.
        if (getActivity() == null || mTitleView == null) return;

        // Title position inside the scroll content: the title's bottom within the content
        // container plus that container's top.
        int mRelativeHeadPosition = mTitleView.getBottom() + getContentTop();

        if (mRelativeHeadPosition > mScrollView.getHeight()) {

            int topLayoutHeight = mScrollView.getHeight();
            int desiredY = mRelativeHeadPosition - topLayoutHeight;

            if (mScrollView.getScrollY() < desiredY){
                mScrollView.scrollTo(0, desiredY);
            } else {
                if (noticiaImagenContainer != null) {
                    setTranslationY(noticiaImagenContainer, (mScrollView.getScrollY() * 0.8F));
                }
            }
        } else {
            if (noticiaImagenContainer != null) {
                setTranslationY(noticiaImagenContainer, (mScrollView.getScrollY() * 0.8F));
            }
        }
    }

    private void launchCreateViewsForContent(RecyclerView.Adapter adapter) {
        // Any running task is cancelled. The cells are then built synchronously on the calling
        // thread through addNativeCells, and only while the fragment is attached.
        if (mViewsTask != null){
            mViewsTask.cancel(true);
        }

        if(getActivity() != null && isAdded()) {
            addNativeCells(adapter);
        }
    }

    @Override
    public void changeFontSize(int fontSize) {
        // Applies the new text size modifier to every UEViewHolder, then rebuilds all cells from
        // the adapter. Unlike addNativeCells, every position is bound at once and nothing is
        // queued. The first holder becomes the new title view.
        UEViewHolder.setTextSizeMod(fontSize);
        if (mAdapter != null) {
            showProgressView();
            mNoticiaContentView.removeAllViews();
            if (mDFPContainer != null){
                mDFPContainer.removeAllViews();
            }
            int y = mAdapter.getItemCount();
            for (int i = 0; i < y; i++) {
                RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(mNoticiaContentView, mAdapter.getItemViewType(i));
                mAdapter.onBindViewHolder(holder, i);
                if (i == 0) {
                    mTitleView = holder.itemView;
                }
                if (mDFPContainer != null &&
                        ((holder instanceof UEViewHolder && ((UEViewHolder)holder).isAdColumn()) || holder instanceof SectionablePublicidadRecyclerAdapter.HuecoViewHolder)) {
                    // Ad-column and HuecoViewHolder cells again go into mDFPContainer when that
                    // container exists, and all other cells go into the content LinearLayout in
                    // adapter order.
                    mDFPContainer.addView(holder.itemView);
                } else {
                    mNoticiaContentView.addView(holder.itemView);
                }
            }

            showContentView();
        }
    }

    protected void sendMessage(Exception e) {
        // Only prints the stack trace. Subclasses can override it to report the error elsewhere.
        e.printStackTrace();
    }

    @Override
    public final void onGetNoticiaViewsDoInBackground(RecyclerView.Adapter... args) {
    }

    @Override
    public void onGetNoticiaViewsPostExecute(RecyclerView.Adapter... args) {
        // Builds the cells from the first adapter passed, so args must hold at least one adapter.
        addNativeCells(args[0]);
    }

    protected void onCellAddException(int position, RecyclerView.ViewHolder holder, Exception e) {
        // Receives every create or bind failure for a cell, both from addNativeCells and from
        // checkViewsPendingToLoad. By default it hands the exception to sendMessage.
        sendMessage(e);
    }

    /**
     * Creates one holder for each adapter position while the fragment stays attached, tags its
     * itemView with the view type and keeps it in holders. With limit 6 and ten items, positions 0
     * to 5 are bound now and 6 to 9 are queued unless their holder asks to preload. A negative
     * limit binds every position. Each failure goes to onCellAddException, and the loop carries on
     * with the next position.
     */
    protected void addNativeCells(RecyclerView.Adapter adapter){
        int itemCount = adapter.getItemCount();
        ArrayList<RecyclerView.ViewHolder> holders = new ArrayList<>();
        int position = 0;
        RecyclerView.ViewHolder holder = null;
        while(position < itemCount && isAdded()) {
            try {
                holder = adapter.onCreateViewHolder(mNoticiaContentView, adapter.getItemViewType(position));
                holder.itemView.setTag(adapter.getItemViewType(position));
                holders.add(holder);
                // Cells past the preload limit are bound later, once they scroll into view
                if (position >= getLastPositionToPreload() && getLastPositionToPreload() >= 0 && !hasToPreloadViewHolder(holder)) {
                    viewsPendingToLoad.add(new Pair<>(holder.itemView, position));
                } else {
                    adapter.onBindViewHolder(holder, position);
                }
            } catch (InflateException | IllegalStateException e){
                onCellAddException(position, holder, e);
            } catch (Exception e) {
                onCellAddException(position, holder, e);
            }
            position++;
        }

        // If the fragment detached during the loop, nothing is added and the earlier state stays
        // as it was.
        if (!this.isAdded() || getActivity() == null) return;
        mTitleView = null;
        mViewsTask = null;
        // The new holders replace mHolders. checkViewsPendingToLoad indexes this list with the
        // queued position to find the holder to bind.
        mHolders = holders;
        int i=0;
        int size = holders.size();

        // The first holder becomes mTitleView. Holders go to mDFPContainer when it exists and the
        // holder is an ad column or a HuecoViewHolder, and to the content LinearLayout otherwise,
        // each keeping adapter order. An empty result shows the error view instead of finishing.
        if (size > 0) {
            mTitleView = holders.get(0).itemView;

            while(i < size) {
                RecyclerView.ViewHolder viewHolder = holders.get(i);
                if (mDFPContainer != null &&
                        ((viewHolder instanceof UEViewHolder && ((UEViewHolder)viewHolder).isAdColumn()) || viewHolder instanceof SectionablePublicidadRecyclerAdapter.HuecoViewHolder)) {
                    mDFPContainer.addView(viewHolder.itemView);
                } else {
                    mNoticiaContentView.addView(viewHolder.itemView);
                }
                i++;
            }

            // Starts the ElementAmazon refresh when needed and marks the views half of
            // launchMoveToTittle as done.
            onPopulateCMSItemFinish();

        } else {
            showErrorView();
        }
    }

    protected boolean hasToPreloadViewHolder(RecyclerView.ViewHolder viewHolder){
        // True only for a UEViewHolder that reports hasToPreload. Such holders are bound
        // immediately even past the preload limit.
        return ((viewHolder instanceof UEViewHolder) && ((UEViewHolder)viewHolder).hasToPreload());
    }

    /**
     * Records which part has finished. Once both the cell views and the header image are done, it
     * posts moveToTittle on mImageHorizontal, so the scroll runs after the pending layout pass.
     * Being synchronized, the flag writes and the check run under the fragment's lock. Every call
     * made after both flags are set posts again, and mImageHorizontal must not be null at that
     * point.
     */
    synchronized void launchMoveToTittle(boolean viewsLoaded, boolean imageLoaded) {

        if (viewsLoaded) {
            loadViewsFinished = true;
        }
        if (imageLoaded) {
            loadImageFinished = true;
        }

        if (loadViewsFinished && loadImageFinished) {
            mImageHorizontal.post(new Runnable() {
                @Override
                public void run() {
                    moveToTittle();
                }
            });
        }
    }

    protected boolean cargarImagenPrincipal(Multimedia image) {
        // True only for a MultimediaImagen that is at least as wide as it is tall. 1200×800 and
        // 800×800 qualify. 800×1200 does not, and getImagePrincipalVertical shows it as a cell
        // instead.
        if (!(image instanceof MultimediaImagen))
            return false;

        return ((MultimediaImagen)image).getWidth() >= ((MultimediaImagen)image).getHeight();
    }

    @Override
    protected void fillListWith(final RecyclerView.Adapter adapter) {
        // Sets up the header from the item's first principal image or video, then builds the
        // cells. A landscape image fills mImageHorizontal, and it also gets a play icon and a
        // video click when the item has a principal video. With no image, a principal video goes
        // to loadVideoByProvider. With neither, the header is hidden. It returns early without
        // building cells when detached, when there is no item, or when the context is null in an
        // image branch.
        if (!this.isAdded()) return;

        if (getNoticiaItem() == null) {
            return;
        }

        NoticiaItem item = getNoticiaItem();
        Multimedia imgPrinc = item.getFirstImagePrincipal();
        if (imgPrinc instanceof MultimediaImagen) {
            final MultimediaImagen imagenPrincipal = (MultimediaImagen) imgPrinc;
            if (cargarImagenPrincipal(imgPrinc)) {
                if (noticiaImagenContainer != null) {
                    noticiaImagenContainer.setVisibility(View.VISIBLE);
                }
                if (!item.hasVideoPrincipal()) {
                    if (mImageHorizontal != null) {
                        if (getContext() == null){
                            return;
                        }

                        // Posted so the view has already been measured. A measured width of 1080
                        // and a 1200×800 image give round(1080 × 800 / 1200) = 720 px. The image
                        // width must not be zero.
                        mImageHorizontal.post(() -> {
                            int height = Math.round((float) mImageHorizontal.getMeasuredWidth() * imagenPrincipal.getHeight()
                                    / imagenPrincipal.getWidth());

                            ViewGroup.LayoutParams layoutParams = mImageHorizontal.getLayoutParams();
                            layoutParams.height = height;
                            mImageHorizontal.setLayoutParams(layoutParams);
                        });

                        // The first load uses the lower-quality URL from Utils.getPhantomImage. A
                        // click then loads the high-quality URL into the same view and calls
                        // onNoticiaImageClick after it succeeds or fails, or calls it at once when
                        // both URLs are equal.
                        if(!TextUtils.isEmpty(imagenPrincipal.getUrl())){
                            urlToLoad = Utils.getPhantomImage(getContext(), imagenPrincipal, false);
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, mImageHorizontal, new AsyncLoadInterface() {
                                @Override
                                public void onSuccess() {
                                    mImageHorizontal.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Utils.preventMultiClick(v);
                                            // Pins the current height as the minimum so the view
                                            // keeps its size while the new image replaces the old
                                            // one.
                                            mImageHorizontal.setMinimumHeight(mImageHorizontal.getHeight());
                                            String urlHighQualiy = Utils.getPhantomImage(getContext(), imagenPrincipal, true);
                                            if (getContext() != null && !TextUtils.equals(urlHighQualiy, urlToLoad)) {
                                                urlToLoad = urlHighQualiy;
                                                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), urlToLoad, mImageHorizontal, new AsyncLoadInterface() {
                                                    @Override
                                                    public void onSuccess() {
                                                        onNoticiaImageClick(v, imagenPrincipal);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        onNoticiaImageClick(v, imagenPrincipal);
                                                    }
                                                });
                                            } else {
                                                onNoticiaImageClick(v, imagenPrincipal);
                                            }
                                        }
                                    });

                                    String autor = imagenPrincipal.getAutor();
                                    String titulo = imagenPrincipal.getTitulo();
                                    // The caption block is hidden only when both author and title
                                    // are empty. Otherwise the title text is set, and the author
                                    // line is shown or hidden on its own.
                                    if (TextUtils.isEmpty(autor) && TextUtils.isEmpty(titulo)) {
                                        if (mImagenTextContainer != null) {
                                            mImagenTextContainer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (mImagenTextContainer != null) {
                                            mImagenTextContainer.setVisibility(View.VISIBLE);
                                        }
                                        setTextToImageTitle(titulo, false);
                                    }

                                    if (mImagenAutor != null) {
                                        if (!TextUtils.isEmpty(autor)) {
                                            mImagenAutor.setText(Html.fromHtml(autor));
                                            mImagenAutor.setVisibility(View.VISIBLE);
                                        } else {
                                            mImagenAutor.setVisibility(View.GONE);
                                        }
                                    }
                                    // Marks the header image as done. This pairs with the views
                                    // flag set in onPopulateCMSItemFinish.
                                    launchMoveToTittle(false, true);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        }
                    }
                } else if (mImageHorizontal != null) {
                    if (getContext() == null) {
                        return;
                    }

                    mImageHorizontal.post(() -> {
                        int height = Math.round((float) mImageHorizontal.getMeasuredWidth() * imagenPrincipal.getHeight()
                                / imagenPrincipal.getWidth());

                        ViewGroup.LayoutParams layoutParams = mImageHorizontal.getLayoutParams();
                        layoutParams.height = height;
                        mImageHorizontal.setLayoutParams(layoutParams);
                    });

                    if(!TextUtils.isEmpty(imagenPrincipal.getUrl())){
                        urlToLoad = Utils.getPhantomImage(getContext(), imagenPrincipal, false);
                        // This branch loads the image's own URL with a size argument of 800, not
                        // the URL stored in urlToLoad.
                        UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imagenPrincipal.getUrl(), mImageHorizontal, 800, new AsyncLoadInterface() {
                            @Override
                            public void onSuccess() {
                                mImagenTextContainer.setVisibility(View.VISIBLE);

                                String autor = imagenPrincipal.getAutor();
                                String titulo = imagenPrincipal.getTitulo();
                                if (TextUtils.isEmpty(autor) && TextUtils.isEmpty(titulo)) {
                                    if (mImagenTextContainer != null) {
                                        mImagenTextContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (mImagenTextContainer != null){
                                        mImagenTextContainer.setVisibility(View.VISIBLE);
                                    }
                                    setTextToImageTitle(titulo, false);
                                }

                                if (!TextUtils.isEmpty(autor)) {
                                    if (mImagenAutor != null) {
                                        if (!TextUtils.isEmpty(autor)) {
                                            mImagenAutor.setText(Html.fromHtml(autor));
                                            mImagenAutor.setVisibility(View.VISIBLE);
                                        } else {
                                            mImagenAutor.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                launchMoveToTittle(false, true);
                                loadImageFinished = true;
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                    // The play icon marks the image as a video poster.
                    if (mPlayIcon != null) {
                        mPlayIcon.setVisibility(View.VISIBLE);
                    }
                    mImageHorizontal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.preventMultiClick(v);
                            onNoticiaVideoClick(mSeccion, getNoticiaItem().getFirstVideoPrincipal());
                        }
                    });
                }
            }
        } else if (item.hasVideoPrincipal()) {
            // No usable image, so the principal video's provider decides what the header shows.
            final MultimediaVideo videoPrincipal = getNoticiaItem().getFirstVideoPrincipal();
            if (videoPrincipal != null) {
                loadVideoByProvider(videoPrincipal);
            }

        } else {
            // Neither image nor video, so the header container is removed from the layout.
            if (noticiaImagenContainer != null) {
                noticiaImagenContainer.setVisibility(View.GONE);
            }
        }

        // Reached on every path that did not return early, so the cells are built whether or not a
        // header loaded.
        launchCreateViewsForContent(adapter);
    }

    protected boolean isAdvDisabled() {
        // Default false. When true, loadVideoByProvider sets isMediaProNoticiaAndPremium, and the
        // mediapro and dazn holders are created with the premium flag on.
        return false;
    }

    /**
     * Empty here. Only loadVideoByProvider calls it, for provider "youtube", after hiding the
     * header image.
     */
    protected void loadYoutubeVideo(MultimediaVideo videoPrincipal) {

    }

    /**
     * Picks the header for a principal video by its provider, which must not be null because
     * equals is called on it. "youtube" goes to loadYoutubeVideo. "graphic", "mediapro" or "dazn"
     * with a non-empty mediapro or dazn URL plays in the header WebView. Anything else, including
     * "dazn" with both URLs empty, shows a thumbnail with a play icon that calls
     * onNoticiaVideoClick.
     */
    protected void loadVideoByProvider(final MultimediaVideo videoPrincipal) {
        if (videoPrincipal.getVideoProvider().equals("youtube")) {
            if (noticiaImagenContainer != null) {
                noticiaImagenContainer.setVisibility(View.GONE);
            }
            loadYoutubeVideo(videoPrincipal);
        } else if ( (videoPrincipal.getVideoProvider().equals("graphic") ||
                videoPrincipal.getVideoProvider().equals("mediapro") ||
                videoPrincipal.getVideoProvider().equals("dazn")) &&
                (!TextUtils.isEmpty(videoPrincipal.getUrlMediaPro()) || !TextUtils.isEmpty(videoPrincipal.getUrlDazn())) ){
            if (isAdvDisabled()) {
                isMediaProNoticiaAndPremium = true;
            } else {
                isMediaProNoticiaAndPremium = false;
            }

            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
                // Script, DOM storage, app cache and form data are enabled for the embedded
                // player. Cookies are accepted, third-party cookies and mixed content are allowed
                // from API 21, and Safe Browsing is switched off from API 26.
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setAppCacheEnabled(true);
                mWebView.getSettings().setBuiltInZoomControls(false);
                mWebView.getSettings().setSaveFormData(true);
                mWebView.setVerticalScrollBarEnabled(true);

                // The mediapro player also gets normal text size, high render priority, no cache,
                // no geolocation, no initial focus and no saved form data.
                if (videoPrincipal.getVideoProvider().equals("mediapro")) {
                    WebSettings webSettings = mWebView.getSettings();
                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webSettings.setBlockNetworkImage(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setGeolocationEnabled(false);
                    webSettings.setNeedInitialFocus(false);
                    webSettings.setSaveFormData(false);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mWebView.getSettings().setSafeBrowsingEnabled(false);
                }

                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.setAcceptFileSchemeCookies(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                    CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
                }

                // The context is cast to Activity, so the fragment must be attached to an Activity
                // when this runs.
                mWebChromeClient = new UEWebChromeClient(((Activity) getContext()), this);
                mWebView.setWebChromeClient(mWebChromeClient);

                // When both URLs are set, the mediapro URL wins. The dazn path loads HTML built
                // from its URL as inline data.
                if (!TextUtils.isEmpty(videoPrincipal.getUrlMediaPro())) {
                    MediaProCellViewHolder.loadMediaProUrl(getContext(), videoPrincipal.getUrlMediaPro(), mWebView, isAdvDisabled());
                } else if (!TextUtils.isEmpty(videoPrincipal.getUrlDazn())) {
                    mWebView.loadDataWithBaseURL("http://player.daznservices.com", DAZNCellViewHolder.getDaznContentFromUrl(videoPrincipal.getUrlDazn()), "text/html", "utf-8", null);
                }
                // Sets a 16:9 height from the screen width using integer division. A 1080 px
                // screen gives 1080 / 16 = 67, then 67 × 9 = 603 px, slightly under the exact
                // 607.5.
                int mediaProWidth = getContext().getResources().getDisplayMetrics().widthPixels / 16;
                int mediaProHeight = mediaProWidth * 9;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mediaProHeight);
                mWebView.setLayoutParams(params);
            }

        } else {
            if (noticiaImagenContainer != null) {
                noticiaImagenContainer.setVisibility(View.VISIBLE);
            }
            // The thumbnail comes from the item's first principal video, while the click handler
            // opens the video passed in.
            loadImagenFromVideo(getNoticiaItem().getFirstVideoPrincipal());
            if (mPlayIcon != null) {
                mPlayIcon.setVisibility(View.VISIBLE);
            }
            if (mImageHorizontal != null) {
                mImageHorizontal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.preventMultiClick(v);
                        onNoticiaVideoClick(mSeccion, videoPrincipal);
                    }
                });
            }
        }
    }

    @Override
    public void onNoticiaImageClick(View v, MultimediaImagen multimediaImagen) {
    }

    protected void onNoticiaVideoClick(String seccion, MultimediaVideo multimediaVideo) {
    }

    protected void onMediaProVideoClick(ElementMediaPro multimediaVideo) {

    }

    @Override
    public void onMultimediaMPVideoClick(ElementMediaPro videoUrl) {
        // Null values are dropped before they reach onMediaProVideoClick.
        if (videoUrl != null) {
            onMediaProVideoClick(videoUrl);
        }
    }

    public void setTextToImageTitle(String titulo, boolean videoAutor) {
        // mImagenTitle must exist here. The title is parsed as HTML, and the videoAutor flag is
        // not read in this class.
        mImagenTitle.setText(Html.fromHtml(titulo));
        mImagenTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void populateCMSItem() {
        // Each call makes a fresh adapter through instanciateArrayAdapter and rebuilds the page
        // with it. Nothing happens while detached.
        final FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            mAdapter = instanciateArrayAdapter();
            fillListWith(mAdapter);
        }
    }

    @Override
    protected void onPopulateCMSItemFinish() {
        // Runs after the cells are in place. ElementAmazon products are refreshed when any
        // AmazonItemViewHolder was created, then the views half of launchMoveToTittle is marked
        // done.
        super.onPopulateCMSItemFinish();
        if (containsAmazonViews()){
            updateAmazonData();
        }
        launchMoveToTittle(true, false);
    }

    private boolean containsAmazonViews(){
        // Scans mHolders, so it must run after addNativeCells has set that list.
        for (RecyclerView.ViewHolder holder : mHolders) {
            if (holder instanceof AmazonItemViewHolder){
                return true;
            }
        }
        return false;
    }

    private void updateAmazonData(){
        // Builds one request for all ASINs of the item. The base comes from the "url_amazon_bazar"
        // config parameter or a fixed default, and each ASIN is appended as its own ASINS
        // parameter through Utils.appendUri, so two ASINs give two ASINS= parameters. An ASIN that
        // fails to append is skipped. The response is parsed into ElementAmazon items and pushed
        // to the views, and request errors are ignored.
        final List<String> amznAsins = getNoticiaItem().getElementAmazonAsins();
        String amazonUrl = UEMaster.getMaster(getContext()).getConfigExtraParam("url_amazon_bazar");
        if (amazonUrl == null) {
            amazonUrl = "https://amzn.newsgroup.example//amazonlinks/v1/actualizarAsins";
        }
        String productUrl = amazonUrl;
        for (String asin : amznAsins) {
            try {
                productUrl = Utils.appendUri(productUrl, "ASINS=" + asin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(productUrl, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String response) {
                List<ElementAmazon> amazonElements = JSONCMSParser.getInstance(UECMSParser.TypeService.JSON).parseAmazonElements(response, amznAsins);
                updateAmazonViews(amazonElements);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void updateAmazonViews(List<ElementAmazon> amazonElements){
        // Only items whose valid flag is true update a view, namely the one whose tag equals their
        // ASIN. A null list changes nothing.
        if (amazonElements != null) {
            for (ElementAmazon item : amazonElements) {
                if(item.getValid() != null && item.getValid()){
                    View viewToModify = mNoticiaContentView.findViewWithTag(item.getAsin());
                    AmazonItemViewHolder.Companion.updateProductInfo(viewToModify, item);
                }
            }
        }
    }

    @Override
    public void onMultimediaVideoClick(MultimediaVideo videoUrl) {
        // Forwards the click together with this fragment's section.
        onNoticiaVideoClick(mSeccion, videoUrl);
    }

    @Override
    public Multimedia getImagePrincipalVertical(){
        // Supplies the principal media to show as a cell instead of in the header: a portrait
        // MultimediaImagen such as 800×1200, or any MultimediaGraphic. A landscape or square image
        // returns null because the header already shows it.
        Multimedia imgPrinc = getNoticiaItem().getFirstImagePrincipal();
        if (imgPrinc instanceof MultimediaImagen) {
            MultimediaImagen imgPrincipal = (MultimediaImagen) imgPrinc;
            if(imgPrincipal.getWidth() < imgPrincipal.getHeight()) {
                return imgPrincipal;
            }else{
                return null;
            }
        } else if(imgPrinc instanceof MultimediaGraphic) {
            return imgPrinc;
        }else{
            return null;
        }
    }

    @Override
    protected void showContentView() {
        Utils.changeVisibility(getContext(), mScrollView, errorView, progressView);
    }

    public void loadImagenFromVideo(final MultimediaVideo videoPrincipal) {

        // Needs the video interactor from UEMaster. Without it, the method logs and returns before
        // either image flag is touched.
        if (UEMaster.getUeVideosInteractor() == null) {
            Log.e("UECore", "ERROR UeVideos no implementado");
            return;
        }
        String imagenVideo;
        // The thumbnail URL includes the item's publication timestamp when an item is present.
        if(cmsItem != null){
            imagenVideo = UEMaster.getUeVideosInteractor().generateImagenLandscapeURLKaltura(getActivity(), videoPrincipal.getId(),
                    String.valueOf(cmsItem.getPublishedAtTimestamp()));
        }else{
            imagenVideo = UEMaster.getUeVideosInteractor().generateImagenLandscapeURLKaltura(getActivity(), videoPrincipal.getId());
        }

        if (mImageHorizontal != null) {
            if (!TextUtils.isEmpty(imagenVideo) && getContext() != null) {
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imagenVideo, mImageHorizontal, 800, new AsyncLoadInterface() {
                    @Override
                    public void onSuccess() {
                        String autor = videoPrincipal.getAutor();
                        String titulo = videoPrincipal.getTitulo();
                        if (TextUtils.isEmpty(autor) && TextUtils.isEmpty(titulo)) {
                            if (mImagenTextContainer != null) {
                                mImagenTextContainer.setVisibility(View.GONE);
                            }
                        } else {
                            if (mImagenTextContainer != null) {
                                mImagenTextContainer.setVisibility(View.VISIBLE);
                            }
                            setTextToImageTitle(titulo, true);
                        }
                        if (!TextUtils.isEmpty(autor)) {
                            if (mImagenAutor != null) {
                                if (!TextUtils.isEmpty(autor)) {
                                    mImagenAutor.setText(Html.fromHtml(autor));
                                    mImagenAutor.setVisibility(View.VISIBLE);
                                } else {
                                    mImagenAutor.setVisibility(View.GONE);
                                }
                            }
                        }
                        launchMoveToTittle(false, true);
                        loadImageFinished = true;
                    }

                    @Override
                    public void onError() {
                        // Unlike the image branches, an error here also marks the image as done,
                        // so a missing thumbnail does not hold back the title scroll.
                        launchMoveToTittle(false, true);
                        loadImageFinished = true;
                    }
                });
            }
        }
    }

    @Override
    public void onNewNoticiaDetailClick(int newDrawableResource) {

    }

    //GESTION DE SCROLL PARA PRECARGA DE HUECOs
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs on every scroll step. It refreshes hueco visibility with the ad refresh time, or
        // with 5 when no ads interface is registered, then binds and loads whatever became
        // visible. mAdapter must already exist.
        UEAdsInterface adsInterface = UECoreManager.Companion.getInstance().getAdsInterface();
        mAdapter.updateHuecosVisibility(mScrollView, adsInterface != null ? adsInterface.getAdsRefreshTime() : 5);
        checkHuecosPendingToLoad();
        checkViewsPendingToLoad();

        // Only a visible header moves. With t = 500 the header is translated down by 400, so on
        // screen it moves up by only 100.
        if (noticiaImagenContainer != null && noticiaImagenContainer.getVisibility() == View.VISIBLE) {
            setTranslationY(noticiaImagenContainer, (t * 0.8F));
        }

        // The listener receives the new and old offsets together with the content top and the
        // current item.
        if (mListener != null) {
            mListener.onNoticiaScroll(t, oldt, getContentTop(), cmsItem);
        }
    }

    /**
     * Binds each queued cell whose view is now visible, using its adapter position as the index
     * into mHolders. Entries whose position lies beyond mHolders stay queued. Handled entries are
     * collected and removed after the loop, because removing inside the for-each would throw
     * ConcurrentModificationException. A failed bind still removes its entry.
     */
    private void checkViewsPendingToLoad(){
        List<Pair<View, Integer>> pendingtoLoadCopy = new ArrayList<>();

        for (Pair<View, Integer> viewPair : viewsPendingToLoad) {
            View viewView = viewPair.first;
            if (viewView != null && mHolders != null && mHolders.size() > viewPair.second && isViewVisible(viewView)) {
                pendingtoLoadCopy.add(viewPair);
                try {
                    mAdapter.onBindViewHolder(mHolders.get(viewPair.second), viewPair.second);
                } catch (InflateException | IllegalStateException e){
                    onCellAddException(viewPair.second, mHolders.get(viewPair.second), e);
                } catch (Exception e) {
                    onCellAddException(viewPair.second, mHolders.get(viewPair.second), e);
                }
            }
        }
        viewsPendingToLoad.removeAll(pendingtoLoadCopy);
    }

    private void checkHuecosPendingToLoad(){
        // Same pattern for huecos. Each visible one is loaded through loadHueco and removed after
        // the loop, while entries with a null view stay in the queue.
        List<Pair<View, H>> pendingtoLoadCopy = new ArrayList<>();

        for (Pair<View, H> huecoPair : huecosPendingToLoad) {
            View viewHueco = huecoPair.first;
            if (viewHueco != null) {
                if (isViewVisible(viewHueco)) {
                    pendingtoLoadCopy.add(huecoPair);
                    loadHueco(viewHueco, huecoPair.second);
                }
            }
        }

        huecosPendingToLoad.removeAll(pendingtoLoadCopy);
    }

    /**
     * Top of the article content inside the scroll child. It is taken from the two-column
     * container when the layout has one.
     */
    private int getContentTop() {
        int baseTop = mNoticiaContentView.getTop();
        if(mContainerTwoColumns != null){
            return mContainerTwoColumns.getTop();
        }else{
            return baseTop;
        }
    }

    private void setTranslationY(View view, float value){
        view.setTranslationY(value);
    }

    @Override
    public void onScrollEnd() {
        if (mListener != null) {
            mListener.onScrollEnd();
        }
    }

    @Override
    public boolean isScrollEnabled() {
        // Blocks scrolling while a video is fullscreen.
        return !mIsVideoFullscreen;
    }

    @Override
    public int getCountBeforeElements() {
        return count_before_elements;
    }

    @Override
    protected void setCountBeforeElements(int count) {
        count_before_elements = count;
    }

    @Override
    public int getCountBeforeTitleLine() {
        return count_before_title_line;
    }

    @Override
    protected void setCountBeforeTitleLine(int count) {
        count_before_title_line = count;
    }

    public boolean hasAtomosAds(){
        // Returns false whenever mDFPContainer exists, whatever the item holds. Otherwise it is
        // true only when the item has a non-empty ad list.
        if (mDFPContainer != null) return false;

        return getNoticiaItem() != null &&
                getNoticiaItem().getAds() != null &&
                !getNoticiaItem().getAds().isEmpty();
    }

    @Override
    public List<CMSCell> getCellsList(){
        // Builds the ordered cells: title, entradilla, ademas through the hook, subtitulos,
        // firmas, the vertical principal media, the item's elements, then tags through the hook.
        // count_before_elements counts only the leading cells added directly here, so cells from
        // addAdemasToCells are not included.
        count_before_elements = 0;
        List<CMSCell> list = new ArrayList<>();

        list.add(new ElementTitulo(cmsItem.getTitulo(), cmsItem.getCintillo()));
        count_before_elements += 1;

        if (!TextUtils.isEmpty(cmsItem.getEntradilla())) {
            int position = getEntradillaPosition();
            ElementEntradilla entradilla = new ElementEntradilla(cmsItem.getEntradilla());
            // With the default position 1, the list holds only the title, so 1 < 1 fails and the
            // entradilla is appended, which still places it at index 1. A position of 0 would put
            // it before the title.
            if (position != -1 && position < list.size()) {
                list.add(position, entradilla);
            } else {
                list.add(entradilla);
            }
            count_before_elements += 1;
        }

        List<AdemasItem> ademas = getNoticiaItem().getAdemas();
        if (ademas != null && !ademas.isEmpty()) {
            addAdemasToCells(list, ademas);
        }
        if (getNoticiaItem().getSubtitulos() != null && !getNoticiaItem().getSubtitulos().isEmpty()) {
            list.add(new ElementSubTitulos(getNoticiaItem().getSubtitulos()));
            count_before_elements += 1;
        }

        list.add(new ElementFirmas(getNoticiaItem().getFirmas(), getPublishedDate()));
        count_before_elements += 1;
        // Example: title, entradilla, subtitulos and firmas give 4 for both counters here. A
        // vertical image added afterwards raises only count_before_elements, to 5.
        count_before_title_line = count_before_elements;

        Multimedia imgPrincipalVertical = getImagePrincipalVertical();
        if (imgPrincipalVertical instanceof MultimediaGraphic){
            MultimediaGraphic imgGraph = (MultimediaGraphic) imgPrincipalVertical;
            // A graphic whose URL has a png, jpg or jpeg extension becomes a plain
            // MultimediaImagen, and any other graphic becomes an ElementWebViewGraph marked as
            // principal. Both go to index 0, ahead of the title, so the first holder, and with it
            // mTitleView, belongs to this cell.
            if (imgGraph.getUrl() != null && (com.ue.projects.framework.uecmsparser.utils.Utils.isExtension(imgGraph.getUrl(), "png") ||
                    com.ue.projects.framework.uecmsparser.utils.Utils.isExtension(imgGraph.getUrl(), "jpg") || com.ue.projects.framework.uecmsparser.utils.Utils.isExtension(imgGraph.getUrl(), "jpeg"))){
                MultimediaImagen imgPrincipal = new MultimediaImagen();
                imgPrincipal.setAutor(imgGraph.getAutor());
                imgPrincipal.setTitulo(imgGraph.getTitulo());
                imgPrincipal.setUrl(imgGraph.getUrl());
                list.add(0, imgPrincipal);
            } else {
                ElementWebViewGraph elementWebViewGraph = new ElementWebViewGraph(imgGraph.getUrl(), imgGraph.getGraphic(), imgPrincipalVertical.getTitulo(), imgPrincipalVertical.getAutor());
                elementWebViewGraph.setPosicionPrincipal(true);
                list.add(0, elementWebViewGraph);
            }
            count_before_elements += 1;
        } else if (imgPrincipalVertical instanceof MultimediaImagen){
            // A portrait image, by contrast, follows firmas.
            list.add(imgPrincipalVertical);
            count_before_elements += 1;
        }

        list.addAll(getNoticiaItem().getElementsArray());

        List<Tag> tags = getNoticiaItem().getTags();
        if (tags != null && !tags.isEmpty()) {
            addTagsToCells(list, tags);
        }

        return list;
    }

    public String getPublishedDate(){
        return cmsItem.getPublishedAt();
    }

    public void setApoyosToCellsList(ArrayList<CMSCell> list) {
        // Appends one ElementApoyos holding the item's apoyos. getCellsList does not call it.
        list.add(new ElementApoyos(getNoticiaItem().getApoyos()));
    }

    /**
     * Empty here. Cells a subclass adds to the list through this hook are not counted in
     * count_before_elements.
     */
    public void addAdemasToCells(List<CMSCell> list, List<AdemasItem> ademas) {

    }

    public void addTagsToCells(List<CMSCell> list, List<Tag> tags) {

    }

    public int getEntradillaPosition(){
        // Index at which getCellsList tries to insert the entradilla. -1, or any index not below
        // the current list size, makes it append instead.
        return 1;
    }

    @Override
    protected int getViewTypeCountCustomization() {
        // The parent's count plus the types declared here, so the adapter can tell every id apart.
        return super.getViewTypeCountCustomization() + NUM_TYPES;
    }

    @Override
    protected int getItemViewTypeCustomization(CMSCell cmsCell, int position) {
        // The first matching class wins. ElementWebViewGraph is tested before ElementWebView, and
        // any MultimediaImagen cell, including a converted principal graphic, maps to the vertical
        // principal type. MultimediaVideo cells split by provider: "graphic" and "mediapro" use
        // the mediapro holder, "dazn" the dazn holder, and any other the generic video holder.
        // Player and competitor cards with snippet type "simple" get the small variant, and
        // unknown cells fall back to the parent.
        int viewType;

        if (cmsCell instanceof ElementTexto) {
            viewType = TYPE_ELEMENT_TEXT;
        } else if (cmsCell instanceof ElementLadillo) {
            viewType = TYPE_ELEMENT_LADILLO;
        } else if (cmsCell instanceof ElementImagenPrincipal) {
            viewType = TYPE_ELEMENT_IMAGEN_PRINCIPAL;
        } else if (cmsCell instanceof ElementClaves) {
            viewType = TYPE_ELEMENT_CLAVES;
        } else if (cmsCell instanceof ElementClavesTitle) {
            viewType = TYPE_ELEMENT_CLAVES_TITLE;
        } else if (cmsCell instanceof ElementEntrevistaPreguntaRespuesta) {
            viewType = TYPE_ELEMENT_ENTREVISTA;
        } else if (cmsCell instanceof ElementEntrevistaTitle) {
            viewType = TYPE_ELEMENT_ENTREVISTA_TITLE;
        } else if(cmsCell instanceof Sumario) {
            viewType = TYPE_ELEMENT_SUMARIO;
        } else if (cmsCell instanceof ElementRanking) {
            viewType = TYPE_ELEMENT_RANKING;
        } else if (cmsCell instanceof ElementRankingTitle) {
            viewType = TYPE_ELEMENT_RANKING_TITLE;
        } else if (cmsCell instanceof ElementGlosario) {
            viewType = TYPE_ELEMENT_GLOSARIO;
        } else if (cmsCell instanceof ElementGlosarioTitle) {
            viewType = TYPE_ELEMENT_GLOSARIO_TITLE;
        } else if (cmsCell instanceof ElementFicha) {
            viewType = TYPE_ELEMENT_FICHA;
        } else if (cmsCell instanceof ElementFichaTitle) {
            viewType = TYPE_ELEMENT_FICHA_TITLE;
        } else if (cmsCell instanceof ElementQualifio) {
            viewType = TYPE_ELEMENT_QUALIFIO;
        } else if (cmsCell instanceof ElementYoutube) {
            viewType = TYPE_ELEMENT_YOUTUBE;
        } else if (cmsCell instanceof ElementMediaPro) {
            viewType = TYPE_ELEMENT_MEDIAPRO;
        } else if (cmsCell instanceof ElementDazn) {
            viewType = TYPE_ELEMENT_DAZN;
        } else if (cmsCell instanceof ElementDailymotion) {
            viewType = TYPE_ELEMENT_DAILYMOTION;
        } else if (cmsCell instanceof ElementWebViewGraph) {
            viewType = TYPE_ELEMENT_WEBVIEW_GRAPH;
        }else if (cmsCell instanceof ElementWebView) {
            viewType = TYPE_ELEMENT_WEBVIEW;
        } else if (cmsCell instanceof ElementUList) {
            viewType = TYPE_ELEMENT_ULIST;
        } else if (cmsCell instanceof ElementOList) {
            viewType = TYPE_ELEMENT_OLIST;
        } else if (cmsCell instanceof MultimediaImagen) {
            viewType = TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL;
        } else if (cmsCell instanceof ElementTwitterTweet) {
            viewType = TYPE_ELEMENT_TWITTER_TWEET;
        } else if (cmsCell instanceof ElementSubTitulos) {
            viewType = TYPE_SUBTITULO;
        } else if (cmsCell instanceof ElementCitas) {
            viewType = TYPE_ELEMENT_CITA;
        } else if (cmsCell instanceof ElementInstagram) {
            viewType = TYPE_ELEMENT_INSTAGRAM;
        } else if (cmsCell instanceof ElementApoyos) {
            viewType = TYPE_ELEMENT_APOYOS;
        } else if (cmsCell instanceof MultimediaVideo &&
                TextUtils.equals(((MultimediaVideo)cmsCell).getVideoProvider(), "graphic")) {
            viewType = TYPE_ELEMENT_MEDIAPRO;
        } else if (cmsCell instanceof MultimediaVideo &&
                TextUtils.equals(((MultimediaVideo)cmsCell).getVideoProvider(), "mediapro")) {
            viewType = TYPE_ELEMENT_MEDIAPRO;
        } else if (cmsCell instanceof MultimediaVideo &&
                TextUtils.equals(((MultimediaVideo) cmsCell).getVideoProvider(), "dazn")) {
            viewType = TYPE_ELEMENT_DAZN;
        } else if (cmsCell instanceof MultimediaVideo) {
            viewType = TYPE_ELEMENT_VIDEO;
        } else if (cmsCell instanceof ElementCardPlayer) {
            if (TextUtils.equals("simple", ((ElementCardPlayer) cmsCell).getmTypeCardSnippet())) {
                viewType = TYPE_ELEMENT_CARD_PLAYER_SMALL;
            } else {
                viewType = TYPE_ELEMENT_CARD_PLAYER;
            }
        } else if (cmsCell instanceof ElementCardCompetitor) {
            if (TextUtils.equals("simple", ((ElementCardCompetitor) cmsCell).getmTypeCardSnippet())) {
                viewType = TYPE_ELEMENT_CARD_COMPETITOR_SMALL;
            } else {
                viewType = TYPE_ELEMENT_CARD_COMPETITOR;
            }
        } else if (cmsCell instanceof ElementAmazon) {
            viewType = TYPE_ELEMENT_AMAZON;
        } else {
            viewType = super.getItemViewTypeCustomization(cmsCell, position);
        }
        return viewType;
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell element) {
        // Dispatches on the holder's class, so if a holder matches more than one test, the first
        // test listed wins. Holders matching none are not bound here, and both card holder types
        // share onBindViewHolderCardCell.
        if (holder instanceof TextCellViewHolder) {
            onBindViewHolderTextCell((TextCellViewHolder) holder, position, element);
        } else if (holder instanceof LadilloCellViewHolder) {
            onBindViewHolderLadilloCell(holder, position, element);
        } else if (holder instanceof ImagenPrincipalVerticalViewHolder) {
            onBindViewHolderImagenPrincipalVertical((ImagenPrincipalVerticalViewHolder) holder, element);
        } else if (holder instanceof MultimediaVideoCellViewHolder) {
            onBindViewHolderVideoCell(holder, element);
        } else if (holder instanceof ImagenPrincipalCellViewHolder) {
            onBindViewHolderImagenPrincipalCell((ImagenPrincipalCellViewHolder) holder, position, element);
        } else if (holder instanceof ClavesCellViewHolder) {
            onBindViewHolderClavesCell((ClavesCellViewHolder) holder, position, element);
        } else if (holder instanceof ClavesTitleCellViewHolder) {
            onBindViewHolderClavesTitleCell((ClavesTitleCellViewHolder) holder, element);
        } else if (holder instanceof EntrevistaCellViewHolder) {
            onBindViewHolderEntrevistaCell((EntrevistaCellViewHolder) holder, position, element);
        } else if (holder instanceof EntrevistaTitleCellViewHolder) {
            onBindViewHolderEntrevistaTitleCell((EntrevistaTitleCellViewHolder) holder, element);
        } else if (holder instanceof SumarioCellViewHolder) {
            onBindViewHolderSumarioCell(holder, element);
        } else if (holder instanceof RankingCellViewHolder) {
            onBindViewHolderRankingCell((RankingCellViewHolder) holder, element);
        } else if (holder instanceof RankingTitleCellViewHolder) {
            onBindViewHolderRankingTitleCell((RankingTitleCellViewHolder) holder, element);
        }else if (holder instanceof GlosarioTitleCellViewHolder) {
            onBindViewHolderGlosarioTitleCell((GlosarioTitleCellViewHolder) holder, element);
        } else if (holder instanceof GlosarioCellViewHolder) {
            onBindViewHolderGlosarioCell((GlosarioCellViewHolder) holder, position, element);
        } else if (holder instanceof FichaCellViewHolder) {
            onBindViewHolderFichaCell((FichaCellViewHolder) holder, element);
        } else if (holder instanceof FichaTitleCellViewHolder) {
            onBindViewHolderFichaTitleCell((FichaTitleCellViewHolder) holder, element);
        } else if (holder instanceof YoutubeCellViewHolder) {
            onBindViewHolderYoutubeCell((YoutubeCellViewHolder) holder, element);
        } else if (holder instanceof MediaProCellViewHolder) {
            onBindViewHolderMediaProCell((MediaProCellViewHolder) holder, element);
        } else if (holder instanceof QualifioItemViewHolder) {
            onBindViewHolderQualifioCell(holder, element);
        } else if (holder instanceof DAZNCellViewHolder) {
            onBindViewHolderDaznCell((DAZNCellViewHolder) holder, element);
        } else if (holder instanceof DailymotionCellViewHolder) {
            onBindViewHolderDailymotionCell((DailymotionCellViewHolder) holder, element);
        } else if (holder instanceof GraphWebViewCellViewHolder) {
            onBindViewHolderWebViewCell((GraphWebViewCellViewHolder) holder, element);
        } else if (holder instanceof TwitterTweetViewHolder) {
            onBindViewHolderTwitterTweetCell((TwitterTweetViewHolder) holder, position, element);
        } else if (holder instanceof WebViewCellViewHolder) {
            onBindViewHolderWebViewCell((WebViewCellViewHolder) holder, element);
        } else if (holder instanceof UListCellViewHolder) {
            onBindViewHolderUListCell((UListCellViewHolder) holder, position, element);
        } else if (holder instanceof OListCellViewHolder) {
            onBindViewHolderOListCell((OListCellViewHolder) holder, position, element);
        } else if (holder instanceof SubTitulosViewHolder) {
            onBindViewHolderSubTitle((SubTitulosViewHolder) holder, position, element);
        } else if (holder instanceof CitaCellViewHolder) {
            onBindViewHolderCitaCell((CitaCellViewHolder) holder, position, element);
        } else if (holder instanceof InstagramCellViewHolder) {
            onBindViewHolderInstagramCell(holder, element);
        } else if (holder instanceof ApoyosCellViewHolder) {
            onBindViewHolderApoyosCell(holder, position, element);
        } else if (holder instanceof CardPlayerItemViewHolder || holder instanceof CardCompetitorItemViewHolder) {
            onBindViewHolderCardCell(holder, element);
        } else if (holder instanceof AmazonItemViewHolder) {
            onBindViewHolderAmazonCell(holder, element);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int viewType) {
        // Reverse of getItemViewTypeCustomization: each type id picks a creator. The normal and
        // small card types share a creator that is told whether the small form was requested, and
        // ids not declared here go to the parent.
        if (viewType == TYPE_ELEMENT_TEXT) {
            return onCreateViewHolderTextCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_LADILLO) {
            return onCreateViewHolderLadilloCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_IMAGEN_PRINCIPAL) {
            return onCreateViewHolderImagenPrincipalCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_VIDEO) {
            return onCreateViewHolderVideoCell(viewGroup, viewType);
        } else if (viewType == TYPE_SUBTITULO) {
            return onCreateViewHolderSubtitle(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_CLAVES) {
            return onCreateViewHolderClavesCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_CLAVES_TITLE) {
            return onCreateViewHolderClavesTitleCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_ENTREVISTA) {
            return onCreateViewHolderEntrevistaCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_ENTREVISTA_TITLE) {
            return onCreateViewHolderEntrevistaTitleCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_RANKING) {
            return onCreateViewHolderRankingCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_RANKING_TITLE) {
            return onCreateViewHolderRankingTitleCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_SUMARIO) {
            return onCreateViewHolderSumarioCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_GLOSARIO) {
            return onCreateViewHolderGlosarioCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_GLOSARIO_TITLE) {
            return onCreateViewHolderGlosarioTitleCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_FICHA) {
            return onCreateViewHolderFichaCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_FICHA_TITLE) {
            return onCreateViewHolderFichaTitleCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_QUALIFIO) {
            return onCreateViewHolderQualifioCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_YOUTUBE) {
            return onCreateViewHolderYoutubeCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_MEDIAPRO) {
            return onCreateViewHolderMediaProCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_DAZN) {
            return onCreateViewHolderDAZNCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_DAILYMOTION) {
            return onCreateViewHolderDailymotionCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_WEBVIEW) {
            return onCreateViewHolderWebViewCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_WEBVIEW_GRAPH) {
            return onCreateViewHolderWebViewGraphCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_ULIST) {
            return onCreateViewHolderUListCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_OLIST) {
            return onCreateViewHolderOListCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_IMAGEN_PRINCIPAL_VERTICAL) {
            return onCreateViewHolderImagenPrincipalVerticalCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_TWITTER_TWEET) {
            return onCreateViewHolderTwitterTweetCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_CITA) {
            return onCreateViewHolderCitaCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_INSTAGRAM) {
            return onCreateViewHolderInstagramCell(viewGroup);
        } else if (viewType == TYPE_ELEMENT_APOYOS) {
            return onCreateViewHolderApoyosCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_CARD_PLAYER || viewType == TYPE_ELEMENT_CARD_PLAYER_SMALL) {
            return onCreateViewHolderCardPlayerCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_CARD_COMPETITOR || viewType == TYPE_ELEMENT_CARD_COMPETITOR_SMALL) {
            return onCreateViewHolderCardCompetitorCell(viewGroup, viewType);
        } else if (viewType == TYPE_ELEMENT_AMAZON) {
            return onCreateViewHolderAmazonCell(viewGroup);
        }
        return super.onCreateViewHolderItem(viewGroup,viewType);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderSubtitle(ViewGroup viewGroup, int viewType) {
        return SubTitulosViewHolder.onCreateViewHolderSubTitle(viewGroup, viewType);
    }

    protected void onBindViewHolderSubTitle(SubTitulosViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderSubTitle(position, element, this);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderClavesCell(ViewGroup viewGroup, int viewType) {
        return ClavesCellViewHolder.onCreateViewHolderClavesCell(viewGroup, viewType);
    }

    protected void onBindViewHolderClavesCell(ClavesCellViewHolder holder, int position, CMSCell element) {
        // The counter comes from num_position after incrementing, so numbering follows bind order,
        // including queued cells that are bound later while scrolling.
        holder.onBindViewHolderClavesCell(position, element, ++num_position);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderClavesTitleCell(ViewGroup viewGroup) {
        return ClavesTitleCellViewHolder.onCreateViewHolderClavesTitleCell(viewGroup);
    }

    protected void onBindViewHolderClavesTitleCell(ClavesTitleCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolder(element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderEntrevistaCell(ViewGroup viewGroup, int viewType) {
        return EntrevistaCellViewHolder.onCreateViewHolderEntrevistaCell(viewGroup, viewType);
    }

    protected void onBindViewHolderEntrevistaCell(EntrevistaCellViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderEntrevistaCell(position, element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderEntrevistaTitleCell(ViewGroup viewGroup) {
        return EntrevistaTitleCellViewHolder.onCreateViewHolderEntrevistaTitleCell(viewGroup);
    }

    protected void onBindViewHolderEntrevistaTitleCell(EntrevistaTitleCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderEntrevistaTitleCell(element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderRankingCell(ViewGroup viewGroup) {
        return RankingCellViewHolder.onCreateViewHolderRankingCell(viewGroup);
    }

    protected void onBindViewHolderRankingCell(RankingCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderRankingCell(element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(ViewGroup viewGroup) {
        return RankingTitleCellViewHolder.onCreateViewHolderRankingTitleCell(viewGroup);
    }

    protected void onBindViewHolderRankingTitleCell(RankingTitleCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderRankingTitleCell(element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderGlosarioCell(ViewGroup viewGroup, int viewType) {
        return GlosarioCellViewHolder.onCreateViewHolderGlosarioCell(viewGroup, viewType);
    }

    protected void onBindViewHolderGlosarioCell(GlosarioCellViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderGlosarioCell(position, element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderGlosarioTitleCell(ViewGroup viewGroup) {
        return GlosarioTitleCellViewHolder.onCreateViewHolderGlosarioTitleCell(viewGroup);
    }

    protected void onBindViewHolderGlosarioTitleCell(GlosarioTitleCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderGlosarioTitleCell(element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderFichaCell(ViewGroup viewGroup) {
        return FichaCellViewHolder.onCreateViewHolderFichaCell(viewGroup);
    }

    protected void onBindViewHolderFichaCell(FichaCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderFichaCell(element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderFichaTitleCell(ViewGroup viewGroup) {
        return FichaTitleCellViewHolder.onCreateViewHolderFichaTitleCell(viewGroup);
    }

    protected void onBindViewHolderFichaTitleCell(FichaTitleCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderFichaTitleCell(element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderQualifioCell(ViewGroup viewGroup) {
        return QualifioItemViewHolder.onCreateViewHolderQualifioCell(viewGroup);
    }

    protected void onBindViewHolderQualifioCell(RecyclerView.ViewHolder holder, CMSCell element) {
        // The element must be an ElementQualifio, because the cast happens before the holder type
        // is checked.
        ElementQualifio elementQualifio = (ElementQualifio) element;
        if (holder instanceof QualifioItemViewHolder) {
            ((QualifioItemViewHolder) holder).onBindViewHolder(elementQualifio);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderYoutubeCell(ViewGroup viewGroup) {
        return YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(viewGroup);
    }

    protected void onBindViewHolderYoutubeCell(YoutubeCellViewHolder holder, CMSCell element) {
        if (element instanceof ElementYoutube) {
            holder.onBindViewHolderYoutubeCell((ElementYoutube) element, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderMediaProCell(ViewGroup viewGroup) {
        // Whether the cell is premium is read from isAdvDisabled when the holder is created.
        boolean hasPremium = isAdvDisabled();

        return MediaProCellViewHolder.onCreateViewHolderMediaProCell(viewGroup, hasPremium);
    }

    protected void onBindViewHolderMediaProCell(MediaProCellViewHolder holder, CMSCell element) {
        // A MultimediaVideo routed here is wrapped in a new ElementMediaPro that carries only its
        // mediapro URL. An ElementMediaPro is bound directly, and any other element leaves the
        // holder unbound.
        if (element instanceof MultimediaVideo) {
            ElementMediaPro elementMediaPro = new ElementMediaPro();
            elementMediaPro.setUrl(((MultimediaVideo) element).getUrlMediaPro());
            holder.onBindViewHolderMediaProCell(elementMediaPro, this);
        } else if (element instanceof ElementMediaPro) {
            holder.onBindViewHolderMediaProCell((ElementMediaPro) element, this);
        }
    }

    @Override
    public void onCompetitorMainLinkClicked(String type, String kpi, String userID, String sportId) {
        // Opens the sportId argument with Utils.openOnWeb. The other arguments are not read.
        Utils.openOnWeb(getActivity(), sportId);
    }

    @Override
    public void onCompetitorStatsLinkLinkClicked(String type, String competitorId, String statsLink) {
        // Opens statsLink and ignores the other arguments.
        Utils.openOnWeb(getActivity(), statsLink);
    }

    @Override
    public void onPlayerMainLinkClicked(String type, String playerId, String competitionId, String sportId) {
        // Opens the sportId argument. The player and competition ids are not read.
        Utils.openOnWeb(getActivity(), sportId);
    }

    @Override
    public void onPlayerStatsLinkClicked(String type, String playerId, String competitionId, String playerLink) {
        Utils.openOnWeb(getActivity(), playerLink);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderDAZNCell(ViewGroup viewGroup) {
        return DAZNCellViewHolder.onCreateViewHolderDAZNCell(viewGroup, isAdvDisabled());
    }

    protected void onBindViewHolderDaznCell(DAZNCellViewHolder holder, CMSCell element) {
        // A MultimediaVideo is wrapped in a new ElementDazn carrying its id and dazn URL. An
        // ElementDazn is bound as it is.
        if (element instanceof MultimediaVideo) {
            ElementDazn elementDazn = new ElementDazn();
            elementDazn.setVideoId(((MultimediaVideo) element).getId());
            elementDazn.setUrl(((MultimediaVideo) element).getUrlDazn());
            holder.onBindViewHolderDAZNCell(elementDazn, this);
        } else if (element instanceof ElementDazn) {
            holder.onBindViewHolderDAZNCell((ElementDazn) element, this);
        }
    }

    @Override
    public void onYoutubeVideoClick(String videoUrl) {
        // Hands the URL to whichever app handles ACTION_VIEW. startActivity throws
        // ActivityNotFoundException when no app does.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
    }

    protected RecyclerView.ViewHolder onCreateViewHolderDailymotionCell(ViewGroup viewGroup) {
        return DailymotionCellViewHolder.onCreateViewHolderDailymotionCell(viewGroup);
    }

    protected void onBindViewHolderDailymotionCell(DailymotionCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderDailymotionCell(element, this);
    }

    @Override
    public void onDailymotionVideoClick(String videoId) {
        // Without the video interactor, the click is logged and dropped.
        if (UEMaster.getUeVideosInteractor() == null) {
            Log.e("UECore", "ERROR UeVideos no implementado");
            return;
        }
        UEMaster.getUeVideosInteractor().openExternalVideo(videoId, "dailymotion");
    }

    @Override
    public void onOoyalaVideoClick(String videoId) {
        // Opens the id through the video interactor with the "ooyala" type.
        UEMaster.getUeVideosInteractor().openExternalVideo(videoId, "ooyala");
    }

    @Override
    public void onSubtituloClick(String subtituloUrl) {
        // Opens the subtitulo link through ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(subtituloUrl)));
    }

    @Override
    public void onSumarioTitleClick(String subtituloUrl) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(subtituloUrl)));
    }

    protected RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup viewGroup) {
        return WebViewCellViewHolder.onCreateViewHolderWebViewCell(viewGroup);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderWebViewGraphCell(ViewGroup viewGroup) {
        return GraphWebViewCellViewHolder.onCreateViewHolderWebViewCell(viewGroup);
    }

    protected void onBindViewHolderWebViewCell(WebViewCellViewHolder holder, CMSCell element) {
        // These two overloads are chosen by the holder's static type in onBindViewHolderItem.
        holder.onBindViewHolderWebViewCell(element);
    }
    protected void onBindViewHolderWebViewCell(GraphWebViewCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderWebViewCell(element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderUListCell(ViewGroup viewGroup, int viewType) {
        return UListCellViewHolder.onCreateViewHolderUListCell(viewGroup, viewType);
    }

    protected void onBindViewHolderUListCell(UListCellViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderUListCell(position, element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderVideoCell(ViewGroup viewGroup, int viewType) {
        return MultimediaVideoCellViewHolder.onCreateViewHolderMultimediaVideoCell(viewGroup, viewType);
    }

    protected void onBindViewHolderVideoCell(RecyclerView.ViewHolder holder, CMSCell element) {
        // The element must be a MultimediaVideo, because it is cast before the holder is checked.
        MultimediaVideo elementMultimediaVideo = (MultimediaVideo) element;
        if (holder instanceof MultimediaVideoCellViewHolder) {
            ((MultimediaVideoCellViewHolder) holder).onBindViewHolderMultimediaVideoCell(getContext(), elementMultimediaVideo, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderOListCell(ViewGroup viewGroup, int viewType) {
        return OListCellViewHolder.onCreateViewHolderOListCell(viewGroup, viewType);
    }

    protected void onBindViewHolderOListCell(OListCellViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderOListCell(position, element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalCell(ViewGroup viewGroup, int viewType) {
        return ImagenPrincipalCellViewHolder.onCreateViewHolderImagenPrincipalCell(viewGroup, viewType);
    }

    protected void onBindViewHolderImagenPrincipalCell(ImagenPrincipalCellViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderImagenPrincipalCell(position, element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderImagenPrincipalVerticalCell(ViewGroup viewGroup, int viewType) {
        return ImagenPrincipalVerticalViewHolder.onCreateViewHolderImagenPrincipalVertical(viewGroup, viewType);
    }

    protected void onBindViewHolderImagenPrincipalVertical(ImagenPrincipalVerticalViewHolder holder, CMSCell element) {
        holder.onBindViewHolderImagenPrincipalVertical(element, this);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTwitterTweetCell(ViewGroup viewGroup, int viewType) {
        return TwitterTweetViewHolder.onCreateViewHolderTwitterTweetCell(viewGroup);
    }

    protected void onBindViewHolderTwitterTweetCell(TwitterTweetViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderTwitterTweetCell(position, element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderLadilloCell(ViewGroup viewGroup, int viewType) {
        return LadilloCellViewHolder.onCreateViewHolderLadilloCell(viewGroup, viewType);
    }

    protected void onBindViewHolderLadilloCell(RecyclerView.ViewHolder holder, int position, CMSCell element) {
        if (holder instanceof LadilloCellViewHolder) {
            ((LadilloCellViewHolder) holder).onBindViewHolderLadilloCell(position, element);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderImageCell(ViewGroup viewGroup, int viewType) {
        return ImagenViewHolder.onCreateViewHolderImagenCell(viewGroup, viewType);
    }

    protected void onBindViewHolderImageCell(RecyclerView.ViewHolder holder, CMSCell element) {
        if (holder instanceof ImagenViewHolder) {
            ((ImagenViewHolder) holder).onBindViewHolderImagenCell(element, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderSumarioCell(ViewGroup viewGroup) {
        return SumarioCellViewHolder.onCreateViewHolderSumarioCell(viewGroup);
    }

    protected void onBindViewHolderSumarioCell(RecyclerView.ViewHolder holder, CMSCell element) {
        // Looks up the Sumario's linked multimedia by id in the item's multimedia map. An empty
        // id, or an element that is not a Sumario, passes null. The holder must be a
        // SumarioCellViewHolder, and this fragment fills both listener parameters.
        Multimedia multimedia = null;
        if (element instanceof Sumario) {
            Sumario sumario = (Sumario) element;
            if (!TextUtils.isEmpty(sumario.getIdMultimedia())) {
                multimedia = (Multimedia) getNoticiaItem().getMultimedia().get(sumario.getIdMultimedia());
            }
        }
        ((SumarioCellViewHolder) holder).onBindViewHolderSumarioCell(element, multimedia, this, this);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderCitaCell(ViewGroup viewGroup, int viewType) {
        return CitaCellViewHolder.onCreateViewHolderCitaCell(viewGroup, viewType);
    }

    protected void onBindViewHolderCitaCell(CitaCellViewHolder holder, int position, CMSCell element) {
        holder.onBindCitasViewHolder(position, element);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderInstagramCell(ViewGroup viewGroup) {
        return InstagramCellViewHolder.onCreateViewHolderInstagramCell(viewGroup);
    }

    protected void onBindViewHolderInstagramCell(RecyclerView.ViewHolder holder, CMSCell element) {
        if (holder instanceof InstagramCellViewHolder) {
            ((InstagramCellViewHolder) holder).onBindViewHolderInstagramCell(element);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderCardPlayerCell(ViewGroup viewGroup, int viewType) {
        // The small flag is true only for TYPE_ELEMENT_CARD_PLAYER_SMALL.
        return CardPlayerItemViewHolder.onCreateViewHolderCardPlayerCell(viewGroup, viewType == TYPE_ELEMENT_CARD_PLAYER_SMALL);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderCardCompetitorCell(ViewGroup viewGroup, int viewType) {
        // The small flag is true only for TYPE_ELEMENT_CARD_COMPETITOR_SMALL.
        return CardCompetitorItemViewHolder.onCreateViewHolderCardCompetitorCell(viewGroup, viewType == TYPE_ELEMENT_CARD_COMPETITOR_SMALL);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderAmazonCell(ViewGroup viewGroup) {
        return AmazonItemViewHolder.onCreateViewHolder(viewGroup);
    }

    /**
     * Both the holder and the element are cast without checks, so only AmazonItemViewHolder with
     * ElementAmazon may reach here.
     */
    protected void onBindViewHolderAmazonCell(RecyclerView.ViewHolder holder, CMSCell element) {
        ((AmazonItemViewHolder)holder).onBindViewHolder((ElementAmazon) element);
    }

    protected void onBindViewHolderCardCell(RecyclerView.ViewHolder holder, CMSCell element) {
        // Each holder and element pairing is checked on its own, so a mismatched pair leaves the
        // card unbound.
        if (holder instanceof CardPlayerItemViewHolder && element instanceof ElementCardPlayer) {
            ((CardPlayerItemViewHolder) holder).onBindViewHolder((ElementCardPlayer) element, this);
        }
        if (holder instanceof CardCompetitorItemViewHolder && element instanceof ElementCardCompetitor) {
            ((CardCompetitorItemViewHolder) holder).onBindViewHolder((ElementCardCompetitor) element, this);
        }
    }

    protected RecyclerView.ViewHolder onCreateViewHolderApoyosCell(ViewGroup viewGroup, int viewType) {
        return ApoyosCellViewHolder.onCreateViewHolderApoyosCell(viewGroup, viewType);
    }

    protected void onBindViewHolderApoyosCell(RecyclerView.ViewHolder holder, int position, CMSCell element) {
        if (holder instanceof ApoyosCellViewHolder) {
            ((ApoyosCellViewHolder) holder).onBindViewHolderApoyosCell(position, element);
        }
    }

    @Override
    public void setVideoFullscreen(boolean fullscreen) {
        // Stores the fullscreen state that isScrollEnabled reads.
        mIsVideoFullscreen = fullscreen;
    }

    protected int getLastPositionToPreload() {
        // Cells and huecos at positions below 6 load immediately. A negative value turns off
        // deferral in addNativeCells, so every cell binds at once, and stops position-based hueco
        // loading in startLoadHueco.
        return 6;
    }

    protected boolean hasToPreload(H huecoItem) {
        // Default false. A subclass returns true for huecos that must load before they are
        // scrolled into view.
        return false;
    }

    @Override
    public void onAlbumImageClick(View view, MultimediaImagen multimedia) {

    }

    @Override
    public void onAlbumImageShareClick(View view, ImageView imageView, MultimediaImagen multimedia) {

    }
}
