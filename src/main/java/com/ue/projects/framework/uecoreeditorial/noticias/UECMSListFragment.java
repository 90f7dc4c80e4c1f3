/*
 * A fragment that fetches a CMS list from a menu item's URL, parses it as JSON or XML with
 * UECMSParser and shows it in a RecyclerView through an inner adapter, wrapped with optional
 * header and footer views. The adapter mixes in HUECO items and custom views at computed
 * positions. onCreate reads the arguments, builds the continuous navigation stack and can parse a
 * preloaded JSON body; onCreateView then either requests the URL or shows the list already held.
 * Continuous navigation adds pages from a stack, using a trailing BlankElement row as the trigger.
 * Flags shared across the lifecycle (dataLoaded, analiticaTracked, mStartLoadHuecosPending) tie
 * analytics and HUECO loading to the user-visible hint.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadWithCustomViewsAdapter;
import com.ue.projects.framework.uecollections.adapters.WrapperRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.BlankElement;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.item_decorator.DividerItemDecoration;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.AlbumViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.AuthorHeaderViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.BlankViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.CustomViewViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.OpinionViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListContinuousNavigatioRefreshListener;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionDataInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.utils.chrometab.CustomTabActivityHelper;
import com.ue.projects.framework.uemenu.datatypes.CustomView;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.datatypes.NavegacionContinuaMenuItem;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The type parameter HUECO is the item type that the adapter places between CMS rows. Subclasses
 * supply those items through getHuecosList, getHuecosClass and getHuecosPositions, and their views
 * through getHuecoView and the related hooks. The fragment implements the refresh and
 * item-interaction interfaces itself, so each view holder calls straight back into it.
 */
public class UECMSListFragment<HUECO> extends UEBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        UECMSListInteractionListener, UECMSListContinuousNavigatioRefreshListener {

    public static final String TAG = "UECMSListFragment";
    /**
     * Argument keys read back in onCreate. A non-empty ARG_JSON_DATA value is parsed at once, so
     * the fragment shows that data without a network request.
     */
    protected static final String ARG_MENU_ITEM = "arg_menu_item";
    protected static final String ARG_AUTO_LOAD = "arg_auto_load";
    protected static final String ARG_IS_FROM_TAG = "arg_from_tag";
    protected static final String ARG_IS_PREMIUM_ANUAL = "arg_premium_anual";
    public static final String ARG_JSON_DATA = "ARG_JSON_DATA";

    /**
     * Sentinel compared with the adapter's original item position; it marks rows that do not map
     * to an entry of mCMSList.
     */
    protected static final int NO_VALUE=-1;
    /**
     * Created only on Lollipop and later, so it stays null on older devices. It is passed to the
     * noticia, opinion, album and custom view holders when they bind.
     */
    public ViewOutlineProvider outlineProvider;
    private ViewGroup progressView, errorView;
    public CMSList mCMSList;
    protected RecyclerView mCMSItemRecyclerView;
    protected UECMSListFragment<HUECO>.CMSListArrayAdapter mAdapter;
    protected WrapperRecyclerAdapter wrapperRecyclerAdapter;
    protected OnUECMSIndexInteractionListener mListener;
    protected SwipeRefreshLayout refreshContainer;
    /**
     * dataLoaded becomes true once populateCMSList has built the adapter. When autoLoad is set, a
     * finished load is shown even if the fragment is not visible. mStartLoadHuecosPending is
     * raised when new data arrives and is cleared only when the adapter actually starts loading
     * HUECO items.
     */
    protected boolean mIsAsynctaskRunning, dataLoaded, autoLoad, mStartLoadHuecosPending;
    /**
     * Cache filled by loadHuecosList from getHuecosList. reloadAds sets it back to null so that
     * the next adapter init asks the subclass again.
     */
    protected List<HUECO> mListHuecos;
    /**
     * Built once by getCustomViews from the menu item and reused for the rest of the fragment's
     * life, including after a refresh.
     */
    protected List<CustomView> mCustomViews;
    /**
     * Keeps sendAnalytics to one call per load or per visibility change. finishListService and
     * fragmentIsVisibleToUser reset it.
     */
    protected boolean analiticaTracked;
    /**
     * Pages still to load. The top of the stack is the next page. The field is null when the menu
     * item has no continuous navigation entries.
     */
    protected Stack<NavegacionContinuaMenuItem> navegacionContinuaMenuItems;
    protected MenuItem menuItem;
    //Flag que controla si estamos haciendo el Scroll Infinito
    protected boolean mIsNavContinuaStarted = false;
    private NavegacionContinuaMenuItem mCurrentContinuousNavigationItem; //El item de Navegación Continua que estamos cargando ahora.
    protected boolean isPremium = false;
    /**
     * These values match the numbers returned by getItemViewTypeCustomization: 0 noticia, 1
     * opinion, 2 album, 3 cronica, 4 blank.
     */
    protected final int TYPE_NOTICIA = 0, TYPE_OPINION = 1, TYPE_ALBUM = 2, TYPE_CRONICA = 3, TYPE_BLANK = 4;

    private String mJsonData;

    public UECMSListFragment() { }

    /**
     * Packs the menu item and autoload flag into the arguments that onCreate and onAttach read
     * back.
     */
    public static UECMSListFragment newInstance(MenuItem menuItem, boolean autoload) {
        UECMSListFragment fragment = new UECMSListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_MENU_ITEM, menuItem);
        bundle.putBoolean(ARG_AUTO_LOAD, autoload);
        bundle.putBoolean(ARG_IS_PREMIUM_ANUAL, autoload);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wraps a bare section id, name and web-service URL in a synthetic MenuItem so the rest of the
     * fragment can work only with menu items.
     */
    public static UECMSListFragment newInstance(String idSeccion, String webServiceUrl,
                                                String seccionName, boolean autoLoad) {
        MenuItem menuItem = new MenuItem("", 15, seccionName,
                -1, -1, -1, null, idSeccion, "", "", "",
                "", webServiceUrl, "", true);
        return newInstance(menuItem, autoLoad);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters. The navigation stack and the outline provider must exist before
        // onCreateView runs. Parsing the preloaded JSON sets mCMSList, which makes onCreateView
        // populate the list directly instead of calling launchCMSTask.
        super.onCreate(savedInstanceState);

        // When the config flag is on, the instance is retained across configuration changes, so
        // mCMSList survives and onCreateView takes the populate branch.
        if (UEMaster.isConfigEnabled(getContext(), "saveTooLargeExc")) {
            setRetainInstance(true);
        }

        if (getArguments() != null) {
            menuItem = getArguments().getParcelable(ARG_MENU_ITEM);
            autoLoad = getArguments().getBoolean(ARG_AUTO_LOAD);
            isPremium = getArguments().getBoolean(ARG_IS_PREMIUM_ANUAL);
            mJsonData = getArguments().getString(ARG_JSON_DATA);
        }

        // Built here so the stack exists even for preloaded data. backgroundListService rebuilds
        // it on each full load, so a pull to refresh restarts continuous navigation from the first
        // page.
        navegacionContinuaMenuItems = fillNavegacionContinuaQueue(menuItem);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = createImageOutlineProvider();
        }

        if (!TextUtils.isEmpty(mJsonData)) {
            parsePreloadedJSONData(mJsonData);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view comes from the base class and must contain cms_list, the progress and
        // error containers, and noticias_refresh_container.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mCMSItemRecyclerView = (RecyclerView) v.findViewById(R.id.cms_list);
        mCMSItemRecyclerView.setLayoutManager(getLayoutManager());

        progressView = (RelativeLayout) v.findViewById(R.id.ue_cms_item_progress_view);
        errorView = (RelativeLayout) v.findViewById(R.id.ue_cms_item_error_view);

        // The progress and error containers are emptied and then filled from overridable layout
        // resources. A subclass changes how they look through getProgresLayoutResource and
        // getErrorLayoutResource.
        progressView = (FrameLayout) v.findViewById(R.id.ue_cms_list_progress);
        if (progressView != null) {
            progressView.removeAllViews();
            progressView.addView(inflater.inflate(getProgresLayoutResource(), null));
        }

        errorView = (FrameLayout) v.findViewById(R.id.ue_cms_list_error);
        if (errorView != null) {
            errorView.removeAllViews();
            errorView.addView(inflater.inflate(getErrorLayoutResource(), null));
        }

        refreshContainer = (SwipeRefreshLayout) v.findViewById(R.id.noticias_refresh_container);
        refreshContainer.setOnRefreshListener(this);
        // -1 means there was no activity or the theme attribute did not resolve to a resource; the
        // refresh layout's default colours are then kept.
        int resources = getColorSchemeResources();
        if (resources != -1) {
            refreshContainer.setColorSchemeResources(resources);
        }

        int colors = getProgressBackgroundColor();
        if (colors != -1) {
            refreshContainer.setProgressBackgroundColorSchemeResource(colors);
        }
        // Returns null when there is no context; the list then gets no divider.
        RecyclerView.ItemDecoration itemDecorator = getItemDecorator();
        if (itemDecorator != null) {
            mCMSItemRecyclerView.addItemDecoration(itemDecorator);
        }

        // The progress view stays up until populateCMSList shows the content or a failure shows
        // the error view.
        showProgressView();

        //Artificialmente, marcamos aquí que cuando tenga datos, pregunte si tiene que cargar huecos
        mStartLoadHuecosPending = true;
        // A list that already exists, from a retained instance or preloaded JSON, is shown without
        // a new request.
        if (mCMSList == null) {
            launchCMSTask();
        } else {
            populateCMSList();
        }

        return v;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host is wired only when the activity implements the listener. onAttach runs before
        // onCreate, so menuItem may still be null here and is read straight from the arguments
        // before the host is told which menu item attached.
        if (activity instanceof OnUECMSIndexInteractionListener) {
            mListener = (OnUECMSIndexInteractionListener) activity;
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (menuItem == null) {
                    menuItem = bundle.getParcelable(ARG_MENU_ITEM);
                }
                mListener.onCMSIndexAttached(menuItem);
            }
        }
    }

    @Override
    public void onResume() {
        // HUECO views are resumed before the base class resume runs.
        if (mAdapter != null) {
            mAdapter.resumeHuecos();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops any running spinner so that it is not left animating while paused, then pauses the
        // HUECO views through the adapter.
        if (refreshContainer != null) {
            refreshContainer.setRefreshing(false);
            refreshContainer.destroyDrawingCache();
            refreshContainer.clearAnimation();
        }
        if (mAdapter != null) {
            mAdapter.pauseHuecos();
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Later callbacks check mAdapter for null, so clearing it turns updates and resumes after
        // destruction into no-ops.
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    public void refreshDataChildren() {
        launchCMSTask();
    }

    @Override
    public void onRefresh() {
        // The holder-wide clear runs only for menu items with flex or premium module widgets.
        // Every refresh then goes through launchCMSTask, which requests the URL again and rebuilds
        // the navigation stack.
        if ((menuItem.getFlexWidgets() != null && !menuItem.getFlexWidgets().isEmpty())
                || (menuItem.getModuloPremiumWidgets() != null && !menuItem.getModuloPremiumWidgets().isEmpty())) {
            CustomViewViewHolder.clear();
        }
        refreshDataChildren();
    }

    /**
     * All three click kinds share one handler and pass the adapter position, which
     * onCMSItemSelected converts back into a list index.
     */
    @Override
    public void onNoticiaClick(int position, View v) {
        onCMSItemSelected(position, v);
    }

    @Override
    public void onAlbumClick(int position, View v) {
        onCMSItemSelected(position, v);
    }

    @Override
    public void onOpinionClick(int position, View v) {
        onCMSItemSelected(position, v);
    }

    @Override
    public void onSectionLinkClick(SectionLink sectionLink) {
        onSectionLinkSelected(sectionLink);
    }

    /**
     * Empty hooks for subclasses. The stories widget gets no custom view unless a subclass returns
     * one.
     */
    @Override
    public void onPremiumWidgetItemClick(View v) {
    }

    @Override
    public void onFlexWidgetItemClick(String url) {
    }

    @Override
    public void onContinuousNavigationRefresh() {
        launchCMSContinuousNavigation();
    }

    @Override
    public void onBlogWidgetItemClick(BlogItem item) {
    }

    @Override
    public View onCreateViewStoriesWidget(StoriesWidget stories) {
        return null;
    }

    /**
     * Rounds the corners of the whole view with a 4dp radius converted to pixels; for example, at
     * density 2.0 the radius is 8px.
     */
    protected ViewOutlineProvider createImageOutlineProvider() {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics
                                ()));
            }
        };
    }

    /**
     * Vertical list in normal order. Subclasses can swap in a grid or another layout manager.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    protected int getProgresLayoutResource() {
        return R.layout.ue_list_empty;
    }

    protected int getErrorLayoutResource() {
        return R.layout.ue_list_error;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_ue_cms_list;
    }

    /**
     * Reads the theme's colorAccent for the refresh spinner colours. The value stays -1 without an
     * activity or when the attribute resolves to no resource.
     */
    protected int getColorSchemeResources() {
        int[] attrs = new int[] { R.attr.colorAccent };
        int resourceId = -1;
        if (getActivity() != null) {
            TypedArray attributes = getActivity().getTheme().obtainStyledAttributes(attrs);
            resourceId = attributes.getResourceId(0, resourceId);
        }
        return resourceId;
    }

    /**
     * Same lookup as getColorSchemeResources, but it reads colorPrimary for the spinner
     * background.
     */
    protected int getProgressBackgroundColor() {
        int[] attrs = new int[] { R.attr.colorPrimary };
        int resourceId = -1;
        if (getActivity() != null) {
            TypedArray attributes = getActivity().getTheme().obtainStyledAttributes(attrs);
            resourceId = attributes.getResourceId(0, resourceId);
        }
        return resourceId;
    }

    /**
     * The divider uses the accent colour and a height of roughly one density-independent pixel.
     */
    protected RecyclerView.ItemDecoration getItemDecorator() {
        if (getContext() != null) {
            return new DividerItemDecoration(getContext(), 1,
                    getColorDividerResource(), getDividerHeight());
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when detached, in the same way as the other theme lookups.
     */
    protected int getColorDividerResource() {
        Activity activity = getActivity();
        if (activity == null) {
            return -1;
        }
        int[] attrs = new int[] { R.attr.colorAccent };
        TypedArray attributes = activity.getTheme().obtainStyledAttributes(attrs);
        int resourceId = attributes.getResourceId(0, -1);
        return resourceId;
    }

    /**
     * Casting the density truncates it, so the height is 1dp rounded down to whole pixels; for
     * example, density 2.625 gives 2px. Without an activity the height is 0.
     */
    protected int getDividerHeight() {
        return getActivity() == null ? 0 : (int) getActivity().getResources().getDisplayMetrics()
                .density;
    }

    protected void onSectionLinkSelected(SectionLink sectionLink) {}

    /**
     * Hook for subclasses. Returning false for an item sends its clicks to the browser path
     * instead of the host listener, and leaves it out of the list the host receives.
     */
    protected boolean isCMSItemSoportado(CMSItem itemCMS) {
        return true;
    }

    /**
     * Maps the adapter position to an index in mCMSList. Rows that hold custom views or HUECO
     * items give NO_VALUE and are ignored.
     */
    protected void onCMSItemSelected(int position, View v) {
        int originalPosition = mAdapter.getOriginalItemPosition(position);
        if (originalPosition != NO_VALUE && mCMSList != null) {
            CMSItem item = mCMSList.get(originalPosition);
            String link;
            // A redirect item opens its redirect link instead of its own link.
            if (item.isRedireccion()) {
                link = item.getLinkRedireccion();
            } else {
                link = item.getLink();
            }
            if (mListener != null && isCMSItemSoportado(item)) {
                // The host receives only supported items, with the position re-based to that
                // filtered list. For example, with [A supported, B unsupported, C supported],
                // clicking C sends [A, C] and position 1.
                CMSList secondaryList = new CMSList();
                for (int i = 0, size = mCMSList.size(); i < size; i++) {
                    CMSItem cmsItem = mCMSList.get(i);
                    if (isCMSItemSoportado(cmsItem)) {
                        secondaryList.add(cmsItem);
                    }
                }
                // indexOf relies on equals, so if an equal item appears earlier in the list, that
                // earlier index is the one sent.
                int subListPosition = secondaryList.indexOf(item);
                mListener.onCMSIndexClicked(secondaryList, subListPosition, v);
            } else {
                if (getActivity() != null) {
                    // Unsupported items, or any click while no host listener is attached, open the
                    // link. A subclass's checkOpenInWebExternaly decides between openExternaly and
                    // a Chrome Custom Tab. Both receive the URL after addCustomParamsToURL.
                    if (checkOpenInWebExternaly(link)) {
                        openExternaly(addCustomParamsToURL(link));
                    } else {
                        // The fallback opens the link with a plain ACTION_VIEW intent when no
                        // custom tabs service is available.
                        Utils.openOnChromeCustomTab(getActivity(), addCustomParamsToURL(link),
                                new CustomTabActivityHelper.CustomTabFallback() {
                                    @Override
                                    public void openUri(Activity activity, Uri uri) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public String getCustomAction() {
                                        return "android.support.customtabs.action.CustomTabsService";
                                    }
                                });

                    }
                }
            }
        }
    }

    /**
     * Does nothing until a list exists. The HUECO positions are shifted to account for custom
     * views before the adapter gets them, and the scroll listener is attached only once the
     * wrapped adapter is set.
     */
    protected void configureAdapter() {
        if (mCMSList == null) {
            return;
        }
        mAdapter = getArrayAdapter(getActivity(), menuItem.getId(), mCMSList.getCMSList(),
                loadHuecosList(), getCustomViews(), getHuecosPositionsWithCustomViews());

        wrapperRecyclerAdapter = new WrapperRecyclerAdapter(getHeaders(), getFooters(), mAdapter);

        mCMSItemRecyclerView.setAdapter(wrapperRecyclerAdapter);
        initRecyclerViewScrollListener(mCMSItemRecyclerView);
    }

    /**
     * An empty or missing list shows the error view. Otherwise the adapter is built and the
     * content shown, but analytics and HUECO loading start only when the fragment is currently
     * visible to the user.
     */
    protected void populateCMSList() {
        if (mCMSList != null && mCMSList.size() > 0) {
            configureAdapter();
            showContentView();
            dataLoaded = true;
            if (getUserVisibleHint()) {
                Utils.logd(TAG, "populateCMSList: visibleHint=true > se llama a check analitica y huecos - Portadilla: " + getIdMenu());
                checkAnalitica();
                checkHuecos();
            } else {
                Utils.logd(TAG, "populateCMSList: visibleHint=false > no hacemos nada - Portadilla: " + getIdMenu());
            }
        } else {
            showErrorView();
        }
    }

    @Override
    public void fragmentIsVisibleToUser() {
        if (!dataLoaded && !autoLoad) {
            if (mCMSList != null && mCMSList.size() > 0) {
                populateCMSList();
                return;
            }
        }
        if (dataLoaded) {
            Utils.logd(TAG, "fragmentIsVisibleToUser: fragmento pasa a visible, se reenvia analitica y publi - Portadilla: " + getIdMenu());
            //Comprobamos si hay que cargar de nuevo los huecos.
            analiticaTracked = false;
            checkAnalitica();
            if (mStartLoadHuecosPending)
                checkHuecos();
            else {
                if (mAdapter != null) {
                    mAdapter.resumeHuecos();
                }
                reloadAds();
            }
        }
    }

    /**
     * HUECO items load only while the fragment is visible; otherwise the pending flag stays raised
     * for fragmentIsVisibleToUser.
     */
    private void checkHuecos() {
        if (getUserVisibleHint()) {
            startLoadHuecos();
        }
    }

    /*
    Cada vez que se muestra el fragmento se genera nueva publi
    */
    protected void reloadAds() {
        // Clearing the cached HUECO list makes the adapter reinit inside updateCMSList ask
        // getHuecosList for a fresh one, while keeping the same CMS list.
        if (reloadAdsWhenVisibilityChanges()) {
            mListHuecos = null;
            updateCMSList(getCMSList());
        }
    }

    /**
     * Hook for subclasses; return false to keep the same HUECO items across visibility changes.
     */
    protected boolean reloadAdsWhenVisibilityChanges() {
        return true;
    }

    protected void checkAnalitica() {
        if (!analiticaTracked) {
            Utils.logd(TAG, "checkAnalitica: ANALITICA START - Portadilla: " + getIdMenu());
            sendAnalytics();
            analiticaTracked = true;
        }
    }

    /**
     * Default does nothing but log; subclasses send their analytics here.
     */
    public void sendAnalytics() {
        Log.e("UECMSListFragment", "sendAnalytics: Override this method to send analytics");
    }

    /**
     * Called only after a page has been popped from the stack, so the stack exists. The blank row
     * is re-added only while pages remain, so the last page leaves no trigger row behind.
     */
    protected void populateNavigationContinuousList(CMSList cmsListTemp) {
        if (navegacionContinuaMenuItems.size() > 0) {
            //Si quedan páginas de Navegación Continua, añadimos el elemento en blanco al final.
            cmsListTemp.add(new BlankElement());
        }
        //Actualizamos mCMSList con el total de todos los elementos.
        mCMSList = cmsListTemp;
        //Enviamos los elementos al adaptador para que se pinten.
        if (mAdapter != null) {
            mAdapter.updateList(cmsListTemp.getCMSList());
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the list and reinitialises the adapter's whole mixed list of CMS items, HUECO items
     * and custom views, not just the changed rows.
     */
    protected void updateCMSList(CMSList cmsList) {
        mCMSList = cmsList;
        if (mAdapter != null) {
            mAdapter.updateList(cmsList.getCMSList());
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Utils.logd(TAG, "setUserVisibleHint: visible:" +isVisibleToUser+ " - itemLoaded:" +dataLoaded+ " - Portadilla: " + getIdMenu());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Used only in log lines. The id is given only when the menu item has a JSON URL; otherwise
     * the result is empty.
     */
    protected String getIdMenu() {
        return (menuItem != null && !TextUtils.isEmpty(menuItem.getUrlJSON())) ? menuItem.getId() : "";
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////// GESTION DE LA CARGA /////////////////////////////////////////////
    public CMSList getCMSList() {
        return mCMSList;
    }

    public void setCMSList(CMSList cmsList) { this.mCMSList = cmsList; }

    public NavegacionContinuaMenuItem getCurrentContinuousNavigationItem() {
        return mCurrentContinuousNavigationItem;
    }

    public void setCurrentContinuousNavigationItem(NavegacionContinuaMenuItem pCurrentConNavItem) {
        this.mCurrentContinuousNavigationItem = pCurrentConNavItem;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuItem menuItem) { this.menuItem = menuItem; }

    /**
     * Método encargador de lanzar una carga de datos de CMSList.
     */
    protected void launchCMSTask() {
        // Prefers urlJSON, falls back to url, and uses an empty string when there is no menu item.
        // With an empty URL no request is made and the progress view stays up.
        final String url = menuItem != null ? (!TextUtils.isEmpty(menuItem.getUrlJSON())) ? menuItem.getUrlJSON() : menuItem.getUrl() : "";
        if (!TextUtils.isEmpty(url)) {
            UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(url, true, new ConnectionsInterface() {
                @Override
                public void onSuccess(String json) {
                    // An empty response body is ignored, so whatever view is showing stays as it
                    // is.
                    if (!TextUtils.isEmpty(json)) {
                        UECMSParser.TypeService typeService;
                        // Only the URL suffix chooses the parser; for example, a URL ending in
                        // ".xml" is parsed as XML and anything else as JSON.
                        if (url.endsWith(".xml")) {
                            typeService = UECMSParser.TypeService.XML;
                        } else {
                            typeService = UECMSParser.TypeService.JSON;
                        }
                        finishListService(backgroundListService(json, typeService));
                    }
                }

                @Override
                public void onError(String message) {
                    showErrorView();
                }
            });
        }
    }

    /**
     * The flag blocks repeated triggers from the blank row while a page is loading. It is cleared
     * only when a page returns items; if every remaining page fails or comes back empty, it stays
     * set and later triggers are ignored.
     */
    protected void launchCMSContinuousNavigation() {
        if (!mIsNavContinuaStarted) {
            mIsNavContinuaStarted = true;
            //Quitamos el último elemento en blanco para añadir nuevos elementos
            if (getCMSList().size() > 0 && getCMSList().get(getCMSList().size() - 1) instanceof BlankElement) {
                getCMSList().remove(getCMSList().size() - 1);
            }
            mCurrentContinuousNavigationItem = null;
            loadNextContinuousNavigation();
        }
    }

    /**
     * Pops one page and requests it. A failed or empty page moves on to the next page,
     * recursively, until one yields items or the stack is empty. Nothing happens when the
     * connection interface is null, but the page has already been popped by then.
     */
    public void loadNextContinuousNavigation() {
        if (navegacionContinuaMenuItems.size() > 0) {
            mCurrentContinuousNavigationItem = navegacionContinuaMenuItems.pop();
            ConnectionDataInterface connectionDataInterface = UECoreManager.Companion.getInstance().getConnectionsDataInterface();
            if (connectionDataInterface != null) {
                connectionDataInterface.getStringRequest(mCurrentContinuousNavigationItem.getUrl(), true, new ConnectionsInterface() {
                    @Override
                    public void onSuccess(String response) {
                        // The current item is checked for null because
                        // launchCMSContinuousNavigation resets it before each new run.
                        if (mCurrentContinuousNavigationItem != null) {
                            UECMSParser.TypeService typeService = UECMSParser.TypeService.JSON;
                            if (!TextUtils.isEmpty(
                                    mCurrentContinuousNavigationItem.getUrl()) && mCurrentContinuousNavigationItem.getUrl().endsWith(".xml")) {
                                typeService = UECMSParser.TypeService.XML;
                            }
                            // The current list goes to the parser as the original, together with
                            // the page's element count and the rules from getRulesJson. The list
                            // it returns replaces mCMSList as the full combined list.
                            CMSList cmsList = parseList(response, typeService, getRulesJson(false),
                                    getRulesJson(true),
                                    mCurrentContinuousNavigationItem.getNumElementos(), getCMSList());
                            if (cmsList != null && !cmsList.isEmpty()) {
                                mIsNavContinuaStarted = false;
                                if (isAdded() && cmsList != null) {
                                    populateNavigationContinuousList(cmsList);
                                    if (refreshContainer != null) {
                                        // The spinner is cleared after a 500ms delay instead of at
                                        // once.
                                        refreshContainer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshContainer.setRefreshing(false);
                                            }
                                        }, 500);
                                    }
                                }
                            } else {
                                //Si no llegan elementos, pasamos a la siguiente página de Navegación Continua
                                loadNextContinuousNavigation();
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        loadNextContinuousNavigation();
                    }
                });
            }
        }
    }

    /**
     * The JSON parser takes its atomos flags from UEMaster, while the XML parser always gets both
     * flags as false. Redirects are passed to the parser as the inverse of isRedireccionAllowed,
     * which is false by default.
     */
    protected CMSList parseItem(String response, UECMSParser.TypeService typeService, String rules, String rulesAtomos) {
        CMSList cmsList = null;
        switch (typeService) {
            case JSON: {
                //Creamos el Managemene con la versión par JSON y la lanzamos para pasar los datos del response
                UECMSParser managementService = UECMSParser.getInstance(UECMSParser.TypeService.JSON, UEMaster
                        .isUseAtomos(getContext()), UEMaster.isUseAtomosAds(getContext()));
                cmsList = managementService.parseList(response, !isRedireccionAllowed(), rules, rulesAtomos);
            }
            break;
            case XML: {
                //Creamos el Managemene con la versión par XML y la lanzamos para pasar los datos del response
                UECMSParser managementService = UECMSParser.getInstance(UECMSParser.TypeService.XML, false, false);
                cmsList = managementService.parseList(response, !isRedireccionAllowed(), rules, rulesAtomos);
            }
            break;
        }
        return cmsList;

    }

    /**
     * Metodo que parsea una página de Navegación Continua. Dos versiones, la de JSON y la XML
     */
    protected CMSList parseList(String response, UECMSParser.TypeService typeService, String rules, String
            rulesAtomos, int numElementos, CMSList cmsListOriginal) {
        CMSList aCMSList = null;
        switch (typeService) {

            case JSON: {
                //Creamos el Managemene con la versión par JSON y la lanzamos para pasar los datos del response
                UECMSParser managementService = UECMSParser.getInstance(UECMSParser.TypeService.JSON, UEMaster
                        .isUseAtomos(getContext()), UEMaster.isUseAtomosAds(getContext()));
                aCMSList = managementService.parseList(response, !isRedireccionAllowed(),
                        numElementos, rules, rulesAtomos, cmsListOriginal);
            }
            break;
            case XML: {
                //Creamos el Managemene con la versión par XML y la lanzamos para pasar los datos del response
                UECMSParser managementService = UECMSParser.getInstance(UECMSParser.TypeService.XML, false, false);
                aCMSList = managementService.parseList(response, !isRedireccionAllowed(), numElementos, rules, rulesAtomos, cmsListOriginal);
            }
            break;
        }

        return aCMSList;
    }

    /**
     * Opinion and cronica both need a NoticiaItem with a matching type string. Albums give 2 and
     * the blank row 4; everything else, including a null item, gives 0. Cronica has no holder of
     * its own in onCreateViewHolderItem, so it falls back to the noticia holder.
     */
    protected int getItemViewTypeCustomization(CMSItem cmsItem, int position) {
        int type = 0;
        if (cmsItem != null) {
            if (cmsItem instanceof NoticiaItem && cmsItem.getType().equals("opinion")) {
                type = 1;
            } else if (cmsItem instanceof NoticiaItem && cmsItem.getType().equals("cronica")) {
                type = 3;
            } else if (cmsItem instanceof AlbumItem) {
                type = 2;
            } else if (cmsItem instanceof BlankElement) {
                type = 4;
            }
        }
        return type;
    }

    /**
     * Hook for subclasses. The default puts every pair of neighbours in the same section; the
     * adapter's section hooks consult it whenever the list has no author.
     */
    protected boolean isTheSameSection(Object previous, Object next) {
        return true;
    }

    /**
     * False when either menu item is null; otherwise it compares with MenuItem.equals.
     */
    public boolean isTheSameItem(MenuItem menuItem) {
        return menuItem != null && this.menuItem != null ? menuItem.equals(this.menuItem) : false;
    }

    /**
     * Inicia y rellena la pila de Navegación continua
     * @param item
     * @return la pila, o null si no hay Navegación continua
     */
    private Stack<NavegacionContinuaMenuItem> fillNavegacionContinuaQueue(MenuItem item){
        if(item != null && item.getNavegacionContinuaMenuItem() != null && item.getNavegacionContinuaMenuItem().length != 0){
            navegacionContinuaMenuItems = new Stack<>();
            for (int i = item.getNavegacionContinuaMenuItem().length -1; i>=0; i--) {
                navegacionContinuaMenuItems.push(item.getNavegacionContinuaMenuItem()[i]);
            }
            return navegacionContinuaMenuItems;
        }else return null;
    }

    /**
     * Rebuilding the stack on each full load means a refresh starts continuous navigation over
     * from its first page.
     */
    private CMSList backgroundListService(String json, UECMSParser.TypeService typeService) {
        navegacionContinuaMenuItems = fillNavegacionContinuaQueue(menuItem);
        return parseItem(json, typeService, getRulesJson(false), getRulesJson(true));
    }

    /**
     * Preloaded data is always treated as JSON, whatever URL the menu item has.
     */
    protected void parsePreloadedJSONData(String json) {
        mCMSList = parseItem(json, UECMSParser.TypeService.JSON, getRulesJson(false), getRulesJson(true));
    }

    /**
     * A null parse result, or a fragment that is no longer attached, leaves the current views
     * untouched; only the running flag is cleared.
     */
    private void finishListService(CMSList cmsList) {
        if (isAdded() && cmsList != null) {
            //Si tiene NavegaciónContinua, el último elemento es el elemento en blanco que lanza el scroll infinito.
            if (menuItem.getNavegacionContinuaMenuItem() != null && menuItem.getNavegacionContinuaMenuItem().length > 0) {
                cmsList.add(new BlankElement());
            }
            mCMSList = cmsList;
            //Artificialmente, marcamos aquí que cuando tenga datos, pregunte si tiene que cargar huecos
            mStartLoadHuecosPending = true;
            analiticaTracked = false;
            //Comprobamos si se ha de mostrar el fragment, o se ha de esperar a que sea visible
            if (autoLoad || getUserVisibleHint()) {
                populateCMSList();
            }
            if (refreshContainer != null) {
                refreshContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshContainer.setRefreshing(false);
                    }
                }, 500);
            }
        }
        mIsAsynctaskRunning = false;
    }

    /**
     * Metodos para gestionar la UI
     */
    protected void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        Utils.changeVisibility(getContext(), errorView, progressView);
    }

    /**
     * The list is hidden while loading, and the swipe spinner is stopped so only the progress view
     * shows.
     */
    protected void showProgressView() {
        refreshContainer.setRefreshing(false);
        mCMSItemRecyclerView.setVisibility(View.GONE);
        Utils.changeVisibility(getContext(), progressView, errorView);
    }

    /**
     * Shows the list and the refresh container and hides both the error and progress views.
     */
    protected void showContentView() {
        mCMSItemRecyclerView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        Utils.changeVisibility(getContext(), refreshContainer, errorView, progressView);
    }

    //////////////////////////////// HEADERS ////////////////////////////////////////////////

    protected ArrayList<View> getHeaders() { return null; }

    //////////////////////////////// FOOTERS ////////////////////////////////////////////////

    protected ArrayList<View> getFooters() { return null; }

    //////////////////////////////////////////////////////////////////////////////////////////

    protected List<HUECO> loadHuecosList() {
        if (mListHuecos == null) {
            mListHuecos = getHuecosList();
        }
        return mListHuecos;
    }

    /**
     * Hook for subclasses. null means the list has no HUECO items, and startLoadHuecos then keeps
     * its pending flag set.
     */
    protected List<HUECO> getHuecosList() { return null; }

    /**
     * Collects, in a fixed order, the section links, flex, HTML and premium widgets, the blogs and
     * stories widgets, and the most-read blocks. Each custom view's own position field decides
     * where it is shown. The result is cached and never rebuilt.
     */
    protected List<CustomView> getCustomViews() {
        if (mCustomViews != null) {
            return mCustomViews;
        } else {
            mCustomViews = new ArrayList<>();
        }
        if (menuItem.getSectionLinks() != null && !menuItem.getSectionLinks().isEmpty()) {
            mCustomViews.addAll(menuItem.getSectionLinks());
        }
        if (menuItem.getFlexWidgets() != null && !menuItem.getFlexWidgets().isEmpty()) {
            mCustomViews.addAll(menuItem.getFlexWidgets());
        }
        if (menuItem.getHtmlWidgets() != null && !menuItem.getHtmlWidgets().isEmpty()) {
            mCustomViews.addAll(menuItem.getHtmlWidgets());
        }
        if (menuItem.getModuloPremiumWidgets() != null && !menuItem.getModuloPremiumWidgets().isEmpty()) {
            mCustomViews.addAll(menuItem.getModuloPremiumWidgets());
        }
        if (menuItem.getBlogsWidget() != null) {
            mCustomViews.add(menuItem.getBlogsWidget());
        }
        if (menuItem.getStoriesWidget() != null) {
            mCustomViews.add(menuItem.getStoriesWidget());
        }
        if (menuItem.getBloqueMasLeidos() != null && !menuItem.getBloqueMasLeidos().isEmpty()) {
            mCustomViews.addAll(menuItem.getBloqueMasLeidos());
        }

        return mCustomViews;
    }

    /**
     * Defaults for the HUECO hooks do nothing or return false or null; the adapter reaches them
     * through its delegating overrides.
     */
    protected boolean hasToRefreshHueco(HUECO huecoItem) {
        return false;
    }

    /**
     * Loading needs both the HUECO list and the adapter. When either is missing, the request is
     * remembered as pending. When both exist, the adapter loads at most once for each time the
     * pending flag is raised.
     */
    public void startLoadHuecos() {

        if(mListHuecos != null && mAdapter != null) {
            if (mStartLoadHuecosPending) {
                Utils.logd(TAG, "startLoadHuecos: CARGA HUECOS - Portadilla: " + getIdMenu());
                mAdapter.startLoadHuecos();
                mStartLoadHuecosPending = false;
            }
        } else {
            Utils.logd(TAG, "startLoadHuecos: No se han cargado - Portadilla: " + getIdMenu());
            mStartLoadHuecosPending = true;
        }

    }

    protected View getHuecoView(int positionInList, final HUECO huecoItem, final ViewGroup parentView) {
        return null;
    }

    protected void pauseHueco(View huecoView) {}

    protected void resumeHueco(View huecoView) {}

    protected void startLoadHueco(View huecoView, HUECO huecoItem) {}

    /**
     * Number of view types reported to the adapter. A subclass that adds types must raise this
     * count.
     */
    protected int getViewTypeCount() {
        return 6;
    }

    protected boolean hasToPreload(HUECO hueco) {
        return false;
    }

    protected void reloadHueco(final ViewGroup huecoView, HUECO hueco) {}

    protected boolean isHuecoLoaded(View huecoView, HUECO hueco) {
        return false;
    }

    protected Class<HUECO> getHuecosClass() {
        return null;
    }

    protected void sendMessage(Exception e) {
    }

    /**
     * The constructor takes custom views before HUECO items, so the two lists are passed in that
     * order.
     */
    protected UECMSListFragment<HUECO>.CMSListArrayAdapter getArrayAdapter(Context context, String idSection,
                                                                           List<CMSItem> objects, List<HUECO> listHuecos, List<CustomView> sectionLinks,
                                                                           Integer... huecoPositions) {
        return new CMSListArrayAdapter(context, idSection, objects, sectionLinks, listHuecos, CMSItem.class,
                getHuecosClass(), CustomView.class, huecoPositions);
    }

    /**
     * Any type without a dedicated holder, such as noticia (0) and cronica (3), and any hook that
     * returns null, falls back to a noticia holder.
     */
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ALBUM) {
            holder = onCreateViewHolderAlbumItem(parent, viewType);
        } else if (viewType == TYPE_OPINION) {
            holder = onCreateViewHolderOpinionItem(parent, viewType);
        } else if (viewType == TYPE_BLANK) {
            holder = onCreateViewHolderBlackItem(parent);
        }
        if (holder == null) {
            holder = onCreateViewHolderNoticiaItem(parent, viewType);
        }
        return holder;
    }

    /**
     * Opinion holders are matched before noticia holders, so an opinion holder gets the opinion
     * bind even if it is also a NoticiaViewHolder subtype.
     */
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSItem item) {
        if (holder instanceof OpinionViewHolder) {
            onBindViewHolderOpinionItem((OpinionViewHolder) holder, position, item, this);
        } else if (holder instanceof NoticiaViewHolder) {
            onBindViewHolderNoticiaItem((NoticiaViewHolder) holder, position, item, this);
        } else if (holder instanceof AlbumViewHolder) {
            onBindViewHolderAlbumItem((AlbumViewHolder) holder, position, item, this);
        } else if (holder instanceof BlankViewHolder) {
            onBindViewHolderBlankItem((BlankViewHolder) holder, position, item, this);
        }
    }

    /**
     * Default gives no section header holder. The adapter overrides this with an author header
     * when the list has an author.
     */
    protected RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
        return null;
    }

    protected void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, CMSItem item,
                                           UECMSListInteractionListener interactionListener) {

    }

    protected NoticiaViewHolder onCreateViewHolderNoticiaItem(ViewGroup parent, int viewType) {
        return NoticiaViewHolder.onCreate(parent);
    }

    protected void onBindViewHolderNoticiaItem(NoticiaViewHolder holder, int position, CMSItem item,
                                               UECMSListInteractionListener interactionListener) {
        holder.onBind(position, item, outlineProvider, interactionListener);
    }

    protected BlankViewHolder onCreateViewHolderBlackItem(ViewGroup parent) {
        return BlankViewHolder.onCreate(parent);
    }

    /**
     * The blank row gets the fragment as its refresh listener. Through it,
     * onContinuousNavigationRefresh reaches launchCMSContinuousNavigation.
     */
    protected void onBindViewHolderBlankItem(BlankViewHolder holder, int position, CMSItem item,
                                             UECMSListContinuousNavigatioRefreshListener interactionListener) {
        holder.onBind(interactionListener);
    }

    protected OpinionViewHolder onCreateViewHolderOpinionItem(ViewGroup parent, int viewType) {
        return OpinionViewHolder.onCreate(parent);
    }

    /**
     * The premium flag read from the arguments in onCreate is passed to every custom view holder.
     */
    protected CustomViewViewHolder onCreateViewHolderCustomView(ViewGroup parent) {
        CustomViewViewHolder viewHolder = CustomViewViewHolder.onCreate(parent);
        viewHolder.setIsPremium(isPremium);
        return viewHolder;
    }

    /**
     * Passes both this fragment and the host listener. The host listener is null once the fragment
     * is detached.
     */
    protected void onBindViewHolderCustomView(CustomViewViewHolder holder, CustomView item,
                                UECMSListInteractionListener interactionListener) {
        holder.onBind(item, outlineProvider, interactionListener, mListener);
    }

    protected void onBindViewHolderOpinionItem(OpinionViewHolder holder, int position, CMSItem item,
                                               UECMSListInteractionListener interactionListener ) {
        holder.onBind(position, item, outlineProvider, interactionListener);
    }

    protected AlbumViewHolder onCreateViewHolderAlbumItem(ViewGroup parent, int viewType) {
        return AlbumViewHolder.onCreate(parent);
    }

    protected void onBindViewHolderAlbumItem(AlbumViewHolder holder, int position, CMSItem item,
                                             UECMSListInteractionListener interactionListener) {
        holder.onBind(position, item, outlineProvider, interactionListener);
    }

    protected boolean isRedireccionAllowed() {
        return false;
    }

    /**
     * Inner, non-static adapter whose hooks all delegate to the fragment, so subclasses customise
     * rows by overriding fragment methods rather than the adapter.
     */
    public class CMSListArrayAdapter extends SectionablePublicidadWithCustomViewsAdapter <CMSItem, HUECO, CustomView> {

        public String idSection;

        public CMSListArrayAdapter(Context context, String idSection, List<CMSItem> objects,
                List<CustomView> customViews, List<HUECO> huecos, Class<CMSItem> objectClass,
                Class<HUECO> huecosItemClass, Class<CustomView> customViewsClass, Integer... listPositions) {

            super(context, objects, huecos, customViews, objectClass, huecosItemClass, customViewsClass, listPositions);
            this.idSection = idSection;
        }

        /**
         * A custom view is inserted only when the list is already longer than its position. For
         * example, with 5 entries, position 3 goes before the fourth entry and position 5 is
         * skipped. Views are inserted in order, so each insertion shifts the indices seen by the
         * views after it.
         */
        @Override
        public List<Object> fillListWithCustomViews(List<Object> list, List<CustomView> customViewList) {

            if (customViewList != null) {
                for (CustomView customView : customViewList) {
                    if (list.size() > customView.getPosition()) {
                        list.add(customView.getPosition(), customView);
                    }
                }
            }

            return list;
        }

        @Override
        public boolean isTheSameSectionCustomView(Object previous, Object next) {
            // With an author, every row after the first counts as the same section, so only the
            // first row starts a section, and it gets the author header.
            if (UECMSListFragment.this.getCMSList().getAuthor() != null) {
                return previous != null;
            }
            return UECMSListFragment.this.isTheSameSection(previous, next);
        }

        @Override
        public boolean isTheSameSection(CMSItem previous, CMSItem next) {
            if (UECMSListFragment.this.getCMSList().getAuthor() != null) {
                return previous != null;
            }
            return UECMSListFragment.this.isTheSameSection(previous, next);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return UECMSListFragment.this.onCreateViewHolderItem(parent, viewType);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSItem item) {
            UECMSListFragment.this.onBindViewHolderItem(holder, position, item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            // Lists with an author always get the author header holder, whatever the fragment hook
            // returns.
            if (mCMSList.getAuthor() != null) {
                return AuthorHeaderViewHolder.onCreateViewHolderSection(parent);
            }
            return UECMSListFragment.this.onCreateViewHolderSection(parent);
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, CMSItem item) {
            // The author header is filled first; the fragment's section hook still runs for every
            // header.
            if (holder instanceof  AuthorHeaderViewHolder) {
                ((AuthorHeaderViewHolder) holder).onBindViewHolderSection(mCMSList.getAuthor());
            }
            UECMSListFragment.this.onBindViewHolderSection(holder, position, item, UECMSListFragment.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderCustomView(ViewGroup parent) {
            return UECMSListFragment.this.onCreateViewHolderCustomView(parent);
        }

        @Override
        public void onBindViewHolderCustomView(RecyclerView.ViewHolder holder, int position, CustomView item) {
            UECMSListFragment.this.onBindViewHolderCustomView((CustomViewViewHolder) holder, item, UECMSListFragment.this);
        }

        @Override
        public View getHuecoView(int positionInList, HUECO huecoItem, ViewGroup parentView) {
            return UECMSListFragment.this.getHuecoView(positionInList, huecoItem, parentView);
        }

        @Override
        public void pauseHueco(View huecoView) {
            UECMSListFragment.this.pauseHueco(huecoView);
        }

        @Override
        public void resumeHueco(View huecoView) {
            UECMSListFragment.this.resumeHueco(huecoView);
        }

        /**
         * Only rows backed by a CMSItem get a customised type; rows holding HUECO items or custom
         * views return -1 and are typed by the base adapter.
         */
        @Override
        public int getItemViewTypeCustomization(int position) {
            if (getItem(position) instanceof CMSItem) {
                return UECMSListFragment.this.getItemViewTypeCustomization((CMSItem) getItem(position), position);
            } else {
                return -1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return UECMSListFragment.this.getViewTypeCount();
        }

        @Override
        public void startLoadHueco(View huecoView, HUECO huecoItem) {
            UECMSListFragment.this.startLoadHueco(huecoView, huecoItem);
        }

        @Override
        public void startLoadHuecos() {
            super.startLoadHuecos();
        }

        /**
         * Reinitialises the base adapter with the new items, the current HUECO list, the custom
         * views and recomputed positions. Without a context the init is skipped, but callers still
         * call notifyDataSetChanged on the old data.
         */
        private void updateList(List<CMSItem> cmsItemList) {
            if(UECMSListFragment.this.getContext() != null)
                this.init(UECMSListFragment.this.getContext(), cmsItemList, loadHuecosList(), getCustomViews(), CMSItem.class, getHuecosClass(),CustomView.class, getHuecosPositionsWithCustomViews());
        }

        @Override
        public boolean hasToPreload(HUECO hueco) {
            return UECMSListFragment.this.hasToPreload(hueco);
        }

        @Override
        public void reloadHueco(final ViewGroup huecoView, HUECO hueco) {
            UECMSListFragment.this.reloadHueco(huecoView, hueco);
        }

        @Override
        public boolean isHuecoLoaded(View huecoView, HUECO hueco) {
            return UECMSListFragment.this.isHuecoLoaded(huecoView, hueco);
        }

        @Override
        public boolean hasToRefresh(HUECO huecoItem) {
            return UECMSListFragment.this.hasToRefreshHueco(huecoItem);
        }

        /**
         * Tells the base adapter how many header rows the wrapper places before its items; with no
         * headers the count is 0.
         */
        @Override
        public int getHeaderCount() {
            List headers = UECMSListFragment.this.getHeaders();
            return headers != null ? headers.size() : 0;
        }

        @Override
        public void updateHuecosVisibility(RecyclerView recyclerView, int adsRefreshTime) {
            super.updateHuecosVisibility(recyclerView, adsRefreshTime);
        }

        private List<CustomView> getCustomViews() {
            return UECMSListFragment.this.getCustomViews();
        }
    }

    /**
     * Moves each HUECO position past the custom views placed at or before it. Changes are written
     * into the array returned by getHuecosPositions.
     */
    protected Integer[] getHuecosPositionsWithCustomViews() {
        Integer[] huecosPositions = getHuecosPositions();
        List customViewList = getCustomViews();
        if (customViewList != null && !customViewList.isEmpty() && huecosPositions != null) {
            for (int i = 0; i < huecosPositions.length; i++) {
                int recalculatedPosition = recalculatePositionWithCustomViews(huecosPositions[i], customViewList);
                huecosPositions[i] = recalculatedPosition;
            }
        }

        return huecosPositions;
    }

    /**
     * Each custom view at or before the slot, whose isContarParaDFP is false, pushes the slot down
     * by one. The result depends on the list order: for slot 4 with such views at 2 and 5, the
     * view at 2 gives 5, and then 5 <= 5 gives 6.
     */
    protected int recalculatePositionWithCustomViews(int hueco, List<CustomView> customViews) {
        for (CustomView customView : customViews) {
            if (customView.getPosition() <= hueco)
                if (!customView.isContarParaDFP()) {
                    hueco++;
                }
        }
        return hueco;
    }

    /**
     * Hooks for subclasses used by onCMSItemSelected: they can add URL parameters, route a link to
     * openExternaly, and open it themselves.
     */
    protected String addCustomParamsToURL(String url) {
        return url;
    }

    protected boolean checkOpenInWebExternaly(String url) { return false;}

    protected void openExternaly(String url) {}

    /**
     * Defaults give no HUECO positions and no parser rules; both are passed through as null.
     */
    protected Integer[] getHuecosPositions(){ return null; }

    protected String getRulesJson(boolean isAtomos) { return null ;}

    /**
     * Implemented by the host activity. It receives the filtered list with the clicked position,
     * and the menu item when the fragment attaches.
     */
    public interface OnUECMSIndexInteractionListener {
        void onCMSIndexClicked(CMSList cmsList, int position, View v);
        void onCMSIndexAttached(MenuItem menuItem);
    }

}
