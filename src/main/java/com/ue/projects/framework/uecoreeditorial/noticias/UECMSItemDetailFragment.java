/*
 * Shows one CMS item as a list of cells with ad slots ("huecos", of type H) placed among them. If
 * only a lite item or a URL is available, it first downloads and parses the full item. onCreate
 * reads the arguments built by getBundleArgs, and onViewCreated calls initCMSItem. That either
 * populates the list at once, or fetches the JSON through the core connections interface and
 * parses it in GetCMSItemServiceTask on the thread pool. populateCMSItem then builds the inner
 * CMSArrayAdapter, which sends view-holder creation, binding and slot handling back to overridable
 * fragment methods. The flags itemLoaded, analiticaTracked, googleSearchApiStarted and
 * mStartLoadHuecosPending gate analytics, slot loading and the search API calls across visibility
 * changes.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.parsers.noticias.UECMSParser;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.EntradillaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * Abstract detail screen whose type parameter H is the ad-slot object type; subclasses must attach
 * the adapter to their list in fillListWith, expose the content view and cell list, keep the
 * before-element counters and bind ordinary cells in onBindViewHolderItem.
 */
public abstract class UECMSItemDetailFragment<H> extends UEBaseFragment {

    public static final String TAG = "UECMSItemDetailFragment";

    /**
     * Values for mPagerDirection: onCreate resets it to DETAIL_PAGER_NO_DIRECTION, and the owner
     * of the pager changes it through setPagerDirection.
     */
    public static int DETAIL_PAGER_NO_DIRECTION = -1;
    public static int DETAIL_PAGER_DIRECTION_RIGHT = 1;
    public static int DETAIL_PAGER_DIRECTION_LEFT = 2;


    /**
     * View type ids returned by getItemViewTypeCustomization and matched in
     * onCreateViewHolderItem; any id other than title, entradilla or autor falls through to the
     * text cell holder.
     */
    protected static int TYPE_TITLE = 0;
    protected static int TYPE_CMS_CELL = 1;
    protected static int TYPE_ENTRADILLA = 2;
    protected static int TYPE_AUTOR = 3;

    /**
     * Argument keys written by getBundleArgs and read back in onCreate; the NEXT and PREVIOUS keys
     * hold titles, not items.
     */
    protected static final String ARG_CMS_ITEM = "arg_cms_item";
    protected static final String ARG_CMS_URL = "arg_cms_url";
    protected static final String ARG_CMS_ITEM_NEXT = "arg_noticia_text_next";
    protected static final String ARG_CMS_ITEM_PREVIOUS = "arg_noticia_text_previous";
    protected static final String ARG_AUTOLOAD = "arg_autoload";
    protected static final String ARG_SECCION = "arg_seccion";
    protected static final String ARG_FROM = "arg_from";

    protected static final String KEY_RECYCLER_LASTPOSITION = "recyclerlastposition";
    protected static final String KEY_RECYCLER_CURRENTSCROLLED = "recyclercurrentscrolled";
    /**
     * Written in onSaveInstanceState and read in onCreate, where it takes precedence over the URL
     * passed as an argument.
     */
    protected static final String KEY_CMS_ITEM_URL = "key_cms_item_url";


    /**
     * googleSearchApiStarted makes googleSearchApiStart run at most once until
     * googleSearchApiStopCheck resets it; itemLoaded turns true in onPopulateCMSItemFinish and
     * gates the work done on becoming visible; analiticaTracked makes checkAnalitica send only
     * once until fragmentIsVisibleToUser clears it.
     */
    protected boolean googleSearchApiStarted = false;
    protected boolean itemLoaded = false;
    protected boolean analiticaTracked = false;

    /**
     * Handed to every title binding by the adapter; this class never assigns it, so it stays false
     * unless a subclass sets it before binding.
     */
    protected boolean isMediaProNoticiaAndPremium;

    protected OnUECMSItemDetailListener mListener;
    protected UECMSItemDetailFragment<H>.CMSArrayAdapter mAdapter;
    /**
     * Current parse task; onDetach cancels it and drops the reference, and onPostExecute clears it
     * after a normal finish.
     */
    protected GetCMSItemServiceTask mTask;
    /**
     * URL of the latest request, set on the main thread in launchCMSItemTask and read by parseItem
     * on the worker thread; volatile makes that write visible across the two threads.
     */
    private volatile String mLoadingUrl;

    protected CMSItem cmsItem;
    /**
     * JSON URL to download; it comes from the arguments or the saved state, or is derived from the
     * item's link by getJSONFromUrl.
     */
    protected String cmsItemURL = null;
    protected boolean autoLoad;

    protected String mSeccion;
    protected String mFrom;


    protected View errorView;
    protected TextView errorText;
    protected ImageView errorImage;

    protected View progressView;
    protected TextView progressText;

    protected View contentView;

    protected String previousTitle;
    protected String nextTitle;

    /**
     * Slot list cached by loadHuecosList; startLoadHuecos treats null here as not ready yet and
     * keeps its pending flag set.
     */
    protected List<H> mListHuecos;


    /**
     * Dirección hacia donde se cambia el Detalle,
     * si es -1, es que no hay dirección, si es 1 es derecha y si es 2 es izquierda.
     */
    protected int mPagerDirection;

    /**
     * variable del tamaño del texto
     */
    protected int textSizeFont = 0;

    /**
     * Getter Bundle our Fragment.
     *
     * @param cmsItem
     * @param noticiaUrl
     * @param nextTitle
     * @param previousTitle
     * @param autoLoad
     * @param seccion
     * @param from
     * @return
     */
    public static Bundle getBundleArgs(CMSItem cmsItem, String noticiaUrl, String nextTitle, String previousTitle, boolean autoLoad, String seccion, String from) {
        // Only seccion and from are skipped when null; the other values are stored even when null,
        // and onCreate reads a missing key back as null or false.
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_CMS_ITEM, cmsItem);
        bundle.putString(ARG_CMS_ITEM_NEXT, nextTitle);
        bundle.putString(ARG_CMS_ITEM_PREVIOUS, previousTitle);
        bundle.putBoolean(ARG_AUTOLOAD, autoLoad);
        bundle.putString(ARG_CMS_URL, noticiaUrl);
        if (seccion != null) {
            bundle.putString(ARG_SECCION, seccion);
        }
        if (from != null) {
            bundle.putString(ARG_FROM, from);
        }

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The item is optional: with only a URL, initCMSItem fetches it; with neither, nothing
            // loads.
            cmsItem = getArguments().getParcelable(ARG_CMS_ITEM);
            cmsItemURL = getArguments().getString(ARG_CMS_URL);
            nextTitle = getArguments().getString(ARG_CMS_ITEM_NEXT);
            previousTitle = getArguments().getString(ARG_CMS_ITEM_PREVIOUS);
            autoLoad = getArguments().getBoolean(ARG_AUTOLOAD);
            mSeccion = getArguments().getString(ARG_SECCION);
            mFrom = getArguments().getString(ARG_FROM);
        }

        if (savedInstanceState != null) {
            // On restore, the saved URL replaces the argument URL; if the key was not saved this
            // yields null, and the lite check below rebuilds it from the item's link.
            cmsItemURL = savedInstanceState.getString(KEY_CMS_ITEM_URL);
        }
        // A lite item is never rendered directly (initCMSItem downloads it), so its JSON URL is
        // derived here when none was supplied.
        if (cmsItem != null && cmsItem.isLiteVersion() && cmsItemURL == null) {
            cmsItemURL = getJSONFromUrl();
        }

        mPagerDirection = DETAIL_PAGER_NO_DIRECTION;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each lookup can return null when the inflated layout lacks that id, which is why every
        // text and image assignment below is guarded.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            progressView = view.findViewById(R.id.ue_cms_item_progress_view);
            errorView = view.findViewById(R.id.ue_cms_item_error_view);
            contentView = view.findViewById(R.id.ue_cms_item_detail_container);

            progressText = (TextView) view.findViewById(R.id.ue_cms_item_progress_text);
            errorText = (TextView) view.findViewById(R.id.ue_cms_item_error_text);
            errorImage = (ImageView) view.findViewById(R.id.ue_cms_item_error_image);

            if (progressText != null) {
                progressText.setText(getProgressTextResource());
            }
            if (errorText != null) {
                errorText.setText(getErrorTextResource());
            }
            if (errorImage != null) {
                errorImage.setImageResource(getErrorDrawableResource());
            }
        }

        return view;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_ue_noticia_detail;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The size goes into the static UEViewHolder modifier before initCMSItem builds the
        // adapter, so the first holders use it; storing it lets onResume detect a later change.
        textSizeFont = getInitialFontSize();
        UEViewHolder.setTextSizeMod(textSizeFont);
        initCMSItem();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // An item that was never given a URL, such as a full item passed as an argument, gets one
        // derived from its link, so onCreate has something to fetch after recreation.
        if (TextUtils.isEmpty(cmsItemURL) && cmsItem != null) {
            cmsItemURL = getJSONFromUrl();
        }
        if (!TextUtils.isEmpty(cmsItemURL)) {
            outState.putString(KEY_CMS_ITEM_URL, cmsItemURL);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void fragmentIsVisibleToUser() {
        // Nothing runs until the item is loaded. Clearing analiticaTracked makes analytics fire
        // again on each return to view. Re-arming the pending flag (the default
        // reloadAdsWhenVisibilityChanges returns true) lets checkHuecos ask the adapter to load
        // slots again.
        if (itemLoaded) {
            analiticaTracked = false;
            if (reloadAdsWhenVisibilityChanges()) {
                mStartLoadHuecosPending = true;
            }
            checkAnalitica();
            checkHuecos();
            googleSearchApiStartCheck();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent fragment implementing the listener wins over the host activity; if neither
        // implements it, mListener stays null.
        if (getParentFragment() != null && getParentFragment() instanceof OnUECMSItemDetailListener) {
            mListener = (OnUECMSItemDetailListener) getParentFragment();
        } else {
            if (context instanceof OnUECMSItemDetailListener) {
                mListener = (OnUECMSItemDetailListener) context;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {

        // The cancel makes onPostExecute return early through isCancelled, so a late parse result
        // cannot repopulate the cleared fields and adapter below.
        mListener = null;

        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        cmsItemURL = null;
        nextTitle = null;
        previousTitle = null;
        cmsItem = null;
        mFrom = null;
        mSeccion = null;

        if (mAdapter != null) {
            mAdapter.clear();
        }
        mAdapter = null;

        if (errorText != null) {
            errorText.clearComposingText();
            errorText.setText(null);
        }
        if (progressText != null) {
            progressText.clearComposingText();
            progressText.setText(null);
        }
        if (errorImage != null) {
            errorImage.setImageDrawable(null);
        }

        super.onDetach();
    }

    @Override
    public void onPause() {
        // Slot pausing and resuming are forwarded by the adapter to the overridable pauseHueco and
        // resumeHueco hooks.
        if (mAdapter != null) {
            mAdapter.pauseHuecos();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        googleSearchApiStopCheck();
    }

    @Override
    public void onResume() {
        if (mAdapter != null) {
            // The size source may have changed while paused; the list is redrawn only when the
            // value differs from the one applied in onViewCreated or the last changeFontSize.
            int fontSize = getInitialFontSize();
            if (fontSize != textSizeFont) {
                changeFontSize(fontSize);
            }
            mAdapter.resumeHuecos();
        }
        super.onResume();
    }

    /**
     * Recibe la url de la noticia lite y la convierte a la de full.
     * Se espera un formato como el siguiente:
     * https://www.news.example/economia/20180223/12345678901/titulo-de-la-noticia.html
     *
     * @return
     */
    public String getJSONFromUrl() {

        String auxJSONUrl;

        // Requires cmsItem to be non-null; every caller here checks that first.
        auxJSONUrl = cmsItem.getLink();

        final Map<String, String> mapReplaceDomains = UEMaster.getMaster(getContext()).getReplacementDomains();

        if (!TextUtils.isEmpty(auxJSONUrl) && mapReplaceDomains != null && !mapReplaceDomains.isEmpty()) {
            String domainToReplace;
            for (Object key : mapReplaceDomains.keySet()) {
                domainToReplace = mapReplaceDomains.get(key);
                // Entries with a null key or value are skipped; pairs apply in the map's iteration
                // order, so the result can depend on that order when one key overlaps another's
                // output.
                if (key != null && domainToReplace != null) {
                    auxJSONUrl = auxJSONUrl.replace((String) key, domainToReplace);
                }
            }
        }

        if (!TextUtils.isEmpty(auxJSONUrl)) {
            auxJSONUrl = auxJSONUrl.replace(".html", ".json");
        }
        return auxJSONUrl;
    }


    /**
     * The default treats any two cells as belonging to the same section; subclasses override this
     * to split the list into sections.
     */
    protected boolean isTheSameSection(CMSCell oldItem, CMSCell newItem) {
        return true;
    }

    protected void onBindViewHolderSection(RecyclerView.ViewHolder viewHolder, int position, CMSCell item) {
    }

    /**
     * Picks the view type from the cell's class; a null cell, or any class other than title,
     * entradilla and firmas, gets TYPE_CMS_CELL.
     */
    protected int getItemViewTypeCustomization(CMSCell cmsCell, int pos) {
        if (cmsCell != null) {
            if (cmsCell instanceof ElementTitulo) {
                return TYPE_TITLE;
            } else if (cmsCell instanceof ElementEntradilla) {
                return TYPE_ENTRADILLA;
            } else if (cmsCell instanceof ElementFirmas) {
                return TYPE_AUTOR;
            } else {
                return TYPE_CMS_CELL;
            }
        }

        return TYPE_CMS_CELL;
    }

    /**
     * @return by default we return 4 (number of current viewholders)
     */
    protected int getViewTypeCountCustomization() {
        // Has to stay in step with the TYPE_ constants; a subclass that adds view types overrides
        // both this and getItemViewTypeCustomization.
        return 4;
    }


    /**
     * Cambiamos el tamaño del texto y lanzamos un notifyDataSetChange para que se actualice en el momento
     *
     * @param tamanio
     */
    public void changeFontSize(int tamanio) {
        // The static modifier is set before notifyDataSetChanged so that rebound holders read the
        // new size; with no adapter yet, only the stored size changes and the first bind picks it
        // up.
        UEViewHolder.setTextSizeMod(tamanio);
        this.textSizeFont = tamanio;
        if (mAdapter != null) {
            showProgressView();
            mAdapter.notifyDataSetChanged();
            showContentView();
        }
    }

    /**
     * Three paths: a full item is shown at once; a lite item is fetched from the known or derived
     * JSON URL; with no item, a fetch starts only if a URL exists, and otherwise the views stay as
     * the layout left them.
     */
    protected void initCMSItem() {
        if (cmsItem != null) {
            if (!cmsItem.isLiteVersion()) {
                showProgressView();
                populateCMSItem();
            } else {
                if (cmsItemURL != null) {
                    launchCMSItemTask(cmsItemURL);
                } else {
                    launchCMSItemTask(getJSONFromUrl());
                }
            }
        } else {
            if (cmsItemURL != null) {
                launchCMSItemTask(cmsItemURL);
            }
        }
    }

    /**
     * The adapter is only built while attached to an activity; onPopulateCMSItemFinish still runs
     * otherwise, so itemLoaded becomes true and the content view is shown even without an adapter.
     */
    protected void populateCMSItem() {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            mAdapter = instanciateArrayAdapter();
            fillListWith(mAdapter);

        }
        onPopulateCMSItemFinish();
    }

    public UECMSItemDetailFragment<H>.CMSArrayAdapter getAdapter() {
        return mAdapter;
    }


    /**
     * Receives the adapter just built by instanciateArrayAdapter, which may be null when no
     * activity is available.
     */
    protected abstract void fillListWith(RecyclerView.Adapter adapter);

    @Nullable
    public abstract View getContentView();


    protected abstract void setCountBeforeElements(int count);

    public abstract int getCountBeforeElements();

    protected abstract void setCountBeforeTitleLine(int count);

    public abstract int getCountBeforeTitleLine();

    @Nullable
    public abstract List<CMSCell> getCellsList();

    /**
     * Slot hooks default to null; the class, positions and list are passed together to the adapter
     * constructor, so a subclass showing slots overrides all three.
     */
    @Nullable
    protected Class<H> getHuecosClass() {
        return null;
    }

    /**
     * Posiciones de los huecos dentro del listado.
     *
     * @return
     */

    protected Integer[] getHuecosPositions() {
        return null;

    }

    @Nullable
    protected List<H> getHuecosList() {
        return null;
    }

    public Multimedia getImagePrincipalVertical() {
        return null;
    }

    /**
     * The default of 0 is applied in onViewCreated and compared again in onResume.
     */
    protected int getInitialFontSize() {
        return 0;
    }

    /**
     * Called twice per download, with false for the normal rules and true for the atomos rules;
     * both results go to the parser.
     */
    protected String getRulesJson(boolean isRulesAtomos) {
        return null;
    }

    protected boolean isRedireccionAllowed() {
        return false;
    }

    protected void googleSearchApiStart() {
    }

    protected void googleSearchApiStop() {
    }

    /**
     * itemLoaded is set first so checkHuecos passes its guard; when the fragment is not active,
     * analytics and slot loading wait for fragmentIsVisibleToUser.
     */
    protected void onPopulateCMSItemFinish() {
        this.itemLoaded = true;
        if (fragmentActive) {
            checkAnalitica();
            checkHuecos();
        }
        googleSearchApiStartCheck();
        showContentView();
    }

    /**
     * Starts only while the fragment is active, and at most once until a stop resets the flag.
     */
    protected void googleSearchApiStartCheck() {
        if (!googleSearchApiStarted) {
            if (fragmentActive) {
                googleSearchApiStart();
                googleSearchApiStarted = true;
            }
        }
    }

    protected void googleSearchApiStopCheck() {
        // Stops only if a start happened and an item is still set; resetting the flag lets the
        // next visibility start it again.
        if (googleSearchApiStarted && cmsItem != null) {
            googleSearchApiStop();
            googleSearchApiStarted = false;
        }
    }

    protected int getProgressTextResource() {
        return R.string.noticia_progress_text;
    }

    protected int getErrorTextResource() {
        return R.string.noticia_error_text;
    }

    protected int getErrorDrawableResource() {
        return android.R.drawable.ic_dialog_alert;
    }

    protected int getTopPaddingResource() {
        return R.dimen.abc_action_bar_default_height_material;
    }

    protected boolean ignoreAtomos(String cmsItemURL) {
        return false;
    }

    /**
     * Each method names first the view for the state it switches to; showProgressView lists only
     * the error view beside it, not the content view.
     */
    protected void showErrorView() {
        Utils.changeVisibility(getContext(), errorView, progressView, contentView);
    }

    protected void showProgressView() {
        Utils.changeVisibility(getContext(), progressView, errorView);
    }

    protected void showContentView() {
        Utils.changeVisibility(getContext(), contentView, errorView, progressView);
    }

    protected CMSItem parseItem(String currentNewURL, String jsonRule, String jsonAtomosRule) {


        // Runs on the worker thread from doInBackground. Atomos parsing is used only when the
        // master enables it and ignoreAtomos returns false for the URL being loaded.
        UECMSParser cmsParser = UECMSParser.getInstance(UECMSParser.TypeService.JSON, UEMaster.isUseAtomos(getContext()) && !ignoreAtomos(mLoadingUrl), UEMaster.isUseAtomosAds(getContext()));
        return cmsParser.parseItem(currentNewURL, isRedireccionAllowed(), false, false, jsonRule, jsonAtomosRule);

    }


    /**
     * Hook run on the main thread before the result is stored, receiving null when download
     * parsing failed.
     */
    protected void onPostExecuteGetCMSItemServiceTask(CMSItem item) {
    }

    /**
     * A null or empty URL is ignored silently, leaving the current views as they are. Subclass
     * headers from getHeaders pick the header-based request instead of the plain one.
     */
    protected void launchCMSItemTask(final String urlNews) {
        if (!TextUtils.isEmpty(urlNews)) {
            mLoadingUrl = urlNews;
            ConnectionsInterface connectionsInterface = new ConnectionsInterface() {
                @Override
                public void onSuccess(String result) {
                    // The downloaded body, not the URL, is passed on; startParsing and parseItem
                    // receive it in the parameter named urlNews or currentNewURL.
                    startParsing(result, getRulesJson(false), getRulesJson(true));
                }

                @Override
                public void onError(String message) {
                    // A network failure only switches to the error view; no retry is started here.
                    showErrorView();
                }
            };
            Map<String, String> headers = getHeaders(urlNews);
            if (headers != null) {
                UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequestWithHeaders(urlNews, headers, connectionsInterface);
            } else {
                UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(urlNews, true, connectionsInterface);
            }

        }
    }

    protected void startParsing(String urlNews, String rules, String rulesAtomos) {
        // A new task is created on each call; THREAD_POOL_EXECUTOR lets it run alongside other
        // AsyncTasks instead of queueing behind them.
        mTask = new GetCMSItemServiceTask();
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlNews, rules, rulesAtomos);
    }

    /**
     * @return adapter con las celdas del CMS, o null si no hay activity
     */
    protected CMSArrayAdapter instanciateArrayAdapter() {
        // The slot list comes from the loadHuecosList cache, and getHuecosPositions fills the
        // varargs parameter directly, so a null from it arrives as a null array.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return new CMSArrayAdapter(activity,
                    getCellsList(),
                    loadHuecosList(),
                    CMSCell.class,
                    getHuecosClass(),
                    getHuecosPositions());
        } else {
            return null;
        }
    }

    protected View getHuecoView(int position, H hueco, ViewGroup parent) {
        return null;
    }

    @Nullable
    protected Map<String, String> getHeaders(String url) {
        return null;
    }

    protected void startLoadHueco(View viewHueco, H hueco) {
    }

    /**
     * Pausamos los huecos cuando se aleja el usuario de la vista
     *
     * @param viewHueco
     */
    protected void pauseHueco(View viewHueco) {

    }

    /**
     * Reanudamos el hueco cuando se recupera el access del usuario a la vista
     *
     * @param viewHueco
     */
    protected void resumeHueco(View viewHueco) {

    }

    protected boolean reloadAdsWhenVisibilityChanges() {
        return true;
    }

    /**
     * Starts true so the first eligible call loads slots. startLoadHuecos consumes it, and it is
     * re-armed when the slot list or adapter is missing, or when visibility returns.
     */
    private boolean mStartLoadHuecosPending = true;

    public void startLoadHuecos() {
        // Trace: first check after the load has both the list and adapter, so the pending flag is
        // true, the adapter loads and the flag drops to false. Later checks do nothing until
        // fragmentIsVisibleToUser sets it back to true.
        if (mListHuecos != null && mAdapter != null) {
            if (mStartLoadHuecosPending) {
                mAdapter.startLoadHuecos();
                mStartLoadHuecosPending = false;
            }
        } else {
            mStartLoadHuecosPending = true;
        }
    }

    protected void reloadHueco(ViewGroup container, H hueco) {

    }


    public RecyclerView.ViewHolder onCreateViewHolderHueco(RecyclerView.ViewHolder viewHolder, ViewGroup parent) {
        return viewHolder;
    }

    protected abstract void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, final int position, final CMSCell item);

    protected RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup viewGroup) {
        return null;
    }

    protected void onBindViewHolderTitle(TituloViewHolder holder, int position, CMSCell item, boolean isMediaProNoticiaAndPremium) {
        holder.onBindViewHolderTitle(position, item, isMediaProNoticiaAndPremium);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTitle(ViewGroup parent, int viewType) {
        return TituloViewHolder.onCreateViewHolderTitle(parent, viewType);
    }

    protected void onBindViewHolderEntradilla(EntradillaViewHolder holder, int position, CMSCell item) {
        holder.onBindViewHolderEntradilla(position, item);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderEntradilla(ViewGroup parent, int viewType) {
        return EntradillaViewHolder.onCreateViewHolderEntradilla(parent, viewType);
    }


    protected void onBindViewHolderFirmas(FirmasViewHolder holder, int position, CMSCell item) {
        holder.onBindViewHolderFirmas(position, item);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent, int viewType) {
        // Album items mark the signature holder as album before it is bound.
        FirmasViewHolder viewHolder = (FirmasViewHolder) FirmasViewHolder.onCreateViewHolderFirmas(parent, viewType);
        if (cmsItem instanceof AlbumItem) {
            viewHolder.isAlbum(true);
        }
        return viewHolder;
    }

    protected void onBindViewHolderTextCell(TextCellViewHolder holder, int position, CMSCell item) {
        holder.onBindViewHolderTextCell(position, item);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent, int viewType) {
        return TextCellViewHolder.onCreateViewHolderTextCell(parent, viewType);
    }

    /**
     * Maps the view type from getItemViewTypeCustomization to one of four holder factories, each
     * of which a subclass can override.
     */
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TITLE) {
            holder = onCreateViewHolderTitle(parent, viewType);
        } else if (viewType == TYPE_ENTRADILLA) {
            holder = onCreateViewHolderEntradilla(parent, viewType);
        } else if (viewType == TYPE_AUTOR) {
            holder = onCreateViewHolderFirmas(parent, viewType);
        } else {
            holder = onCreateViewHolderTextCell(parent, viewType);
        }
        return holder;
    }

    public boolean isHuecoLoaded(View viewHueco, final H hueco) {
        return false;
    }

    public boolean hasToRefreshHueco(H hueco) {
        return false;
    }

    /**
     * Inner, not static, so each override can call the fragment's overridable hooks; the adapter
     * holds nothing of its own beyond what the base adapter keeps.
     */
    public class CMSArrayAdapter extends SectionablePublicidadRecyclerAdapter<CMSCell, H> {
        boolean delete = false;

        public CMSArrayAdapter(Context context, Class<CMSCell> items, Class<H> huecos) throws NullPointerException {
            super(context, items, huecos);
        }

        public CMSArrayAdapter(Context context,
                               List<CMSCell> cellsList,
                               Class<CMSCell> itemClass,
                               Class<H> huecoClass) {
            super(context, cellsList, itemClass, huecoClass);
        }

        /**
         * Constructor where we can add advertisement objects at specified positions.
         *
         * @param context
         * @param items
         * @param huecos
         * @param itemClass
         * @param huecoClass
         * @param objects
         */
        public CMSArrayAdapter(Context context,
                               List<CMSCell> items,
                               List<H> huecos,
                               Class<CMSCell> itemClass,
                               Class<H> huecoClass,
                               Integer... objects) {
            super(context, items, huecos, itemClass, huecoClass, objects);
        }

        /**
         * Only huecos, itemClass, huecosClass and objects reach the super constructor; the items,
         * multimediaImagenClass, huecoClass and huecosPositions parameters are not passed on.
         */
        public CMSArrayAdapter(Context context,
                               List<MultimediaImagen> items,
                               List<H> huecos,
                               Class<MultimediaImagen> multimediaImagenClass,
                               Class<H> huecoClass, Integer[] huecosPositions,
                               Class<CMSCell> itemClass,
                               Class<H> huecosClass,
                               Integer... objects) {
            super(context, huecos, itemClass, huecosClass, objects);
        }

        @Override
        public boolean isTheSameSection(CMSCell oldItem, CMSCell newItem) {
            return UECMSItemDetailFragment.this.isTheSameSection(oldItem, newItem);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return UECMSItemDetailFragment.this.onCreateViewHolderItem(parent, viewType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            return UECMSItemDetailFragment.this.onCreateViewHolderSection(parent);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell item) {
            // Binding is chosen by holder class rather than view type, so any holder that is not
            // title, entradilla or signature goes to the abstract onBindViewHolderItem.
            if (holder instanceof TituloViewHolder) {
                UECMSItemDetailFragment.this.onBindViewHolderTitle((TituloViewHolder) holder, position, item, isMediaProNoticiaAndPremium);
            } else if (holder instanceof EntradillaViewHolder) {
                UECMSItemDetailFragment.this.onBindViewHolderEntradilla((EntradillaViewHolder) holder, position, item);
            } else if (holder instanceof FirmasViewHolder) {
                UECMSItemDetailFragment.this.onBindViewHolderFirmas((FirmasViewHolder) holder, position, item);
            } else {
                UECMSItemDetailFragment.this.onBindViewHolderItem(holder, position, item);
            }
        }


        // Hueco viewHolder methods
        @Override
        public RecyclerView.ViewHolder onCreateViewHolderHueco(ViewGroup parent) {
            // The base adapter creates the slot holder, and the fragment hook may adjust or
            // replace it; the default returns it unchanged.
            RecyclerView.ViewHolder viewHolder = super.onCreateViewHolderHueco(parent);
            return UECMSItemDetailFragment.this.onCreateViewHolderHueco(viewHolder, parent);
        }


        @Override
        public View getHuecoView(int position, H hueco, ViewGroup parent) {
            return UECMSItemDetailFragment.this.getHuecoView(position, hueco, parent);
        }

        @Override
        public void reloadHueco(@NonNull ViewGroup rootView, H hueco) {
            UECMSItemDetailFragment.this.reloadHueco(rootView, hueco);
        }

        @Override
        public boolean isHuecoLoaded(View viewHueco, final H hueco) {
            // A null slot counts as not loaded and never needing a refresh, so the fragment hooks
            // never receive null.
            if (hueco == null) {
                return false;
            }
            return UECMSItemDetailFragment.this.isHuecoLoaded(viewHueco, hueco);
        }

        @Override
        public boolean hasToRefresh(H hueco) {
            if (hueco == null) {
                return false;
            }
            return UECMSItemDetailFragment.this.hasToRefreshHueco(hueco);
        }


        @Override
        public void updateHuecosVisibility(RecyclerView listView, int hLeft) {
            super.updateHuecosVisibility(listView, hLeft);
        }

        @Override
        public void updateHuecosVisibility(ScrollView scrollView, int hLeft) {
            super.updateHuecosVisibility(scrollView, hLeft);
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder h, int position, CMSCell item) {
            UECMSItemDetailFragment.this.onBindViewHolderSection(h, position, item);
        }

        /**
         * Pausamos los huecos cuando se aleja el usuario de la vista
         *
         * @param viewHueco
         */
        @Override
        public void pauseHueco(View viewHueco) {
            UECMSItemDetailFragment.this.pauseHueco(viewHueco);
        }

        /**
         * Reanudamos el hueco cuando se recupera el access del usuario a la vista
         *
         * @param viewHueco
         */
        @Override
        public void resumeHueco(View viewHueco) {
            UECMSItemDetailFragment.this.resumeHueco(viewHueco);
        }


        // viewType customization
        @Override
        public int getItemViewTypeCustomization(int position) {
            // The cell at the position is looked up here; getItemViewTypeCustomization maps a null
            // cell to TYPE_CMS_CELL.
            return UECMSItemDetailFragment.this.getItemViewTypeCustomization(this.getItem(position), position);
        }

        @Override
        public int getViewTypeCount() {
            return UECMSItemDetailFragment.this.getViewTypeCountCustomization();
        }

        @Override
        public void startLoadHueco(View viewHueco, H hueco) {
            // Loads requested while the fragment is inactive are dropped; checkHuecos and
            // fragmentIsVisibleToUser trigger them again later.
            if (fragmentActive) {
                UECMSItemDetailFragment.this.startLoadHueco(viewHueco, hueco);
            }
        }

        @Override
        public void startLoadHuecos() {
            if (fragmentActive) {
                super.startLoadHuecos();
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // UEViewHolder instances get recycleHolder after the base adapter has done its own
            // recycling.
            if (holder instanceof UEViewHolder) {
                ((UEViewHolder) holder).recycleHolder();
            }
        }
    }

    // Task for getting the CMS item information
    protected class GetCMSItemServiceTask extends AsyncTask<String, Void, CMSItem> {
        /**
         * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on the
         * pool; any exception while parsing becomes a null result and shows the error view.
         */
        @Override
        protected void onPreExecute() {
            showProgressView();
        }

        @Override
        protected CMSItem doInBackground(String... params) {

            try {
                // The parameter order must match startParsing: downloaded body, normal rules,
                // atomos rules. The local cmsItem shadows the field, so the field is only written
                // on the main thread.
                String currentNewURL = params[0];
                String rulesJson = params[1];
                String rulesJsonAtomos = params[2];
                CMSItem cmsItem = parseItem(currentNewURL, rulesJson, rulesJsonAtomos);
                return cmsItem;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(CMSItem item) {

            // Set by onDetach, which has already cleared the fields and the adapter, so touching
            // them here is skipped.
            if (isCancelled()) {
                return;
            }

            onPostExecuteGetCMSItemServiceTask(item);
            if (item != null) {
                cmsItem = item;
                populateCMSItem();

            } else {
                showErrorView();
            }

            // Cleared only after a normal finish; a cancelled task was already dropped by
            // onDetach.
            mTask = null;
        }
    }


    public int getPagerDirection() {
        return mPagerDirection;
    }

    public void setPagerDirection(int pagerDirection) {
        mPagerDirection = pagerDirection;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the base fragment; visibility work runs in fragmentIsVisibleToUser.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void checkHuecos() {
        // Both conditions are needed: slots load only once the item is shown and the fragment is
        // active.
        if (fragmentActive && itemLoaded) {
            startLoadHuecos();
        }
    }

    private void checkAnalitica() {
        // Sends at most once until fragmentIsVisibleToUser clears the flag.
        if (!analiticaTracked) {
            sendAnalytics();
            analiticaTracked = true;
        }
    }

    protected List<H> loadHuecosList() {
        // Cached after the first non-null result; while getHuecosList returns null, it is asked
        // again on each call.
        if (mListHuecos == null) {
            mListHuecos = getHuecosList();
        }
        return mListHuecos;
    }

    /**
     * Interfaz para que el Fragment Detail se comunique con su padre
     */
    public interface OnUECMSItemDetailListener {
        /**
         * Implemented by the parent fragment or the host activity and resolved in onAttach; null
         * after onDetach.
         */
        void onScrollEnd();

        void onNextClick();

        void onPreviousClick();

        void onNoticiaScroll(int x, int y, int maxScroll, CMSItem item);
    }


    /**
     * Método que enviamos las analiticas de cada noticia
     */
    public void sendAnalytics() {
        // The default only logs at error level; subclasses override it, and checkAnalitica calls
        // it at most once per visibility cycle.
        Log.e(TAG, "sendAnalytics: Override this method to send analytics");

    }

    /**
     * Callbacks for taps inside cell holders, separate from the parent listener set in onAttach.
     */
    public interface OnCMSHolderActionListener {
        void onMultimediaVideoClick(MultimediaVideo video);

        void onMultimediaMPVideoClick(ElementMediaPro element);

        void onNoticiaImageClick(View view, MultimediaImagen multimediaImagen);

        void onAlbumImageClick(View view, MultimediaImagen multimediaImagen);

        void onAlbumImageShareClick(View view, ImageView image, MultimediaImagen multimediaImagen);

        void onSumarioTitleClick(String titleGroup);

        void onYoutubeVideoClick(String videoID);

        void onOoyalaVideoClick(String videoID);

        void onDailymotionVideoClick(String videoID);

        void onSubtituloClick(String subtituloTitleGroup);

        void onNewNoticiaDetailClick(int position);
    }
}
