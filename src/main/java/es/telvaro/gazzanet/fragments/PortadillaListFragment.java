/*
 * Shows one section's news list on top of UECMSListFragment. It parses the section feed, can put
 * an icon image row first, and shows items ten at a time behind a synthetic "show more" row. For
 * the "portada" section it also sends two asynchronous requests, one for a featured item and one
 * for videos, and merges their results into the list when they arrive. parseItem, its callbacks,
 * populateCMSList and onShowMoreNews all share mCMSList, mCMSListHidden, mDestacada, mVideos and
 * the two "added" flags. parseItem clears the flags so that the next populate inserts the extras
 * again. Ad slot positions from AdHelper are cut to fit the list. A bottom-fixed banner in the
 * first slot moves between its list cell and a top-left layout as the user scrolls.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.BlankElement;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.ImageItem;
import es.telvaro.gazzanet.dfp.AdHelper;
import es.telvaro.gazzanet.holders.ImageViewHolder;
import es.telvaro.gazzanet.holders.NoticiaItemViewHolder;
import es.telvaro.gazzanet.holders.SectionPortadillaViewHolder;
import es.telvaro.gazzanet.holders.noticias.ShowMoreViewHolder;
import es.telvaro.gazzanet.listeners.NoticiaItemInteractionListener;
import es.telvaro.gazzanet.parser.GazzanetParse;
import es.telvaro.gazzanet.utils.IStickyManager;
import es.telvaro.gazzanet.utils.StickyManager;
import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import tv.teads.sdk.renderer.InReadAdView;

/**
 * Acts as its own favourite-click, share and show-more listener. The host activity must implement
 * both OnFavoritosClickListener and OnPortadaDataLoadedListener (see onAttach).
 */
public class PortadillaListFragment extends UECMSListFragment<UEAdItem> implements View.OnClickListener, NoticiaItemInteractionListener, ShowMoreViewHolder.OnShowMoreListener {

    public static final String PORTADA = "Portada";
    /**
     * Used as both the id and the type of the icon ImageItem that populateCMSList puts at index 0.
     */
    public static final String IMAGE_TYPE = "IMAGE_TYPE";
    /**
     * Used as both the id and the type of the synthetic "show more" row. isReadMore looks for this
     * type to tell whether the list is already paged.
     */
    public static final String SHOW_MORE = "SHOW_MORE";
    public static final String NAV_CONTINUA_ITEMS_KEY = "nav_continua_items_key";
    public static final String SECTIONS_SIZE_KEY = "sections_size_key";
    private OnFavoritosClickListener mOnFavClick;
    /**
     * Menu id that turns on the featured and video requests and the onItemsLoaded callback.
     */
    private static final String PORTADA_DFP_KEY = "portada";

    /**
     * Implemented by the host activity and called with the parsed feed items, the whole featured
     * list and the video list. Only the "portada" section triggers these calls.
     */
    @SuppressWarnings("unused")
    public interface OnPortadaDataLoadedListener {
        void onItemsLoaded(List<CMSItem> items);

        void onDestacadasLoaded(List<CMSItem> destacada);

        void onVideosLoaded(List<CMSItem> videos);
    }

    public interface OnFavoritosClickListener {
        void onFavoritoClick(View view, int position, CMSItem item);
    }

    private OnPortadaDataLoadedListener mOnPortadaLoaded;

    private boolean mCameFromRotation = false;
    protected boolean loaded = false;
    public static final int NEWS_PER_PAGE = 10;
    /**
     * Pause length in minutes after which onResume forces a refresh. 15 minutes is 900000 ms in
     * the onResume check.
     */
    public static final Integer MINUTES_TO_RELOAD = 15;
    /**
     * Wall-clock time of the last onPause in milliseconds. -1 means no pause is pending.
     */
    protected long backgroundTime;

    /**
     * Fragment initialization parameters.
     */
    protected static final String ARG_CMSLIST = "arg_cms_list";
    /**
     * Feed items not yet shown, handed out ten at a time by onShowMoreNews. Null once every item
     * is visible.
     */
    public CMSList mCMSListHidden;
    /**
     * First item of the featured feed. It goes at index 0, and any copy with the same id is
     * removed from the list first.
     */
    private CMSItem mDestacada;
    private View mTeadsView;
    protected IStickyManager mStickyManager;
    /**
     * The layout_banner container inside the list cell of the bottom-fixed ad at position 0. It is
     * captured in getHuecoView, and the scroll listener moves the banner in and out of it.
     */
    private View mTopleftHuecoContainer;
    /**
     * The layout_topleft view from the root layout. It holds the banner while its list cell is
     * scrolled away.
     */
    private View mTopleftLayout;
    protected View mViewError;
    /**
     * True once mDestacada sits in the current list. It stops populateCMSList from inserting the
     * item twice, and parseItem resets it.
     */
    private boolean mDestacadaAdded = false;
    /**
     * Parsed video items, added after the end of the list. getVideosSize is used to find where the
     * "show more" row sits.
     */
    private CMSList mVideos;
    private boolean mVideosAdded = false;

    /**
     * Se utiliza para crear una instancia de lista para una sección.
     *
     * @param menuItem datos del Menú
     * @return PortadillaFragment instance
     */
    public static PortadillaListFragment newInstance(MenuItem menuItem) {
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg_menu_item", menuItem);
        args.putBoolean("arg_auto_load", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Se utiliza para crear una instancia de lista para una sección.
     *
     * @param menuItem datos del Menú
     * @return PortadillaFragment instance
     */
    public static PortadillaListFragment newInstance(MenuItem menuItem, boolean autoLoad) {
        // Same as the single-argument factory, but the caller decides whether loading starts
        // automatically.
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg_menu_item", menuItem);
        args.putBoolean("arg_auto_load", autoLoad);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Se utiliza para crear una instancia de lista para una sección y con lista precargada.
     *
     * @param cmsList   lista CMS con lista precargada
     * @param idSeccion id de la sección para la lista
     * @param url       url de la lista
     * @param nameSeccion  nombre de la sección para la lista
     * @param type      tipo de lista
     * @return PortadillaListFragment instance
     */
    public static PortadillaListFragment newInstance(CMSList cmsList, String idSeccion, String url, String nameSeccion, String type) {
        // Builds a MenuItem from only the id, name and url, so the icon, ad model and extras are
        // never set here. No arg_auto_load flag is stored, and a null cmsList is simply not
        // stored.
        PortadillaListFragment fragment = new PortadillaListFragment();
        Bundle args = new Bundle();
        MenuItem menuItem = new MenuItem();

        menuItem.setId(idSeccion);
        menuItem.setName(nameSeccion);
        menuItem.setUrl(url);

        args.putParcelable("arg_menu_item", menuItem);
        if (cmsList != null)
            args.putParcelable(ARG_CMSLIST, cmsList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These are static and assigned in onCreate, so they are 0 until the first instance is
     * created. Every instance writes the values again from the base type count.
     */
    public static int TYPE_HEADER_NOTICIA;
    public static int TYPE_SHOW_MORE;
    public static int TYPE_IMAGE;

    /**
     * Mandatory constructor.
     */
    public PortadillaListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Custom view types follow the base ones
        TYPE_HEADER_NOTICIA = super.getViewTypeCount();
        TYPE_SHOW_MORE = TYPE_HEADER_NOTICIA + 1;
        TYPE_IMAGE = TYPE_SHOW_MORE + 1;
        if (getArguments() != null) {
            // A preloaded list from the arguments is set before super.onCreate runs.
            setCMSList(getArguments().<CMSList>getParcelable(ARG_CMSLIST));
        }
        backgroundTime = -1;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Example: paused at time T and resumed at T + 16 minutes gives 960000 > 900000, so the
        // list refreshes. At 10 minutes nothing happens.
        if (backgroundTime > -1) {
            if (Calendar.getInstance().getTimeInMillis() - backgroundTime > MINUTES_TO_RELOAD * 60 * 1000) {
                onRefresh();
            }
        }
        // Reset here so that a later resume without a pause in between never counts as a long
        // absence.
        backgroundTime = -1;
        super.onResume();
    }

    /**
     * Rebuilds the adapter's continuous-navigation list from the current mCMSList, but only once
     * an adapter exists.
     */
    private void reloadPubli() {
        if (mAdapter != null)
            populateNavigationContinuousList(mCMSList);
    }

    @Override
    public void onPause() {
        backgroundTime = Calendar.getInstance().getTimeInMillis();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Modificando el color del cargador.
        if (refreshContainer != null) {
            refreshContainer.setColorSchemeResources(R.color.refresh_container);
        }

        // Agregando el click listener del panel de error.
        TextView errorText = (TextView) view.findViewById(R.id.ue_cms_item_error_text);
        if (errorText != null) {
            errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // Kept so that the item decoration and the scroll listener can show the bottom-fixed
            // banner outside the list.
            mTopleftLayout = rootView.findViewById(R.id.layout_topleft);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Both casts share one try block, so the activity must implement both interfaces or a
        // ClassCastException is thrown while attaching.
        try {
            mOnFavClick = (OnFavoritosClickListener) activity;
            mOnPortadaLoaded = (OnPortadaDataLoadedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFavoritosClickListener");
        }
    }

    @Override
    protected int getItemViewTypeCustomization(CMSItem item, int position) {
        // The "show more" row is checked first, so its type wins wherever it sits. Every item must
        // have a non-null type here.
        if (item.getType().equals(SHOW_MORE)) {
            return TYPE_SHOW_MORE;
        }

        // The header layout is used only when the featured item is at adapter position 0 or 1.
        if (position < 2 && mDestacada != null) {
            if (mDestacada.equals(item)) {
                return TYPE_HEADER_NOTICIA;
            }
        }

        if (item instanceof ImageItem) {
            return TYPE_IMAGE;
        }
        return super.getItemViewTypeCustomization(item, position);
    }

    @Override
    protected boolean isCMSItemSoportado(CMSItem item) {
        return Utils.isCMSItemSoportado(item);
    }

    @Override
    protected boolean isTheSameSection(Object previusItem, Object currentItem) {
        // En el caso de ser el blank no añadir título
        if (currentItem instanceof BlankElement)
            return true;

        if (currentItem instanceof NoticiaItem && previusItem instanceof NoticiaItem) {
            NoticiaItem previusNoticiaItem = (NoticiaItem) previusItem;
            NoticiaItem currentNoticiItem = (NoticiaItem) currentItem;
            if (mDestacada != null && previusNoticiaItem.equals(mDestacada) && currentNoticiItem != null) {
                // Index 1 is the item that follows the featured item, which populateCMSList and
                // the featured callback place at index 0.
                if (currentNoticiItem.equals(getCMSList().get(1)))
                    return false;
            }

            if (mVideos != null && !mVideos.isEmpty()) {
                if (currentItem.equals(mVideos.get(0)))
                    return false;
            }
        }

        return true;
    }

    /**
     * Linear search by id that returns the first matching index, or -1 if there is none. Because
     * TextUtils.equals is used, a null id matches an item with a null id.
     */
    protected int isIdInList(String id, CMSList cmsList) {
        for (int i = 0; i < cmsList.size(); i++) {
            if (TextUtils.equals(cmsList.get(i).getId(), id))
                return i;
        }
        return -1;
    }

    @Override
    protected void onCMSItemSelected(int position, View view) {
        // Añadiendo como Tag el MenuItem de la sección
        view.setTag(menuItem);
        try {
            super.onCMSItemSelected(position, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
        return SectionPortadillaViewHolder.onCreateViewHolderSection(parent);
    }

    @Override
    protected void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, CMSItem item, UECMSListInteractionListener listener) {
        // Only SectionPortadillaViewHolder gets a title. The video title goes above the first
        // video, and every other section break gets the "ultime notizie" title.
        if (holder instanceof SectionPortadillaViewHolder) {
            ((SectionPortadillaViewHolder) holder).onBindViewHolderSection(
                    (mVideos != null && !mVideos.isEmpty() && item.equals(mVideos.get(0))) ? getString(R.string.title_video_portadilla) : getString(R.string.title_ultime_notizie));
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // Compares against the static custom types set in onCreate. Any other type goes to the
        // base.
        if (viewType == TYPE_HEADER_NOTICIA) {
            return onCreateViewHolderNoticiaItem(parent, viewType);
        } else if (viewType == TYPE_SHOW_MORE) {
            return onCreateViewHolderShowMoreItem(parent, viewType);
        } else if (viewType == TYPE_IMAGE) {
            return onCreateViewHolderImageItem(parent, viewType);
        } else {
            return super.onCreateViewHolderItem(parent, viewType);
        }
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSItem item) {
        // Only news and image holders are bound here. The "show more" holder gets its text and
        // listener when it is created.
        if (holder instanceof NoticiaItemViewHolder) {
            onBindViewHolderNoticiaItem((NoticiaViewHolder) holder, position, item, this);
        } else if (holder instanceof ImageViewHolder && item instanceof ImageItem) {
            onBindViewHolderImageItem((ImageViewHolder) holder, (ImageItem) item);
        }
    }

    @Override
    protected NoticiaViewHolder onCreateViewHolderNoticiaItem(ViewGroup parent, int viewType) {
        return NoticiaItemViewHolder.onCreate(parent, viewType);
    }

    @Override
    protected void onBindViewHolderNoticiaItem(NoticiaViewHolder holder, int position, CMSItem item, UECMSListInteractionListener listener) {
        holder.onBind(position, item, null, listener);
    }

    protected ShowMoreViewHolder onCreateViewHolderShowMoreItem(ViewGroup parent, int viewType) {
        String contentText =  getString(R.string.title_show_more_button);
        // The "video" section uses a different button label. The menu id must not be null.
        if( menuItem.getId().equals("video")){
            contentText = getString(R.string.title_show_more_video_button);
        }

        return ShowMoreViewHolder.onCreateViewHolderCell(parent, viewType, contentText, this);
    }

    protected ImageViewHolder onCreateViewHolderImageItem(ViewGroup parent, int viewType) {
        return ImageViewHolder.onCreateViewHolderImagenCell(parent, viewType);
    }

    protected void onBindViewHolderImageItem(ImageViewHolder holder, ImageItem item) {
        holder.onBindViewHolderImagen(item.getUrlImage());
    }

    protected IStickyManager getStickyManager() {
        // Created lazily from the fragment's current view, so the first call decides which view
        // the manager is built on.
        if (mStickyManager == null)
            mStickyManager = StickyManager.newInstance(getView());
        return mStickyManager;
    }

    @Override
    protected void openExternaly(String url) {
        super.openExternaly(url);
    }

    @Override
    protected void populateCMSList() {
        // An empty or missing list switches to the error panel, but only if mViewError has been
        // set. The base populate still runs afterwards.
        if (mCMSList == null || mCMSList.isEmpty()) {
            if (mViewError != null) {
                mViewError.setVisibility(View.VISIBLE);
                mCMSItemRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // A section with an icon URL gets an image row at index 0. That row counts toward the
            // first ten visible items.
            if (!TextUtils.isEmpty(menuItem.getIcono())) {
                ImageItem iconoItem = new ImageItem();
                iconoItem.setId(IMAGE_TYPE);
                iconoItem.setType(IMAGE_TYPE);
                iconoItem.setUrlImage(menuItem.getIcono());
                mCMSList.getCMSList().add(0, iconoItem);
            }

            // Splits the list only once. If a "show more" row already exists or the menu id is
            // null, the list stays as it is.
            if (isReadMore()) {
                mCMSListHidden = new CMSList();
                ArrayList<CMSItem> cmsList = new ArrayList<>();
                // Example: 25 items leaves the first 10 visible plus a "show more" row and puts 15
                // in mCMSListHidden. With 8 items all 8 stay visible and are also copied to
                // mCMSListHidden, but no "show more" row is added.
                if (mCMSList.getCMSList().size() > 10) {
                    cmsList.addAll(mCMSList.getCMSList().subList(10, mCMSList.getCMSList().size()));
                } else {
                    cmsList.addAll(mCMSList.getCMSList());
                }
                mCMSListHidden.setCMSList(cmsList);
                ArrayList<CMSItem> cmsListShowed = new ArrayList<>();
                if (mCMSList.getCMSList().size() > 10) {
                    cmsListShowed.addAll(mCMSList.getCMSList().subList(0, 10));
                    NoticiaItem showMoreItem = new NoticiaItem();
                    showMoreItem.setId(SHOW_MORE);
                    showMoreItem.setType(SHOW_MORE);
                    cmsListShowed.add(showMoreItem);
                } else {
                    cmsListShowed.addAll(mCMSList.getCMSList());
                }
                mCMSList.setCMSList(cmsListShowed);
            }

            // Removes any copy of the featured item by id first, so inserting it at 0 does not
            // show it twice.
            if (!mDestacadaAdded && mDestacada != null) {
                checkDestacadaExistsInList();
                mCMSList.add(0, mDestacada);
                mDestacadaAdded = true;
            }

            // Videos go after the "show more" row. onShowMoreNews relies on this when it finds
            // that row at size - videos - 1.
            if (!mVideosAdded && mVideos != null && !mVideos.isEmpty()) {
                mCMSList.getCMSList().addAll(mVideos.getCMSList());
                mOnPortadaLoaded.onVideosLoaded(mVideos.getCMSList());
                mVideosAdded = true;
            }

            if (mViewError != null) {
                mViewError.setVisibility(View.GONE);
                mCMSItemRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        // The base populate runs last so that it sees the icon, paging, featured and video
        // changes.
        super.populateCMSList();
    }

    @Override
    protected void showErrorView() {
        super.showErrorView();

        if (mViewError != null) {
            mViewError.setVisibility(View.VISIBLE);
        }

        if (mCMSItemRecyclerView != null) {
            mCMSItemRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showContentView() {
        super.showContentView();

        if (mViewError != null) {
            mViewError.setVisibility(View.GONE);
        }

        if (mCMSItemRecyclerView != null) {
            mCMSItemRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void configureAdapter() {
        super.configureAdapter();
        // The fixed-banner scrolling behaviour is set up only when the sticky ad flavour is off.
        if (!getStickyManager().isStickyFlavorEnabled()
                ) {
            initScrollWithAdFixed();
        }
    }


    /**
     * Sets up the moving bottom-fixed banner: an item decoration leaves room under the last row,
     * and a scroll listener moves the banner view between the list cell and mTopleftLayout.
     */
    private void initScrollWithAdFixed() {
        if (mCMSItemRecyclerView != null) {
            mCMSItemRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {


                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    // A position of -1 means the view is no longer bound to an adapter position,
                    // so it gets no extra offset.
                    int totalItems = state.getItemCount();
                    int itemPosition = parent.getChildAdapterPosition(view);
                    if (itemPosition == -1) {
                        return;
                    }

                    // Only the last row gets a bottom offset equal to the measured height of the
                    // top-left layout, so that layout does not cover it. Example: a 50 px layout
                    // gives a 50 px bottom offset. Other rows keep the offsets the base assigns.
                    if (totalItems > 0 && itemPosition == totalItems - 1) {
                        outRect.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                                mTopleftLayout == null ? view.getPaddingBottom() : mTopleftLayout.getMeasuredHeight());
                    }
                }
            });


            mCMSItemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Does nothing until getHuecoView has captured the cell container for the
                    // bottom-fixed ad.
                    if (mTopleftHuecoContainer == null) {
                        return;
                    }
                    // This cast assumes a LinearLayoutManager. When row 0, the ad cell, is
                    // visible, the banner goes back into its cell and the top-left layout is
                    // hidden.
                    if (((LinearLayoutManager) mCMSItemRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {

                        View huecoView = mTopleftLayout.findViewById(R.id.bannerview);
                        // In ads simulation the placeholder is a TextView with id textView instead
                        // of the banner view.
                        if (Utils.isAdsSimulation()){
                            huecoView = mTopleftLayout.findViewById(R.id.textView);
                        }

                        if (huecoView != null) {
                            if (mTopleftLayout instanceof ViewGroup)
                                ((ViewGroup) mTopleftLayout).removeView(huecoView);

                            if (mTopleftHuecoContainer instanceof ViewGroup) {
                                ((ViewGroup) mTopleftLayout).removeAllViews();
                                ((ViewGroup) mTopleftHuecoContainer).addView(huecoView);
                            }
                            mTopleftLayout.setVisibility(View.GONE);
                        }
                    } else {

                        // Row 0 is scrolled away, so the banner moves from the cell up into the
                        // top-left layout and that layout is shown.
                        View huecoView = mTopleftHuecoContainer.findViewById(R.id.bannerview);
                        if (Utils.isAdsSimulation()){
                            huecoView = mTopleftHuecoContainer.findViewById(R.id.textView);
                        }


                        if (huecoView != null) {
                            if (mTopleftHuecoContainer instanceof ViewGroup) {
                                // The cell keeps the banner's height as its minimum before the
                                // banner is removed, so the row does not collapse and shift the
                                // list.
                                mTopleftHuecoContainer.setMinimumHeight(huecoView.getMeasuredHeight());
                                ((ViewGroup) mTopleftHuecoContainer).removeView(huecoView);
                            }
                            if (mTopleftLayout instanceof ViewGroup) {
                                ((ViewGroup) mTopleftLayout).removeAllViews();
                                ((ViewGroup) mTopleftLayout).addView(huecoView);
                                mTopleftLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs on every scroll event while row 0 is hidden. It sets the cell's
                        // minimum height to the banner's height plus 40 raw pixels, for example
                        // 250 px becomes 290 px.
                        View huecoViewToLayout = mTopleftLayout.findViewById(R.id.bannerview);
                        if(Utils.isAdsSimulation()){

                            huecoViewToLayout = mTopleftLayout.findViewById(R.id.textView);
                        }
                        if (mTopleftHuecoContainer instanceof ViewGroup && huecoViewToLayout != null) {
                            mTopleftHuecoContainer.setMinimumHeight(huecoViewToLayout.getMeasuredHeight() + 40);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Clearing these stops the next populate from inserting stale extras before the new
        // responses arrive.
        mDestacada = null;
        mVideos = null;
        super.onRefresh();
    }

    @Override
    public void refreshDataChildren(Bundle bundle) {
        // The bundle is ignored, and any child refresh request triggers a full reload.
        onRefresh();
    }

    private boolean isReadMore() {
        // With a null menu id the list is never paged.
        if (menuItem.getId() == null) return false;

        for (CMSItem item : mCMSList.getCMSList()) {
            if (item.getType().equals(SHOW_MORE)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes the list item whose id matches the featured item's id. Only the last match is
     * removed. Every id must be non-null, because equals is called on each item's id.
     */
    private void checkDestacadaExistsInList() {
        int index = 0;
        int destacadaIndex = -1;
        for (CMSItem item : mCMSList.getCMSList()) {
            if (item.getId().equals(mDestacada.getId())) {
                destacadaIndex = index;
            }
            index++;
        }

        if (destacadaIndex != -1) {
            mCMSList.getCMSList().remove(destacadaIndex);
        }
    }

    @Override
    protected void populateNavigationContinuousList(CMSList cmsList) {
        // The continuous-navigation stack is replaced with an empty one before the base rebuilds
        // it from the given list.
        navegacionContinuaMenuItems = new Stack<>();
        super.populateNavigationContinuousList(cmsList);
    }

    /**
     * @return número de tipos de ítems que la lista es capaz de almacenar.
     */
    @Override
    protected int getViewTypeCount() {
        // Base types item + Noticia + ShoMore + imagen
        return super.getViewTypeCount() + 3;
    }

    /**
     * This override neither calls super nor writes to outState, so nothing is saved through this
     * method.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Shows up to ten more hidden items in front of the "show more" row. Example: 10 items, the
     * row and 4 videos make 15 rows with 15 hidden. The first tap inserts 10 at 15-4-1=10, leaving
     * 5 hidden and 25 rows. The second tap inserts 5 at 20 for 30 rows, then removes index 25,
     * which is the row, and clears the hidden list.
     */
    @Override
    public void onShowMoreNews() {
        if (mCMSListHidden == null)
            return;

        UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
        // Tracked only for a GazzanetOmnitureTracker and a named menu item. Only the "portada" and
        // "video" ids send an event, and the id must be non-null.
        if (tracker instanceof GazzanetOmnitureTracker && menuItem.getName() != null) {
            if(menuItem.getId().equals("portada")) {
                ((GazzanetOmnitureTracker) tracker).trackAltreNotizieAction(getContext(), menuItem.getIdAnalitica());
            }else if(menuItem.getId().equals("video")){
                ((GazzanetOmnitureTracker) tracker).trackAltreVideoAction(getContext(), menuItem.getIdAnalitica());
            }
        }

        if (mCMSListHidden.size() > 10) {

            List<CMSItem> subList = new ArrayList<>();
            subList.addAll(mCMSListHidden.getCMSList().subList(0, 10));

            ArrayList<CMSItem> cmsList2 = new ArrayList<>();
            cmsList2.addAll(mCMSListHidden.getCMSList().subList(10, mCMSListHidden.getCMSList().size()));
            mCMSListHidden.setCMSList(cmsList2);

            mCMSList.getCMSList().addAll(mCMSList.getCMSList().size() - getVideosSize() - 1, subList);
        } else {
            mCMSList.getCMSList().addAll(mCMSList.getCMSList().size() - getVideosSize() - 1, mCMSListHidden.getCMSList());
            mCMSList.getCMSList().remove(mCMSList.getCMSList().size() - getVideosSize() - 1);
            mCMSListHidden = null;
        }

        // Refreshes the adapter so that the inserted items appear.
        if (mAdapter != null)
            populateNavigationContinuousList(mCMSList);
    }

    @Override
    public void sendAnalytics() {
        UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
        // Tracks the page state only while the fragment is attached and has a context.
        if (tracker instanceof GazzanetOmnitureTracker && getContext() != null && isAdded()) {
            ((GazzanetOmnitureTracker) tracker).trackState(getContext(), menuItem.getIdAnalitica());
        }
    }

    @Override
    protected int getColorDividerResource() {
        return R.color.color_divider_portadilla;
    }

    @Override
    protected int getColorSchemeResources() {
        return super.getColorSchemeResources();
    }

    @Override
    protected int getProgressBackgroundColor() {
        return super.getProgressBackgroundColor();
    }

    @Override
    public int getErrorLayoutResource() {
        return R.layout.error_list_view;
    }

    @Override
    protected int getDividerHeight() {
        // Returns a 1-unit divider. getItemDecorator below returns null, so this class adds no
        // divider decorator of its own.
        return 1;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecorator() {
        return null;
    }

    @Override
    protected int getProgresLayoutResource() {
        return R.layout.loading_list_view;
    }

    /**
     * The ad list is fetched from AdHelper only when the cached mListHuecos is null or empty. The
     * sticky manager marks fixed positions on that newly fetched list.
     */
    @Override
    protected List<UEAdItem> getHuecosList() {
        String idSeccion = menuItem.getId();
        String model = menuItem.getAdModel();
        if( mListHuecos == null || mListHuecos.size() == 0 ){
            mListHuecos = AdHelper.getInstance().getAdsListByModel(idSeccion, model, menuItem.getUrlWeb());
            if( getStickyManager() != null ){
                getStickyManager().setFixedPosition(mListHuecos);
            }
        }
        return mListHuecos;
    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    /**
     * Drops ad positions that fall past the end of the list. If the first slot has no position and
     * its id is "banner", it is placed at the end. The returned array is changed in place.
     */
    @Override
    protected Integer[] getHuecosPositions() {
        Integer[] adsPositions;
        String idSeccion = menuItem.getId();
        String model = menuItem.getAdModel();
        adsPositions = AdHelper.getInstance().getAdsPositionsByModel(idSeccion, model);
        List<UEAdItem> listHuecos = getHuecosList();

        if (adsPositions != null) {
            int listSize = adsPositions.length;
            int noticiasSize = getCMSList().size();
            // Ignore a trailing blank element; positions beyond the list are dropped,
            // and an unplaced leading "banner" goes to the end of the list

            if (noticiasSize > 0 && getCMSList().get(noticiasSize - 1) instanceof BlankElement) {
                noticiasSize -= 1;
            }
            int numAdsSoFar = 0;
            int adNoHallada = -1;
            for (int i = 0; i < listSize; i++) {
                if (adsPositions[i] != -1) {
                    // Each placed ad adds one row, so the limit grows. Example: [-1, 3, 8, 40]
                    // with 19 news items and slot 0 "banner" keeps 3 (limit 19) and 8 (limit 20),
                    // drops 40 (limit 21), then puts slot 0 at 2 + 19 = 21.
                    if (adsPositions[i] > numAdsSoFar + noticiasSize) {
                        adsPositions[i] = -1;
                    } else        numAdsSoFar++;
                } else if (i == 0 && listHuecos != null) {
                    // This reads listHuecos.get(0), so it assumes the ad list has at least one
                    // entry.
                    if (TextUtils.equals(listHuecos.get(i).getId(), "banner")) {
                        adNoHallada = i;
                    }
                }
            }
            if (adNoHallada != -1) {
                adsPositions[adNoHallada] = numAdsSoFar + noticiasSize;
            }
        }
        return adsPositions;
    }

    @Override
    public void pauseHueco(View huecoView) {
        if (huecoView == null) {
            return;
        }

        if (huecoView.getId() == R.id.ue_teads_container) {
            InReadAdView teadsView = (InReadAdView) huecoView.getTag();
            if (teadsView == null)
                return;

            Log.d(UECMSListFragment.class.getSimpleName(), "PauseHueco - Teads id:" + teadsView.getId());

        } else {
            UEBannerView bannerView = (UEBannerView) huecoView.findViewById(R.id.bannerview);
            if (bannerView != null) {
                bannerView.pause();
            }
        }
    }

    @Override
    public void resumeHueco(View huecoView) {
        if (huecoView == null) {
            return;
        }

        if (huecoView.getId() == R.id.ue_teads_container) {
            InReadAdView teadsView = (InReadAdView) huecoView.getTag();
            if (teadsView == null)
                return;
            Log.d(UECMSListFragment.class.getSimpleName(), "Resuma Hueco - Teads id:" + teadsView.getId());
        } else {
            UEBannerView bannerView = (UEBannerView) huecoView.findViewById(R.id.bannerview);
            if (bannerView != null) {
                bannerView.resume();
            }
        }
    }

    @Override
    protected boolean hasToPreload(UEAdItem hueco) {
        return hueco != null && hueco.isPreload();
    }

    /**
     * Always inflates the standard slot layout. A "roba_teads" slot instead returns a separate
     * Teads layout, kept for cleanup in onDestroy. A non-sticky bottom-fixed slot at position 0
     * keeps its banner container for the scroll listener. Every other slot is returned hidden.
     */
    @Override
    protected View getHuecoView(final int position, final UEAdItem huecoItem, final ViewGroup parentView) {
        Log.d("PortadillaList", "getDefaultHuecoView: " + huecoItem.getAdUnitId());
        View result = mAdapter.getInflater().inflate(R.layout.dfp_roba_list_item, parentView, false);

        if (TextUtils.equals("roba_teads", huecoItem.getId())) {
            mTeadsView = View.inflate(getContext(), R.layout.teads_layout_list_item, null);

            // The Teads layout root must be a FrameLayout, because this cast and the one in
            // onDestroy both rely on it.
            return result = (FrameLayout) mTeadsView;
        } else if (!getStickyManager().isAdUnitSticky(huecoItem) && position == 0 && TextUtils.equals("bottom", huecoItem.getFixedPosition())) {
            mTopleftHuecoContainer = result.findViewById(R.id.layout_banner);
            return result;
        }

        result.setVisibility(View.GONE);
        return result;
    }

    @Override
    protected void reloadAds() {
        super.reloadAds();
        showFullScreenAds();
        if (getStickyManager() != null) {
            if (!getStickyManager().isStickyLoaded() || reloadAdsWhenVisibilityChanges()) {
                getStickyManager().loadSticky();
            }
        }
    }

    @Override
    protected boolean reloadAdsWhenVisibilityChanges(){
        return true;
    }

    @Override
    public void startLoadHuecos() {
        // Same as reloadAds, but the sticky ad loads only once the ad list and the adapter exist.
        super.startLoadHuecos();
        showFullScreenAds();
        if (mListHuecos != null && mAdapter != null && getStickyManager() != null) {
            if (!getStickyManager().isStickyLoaded() || reloadAdsWhenVisibilityChanges()) {
                getStickyManager().loadSticky();
            }
        }
    }

    private void showFullScreenAds() {
        if (getActivity() != null && menuItem != null) {
            // A missing or empty web URL is passed as an empty string.
            AdHelper.getInstance().requestFullScreenAds(getActivity(), menuItem.getId(), menuItem.getAdModel(), !TextUtils.isEmpty(menuItem.getUrlWeb()) ? menuItem.getUrlWeb() : "");
        }
    }


    @Override
    protected void startLoadHueco(View hueco, UEAdItem adItem) {
        // Every slot is loaded through the default path.
        startLoadDefaultHueco(hueco, adItem);
    }

    /**
     * Finds the view to load for a slot. A bottom-fixed banner is looked up wherever it is now:
     * first the top-left layout, then the cell container, then the given view. Other non-Teads
     * slots use the bannerview inside the view, and Teads slots return the view itself.
     */
    private View getHuecoToLoad(UEAdItem huecoItem, View huecoView) {
        if (huecoItem.getFixedPosition().equals("bottom")) {
            if (mTopleftLayout instanceof ViewGroup && ((ViewGroup) mTopleftLayout).getChildCount() > 0) {
                huecoView = mTopleftLayout.findViewById(R.id.bannerview);
            } else if (mTopleftHuecoContainer instanceof ViewGroup && ((ViewGroup) mTopleftHuecoContainer).getChildCount() > 0) {
                huecoView = mTopleftHuecoContainer.findViewById(R.id.bannerview);
            } else {
                huecoView = huecoView.findViewById(R.id.bannerview);
            }
        } else {
            if(!huecoItem.isTypeTeads())
                huecoView = huecoView.findViewById(R.id.bannerview);
        }

        return huecoView;
    }

    protected void startLoadDefaultHueco(View hueco, UEAdItem item) {
        // Sticky ad units are hidden in the list, since the sticky manager shows them.
        if (!getStickyManager().isAdUnitSticky(item)) {
            if (!Utils.isAdsSimulation()) {
                AdHelper.getInstance().loadBannerView(item, hueco, true);
            } else {
                // In ads simulation, show a text view with the ad unit and a load counter instead of real ads
                TextView textView = null;
                // A bottom-fixed placeholder may have been moved by the scroll listener, so it is
                // searched for in the same order as in getHuecoToLoad.
                if (item.getFixedPosition().equals("bottom")) {
                    if (mTopleftLayout instanceof ViewGroup && ((ViewGroup) mTopleftLayout).getChildCount() > 0) {
                        textView = (TextView) mTopleftLayout.findViewById(R.id.textView);
                    } else if (mTopleftHuecoContainer instanceof ViewGroup && ((ViewGroup) mTopleftHuecoContainer).getChildCount() > 0) {
                        textView = (TextView) mTopleftHuecoContainer.findViewById(R.id.textView);
                    } else {
                        textView = (TextView) hueco.findViewById(R.id.textView);
                    }
                } else {
                    textView = (TextView) hueco.findViewById(R.id.textView);
                }
                if (textView != null) {
                    // Counts loads per ad unit id for this fragment. The first load shows "unit
                    // (1)", the next "unit (2)", and so on.
                    int num = numCount.containsKey(item.getAdUnitId()) ? numCount.get(item.getAdUnitId()) : 0;
                    num++;
                    numCount.put(item.getAdUnitId(), num);
                    String adUnitMan = item.getAdUnitId() + " (" + num + ")";
                    textView.setText(adUnitMan);
                    textView.setVisibility(View.VISIBLE);
                    hueco.setVisibility(View.VISIBLE);
                }
            }

        }else{
            hueco.setVisibility(View.GONE);
        }
    }

    /**
     * Simulated load counts, keyed by ad unit id, kept for the life of this fragment instance.
     */
    Map<String, Integer> numCount = new HashMap<>();

    @Override
    protected ViewOutlineProvider createImageOutlineProvider() {
        return null;
    }

    @Override
    protected boolean isRedireccionAllowed() {
        return true;
    }

    /**
     * Clears the list and the "added" flags, parses the main feed and returns it right away. The
     * featured and video requests finish later and merge into whatever list is current when they
     * arrive. An empty response returns null and sends no extra requests.
     */
    @Override
    protected CMSList parseItem(String response, UECMSParser.TypeService typeService, String bannerUrlParameter, String encodeAdditionalParameter) {
        mCMSList = null;
        mDestacadaAdded = false;
        mVideosAdded = false;

        if (TextUtils.isEmpty(response)) {
            return null;
        }

        boolean isVideoV2 = false;
        String urlVideos = "";

        // "urlVideos2" takes priority and is parsed with the general list parser. Otherwise
        // "urlVideos" is read and parsed with parseVideoList.
        if(menuItem.getExtras() != null && !TextUtils.isEmpty(menuItem.getExtras().getString("urlVideos2",""))){
            urlVideos = menuItem.getExtras().getString("urlVideos2","");

        }

        if(TextUtils.isEmpty(urlVideos)){
            if(menuItem.getExtras() != null && !TextUtils.isEmpty(menuItem.getExtras().getString("urlVideos",""))){
                urlVideos = menuItem.getExtras().getString("urlVideos","");
            }
        }else{
            isVideoV2 = true;
        }

        String urlDestacada = "";
        if(menuItem.getExtras()!=null && !TextUtils.isEmpty(menuItem.getExtras().getString("url_destacadas",""))){
            urlDestacada = menuItem.getExtras().getString("url_destacadas","");

        }

        if (getContext() != null && !TextUtils.isEmpty(urlDestacada) && menuItem.getId().equals(PORTADA_DFP_KEY)) {
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(urlDestacada, true,
                    new VolleyConnectionListener() {
                        @Override
                        public void onSuccess(String response) {
                            CMSList destacada = GazzanetParse.newInstance().parseList(getContext(), response, !isRedireccionAllowed());
                            if (destacada != null && destacada.size() > 0) {
                                mOnPortadaLoaded.onDestacadasLoaded(destacada.getCMSList());
                                mDestacada = destacada.get(0);
                            }

                            // If the list is not loaded yet, only mDestacada is stored, and
                            // populateCMSList inserts it later. The flag is set only when the
                            // adapter is updated. A later populate removes the copy at index 0 by
                            // id and adds it again.
                            if (mDestacada != null && getCMSList() != null && getCMSList().size() > 0) {
                                checkDestacadaExistsInList();
                                CMSList cmsList = getCMSList();
                                cmsList.add(0, mDestacada);

                                if (mAdapter != null && getActivity() != null) {
                                    mDestacadaAdded = true;
                                    updateCMSList(cmsList);
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            Log.d("url_destacadas", String.valueOf(error.getMessage()));
                        }
                    });
        }

        if(!TextUtils.isEmpty(urlVideos) && menuItem.getId().equals(PORTADA_DFP_KEY)){
            boolean finalIsVideoV2 = isVideoV2;
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(urlVideos, true,
                    new VolleyConnectionListener() {
                        @Override
                        public void onSuccess(String response) {
                            // Chooses the parser that matches the URL key picked above.
                            if(!finalIsVideoV2) {
                                mVideos = GazzanetParse.newInstance().parseVideoList(response);
                            }else{
                                mVideos = GazzanetParse.newInstance().parseList(getContext(),response, false,-1);
                            }
                            if (mVideos != null && getCMSList() != null && getCMSList().size() > 0) {

                                // If videos were already added, the method removes as many
                                // trailing items as the newly parsed list holds before it appends
                                // again.
                                if(mVideosAdded) {
                                    if (getVideosSize() > 0 && getCMSList()!=null) {
                                        for(int count = 0;  count<getVideosSize(); count++) {
                                            if (!getCMSList().isEmpty()) {
                                                getCMSList().remove(getCMSList().size() - 1);
                                            }
                                        }
                                    }
                                }

                                CMSList cmsList = getCMSList();
                                if (cmsList != null) {
                                    cmsList.getCMSList().addAll(mVideos.getCMSList());
                                    if (mAdapter != null && getActivity() != null) {
                                        mVideosAdded = true;
                                        mOnPortadaLoaded.onVideosLoaded(mVideos.getCMSList());
                                        updateCMSList(cmsList);
                                    }
                                }

                            }

                        }

                        @Override
                        public void onError(VolleyError error) {
                        }
                    });
        }

        // Parsed with the redirect flag reversed, so while redirects are allowed, false is passed.
        CMSList listVO = GazzanetParse.newInstance().parseList(getContext(), response, !isRedireccionAllowed());

        // The host activity hears about feed items only for the "portada" section.
        if (listVO != null && PORTADA_DFP_KEY.equals(menuItem.getId()))
            mOnPortadaLoaded.onItemsLoaded(listVO.getCMSList());

        return listVO;
    }

    @Override
    public void onClick(View v) {
        if (mAdapter != null) {
            // The view tag must hold the adapter position as an Integer. The adapter maps it to an
            // index in getCMSList(), but the callback still gets the unmapped position.
            int position = (int) v.getTag();
            int realPosition = mAdapter.getOriginalItemPosition(position);
            CMSItem item = getCMSList().get(realPosition);
            if (item != null) {
                mOnFavClick.onFavoritoClick(v, position, item);
            }
        }
    }

    @Override
    public void onShareItemClicked(CMSItem item) {
        Utils.shareCMSItem(getContext(), item);
    }

    @Override
    protected boolean checkOpenInWebExternaly(String url) {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Empties the Teads root view so its ad views are removed before the fragment is
        // destroyed.
        if (mTeadsView != null) {
            ((FrameLayout) mTeadsView).removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * Returns 0 when no videos are loaded, so the position maths in onShowMoreNews still works
     * without videos.
     */
    private int getVideosSize() {
        return mVideos != null ? mVideos.size() : 0;
    }
}
