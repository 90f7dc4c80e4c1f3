/*
 * Shows an album item as a vertical list of cards: a title card, a bylines card, an optional
 * lead-in card, and one card per image in the item's multimedia map. getCellsList builds these
 * cards, and fillListWith puts the adapter on the RecyclerView. The static factories pack either
 * an item or a URL into the arguments through getBundleArgs. onCreate works out the card
 * elevation, and onCreateView wires up the list. getCellsList also records counters: cells before
 * the elements, cells before the title line, the image count and the first image index. Image
 * binding and the overridden getters read these counters back. Scroll events go to the ad-slot
 * visibility update and to mListener, and onDetach drops the adapter and the list.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementAlbum;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.holders.albumes.AlbumImagenViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAdsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.views.RecyclerViewObservable;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("unchecked")
public class UEAlbumDetailFragment<H> extends UECMSItemDetailFragment<H> implements RecyclerViewObservable.OnScrollRecyclerObservableEventListener, UECMSItemDetailFragment.OnCMSHolderActionListener {

    protected RecyclerViewObservable mRecyclerView;
    /**
     * Holds a pixel value, Utils.dpToPx of 5 dp, set in onCreate. It stays 0 if no activity is
     * attached at that point.
     */
    int elevationInDp;

    /**
     * Both are recomputed on every getCellsList call. firstImagePosition is the index of the first
     * image card, so it is 2 without a lead-in and 3 with one.
     */
    protected int numeroMultimediaImagenes = 0, firstImagePosition = 0;

    /**
     * Every public overload funnels into this method. Each passes either an item or a URL, never
     * both.
     */
    private static UEAlbumDetailFragment newInstance(AlbumItem albumItem, String albumUrl, String nextTitle, String previousTitle, boolean autoLoad, String idSection, String from){
        UEAlbumDetailFragment fragment = new UEAlbumDetailFragment();
        fragment.setArguments(getBundleArgs(albumItem, albumUrl, nextTitle, previousTitle, autoLoad, idSection, from));
        return fragment;
    }

    public static UEAlbumDetailFragment newInstance(AlbumItem albumItem, String nextTitle, String previousTitle, boolean autoLoad, String idSection, String from){
        return newInstance(albumItem,null, nextTitle, previousTitle, autoLoad, idSection, from);
    }

    public static UEAlbumDetailFragment newInstance(AlbumItem albumItem, String nextTitle, String previousTitle, String idSection){
        return newInstance(albumItem, null, nextTitle, previousTitle, true, idSection, null);
    }

    public static UEAlbumDetailFragment newInstance(AlbumItem albumItem, String idSection){
        return newInstance(albumItem, null, null, null, true, idSection, null);
    }

    public static UEAlbumDetailFragment newInstance(AlbumItem albumItem){
        // The section id is read from the item itself, so this overload needs a non-null
        // albumItem.
        return newInstance(albumItem, null, null, null, true, albumItem.getSectionId(), null);
    }

    /**
     * Only a URL is given here, so the item and the section id are both null.
     */
    public static UEAlbumDetailFragment newInstance(String url){
        return newInstance(null, url, null, null, true, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity()!=null) {
            elevationInDp = Utils.dpToPx(getActivity(), 5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if(root!=null) {
            // The list is looked up inside the inflated base layout, so the layout from
            // getLayoutToLoad must contain this id.
            mRecyclerView = root.findViewById(R.id.ue_cms_item_detail_container);
            mRecyclerView.setOnScrollRecyclerObservableEventListener(UEAlbumDetailFragment.this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            // The dimension from getTopPaddingResource is added to the existing top padding rather
            // than replacing it. For example, 8 px of existing padding plus a 48 px dimension
            // gives 56 px.
            int padding = (int) (getResources().getDimension(getTopPaddingResource()));
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),mRecyclerView.getPaddingTop()+padding,mRecyclerView.getPaddingRight(),mRecyclerView.getPaddingBottom());
        }
        return root;
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
    }

    @Override
    public void sendAnalytics() {
        Log.d("UECMSItemDetailFragment", "sendAnalytics: OK");
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_ue_album_detail;
    }

    @Override
    public void onScrollEnd(){
        if(mListener!=null) mListener.onScrollEnd();
    }

    @Override
    public void onScrollChanged (int l, int t, int oldl, int oldt) {

        UEAdsInterface handler = UECoreManager.Companion.getInstance().getAdsInterface();
        // The refresh count comes from the configured ads interface, or falls back to 5 when none
        // is set.
        int numeroScrolls = handler!=null?handler.getAdsRefreshTime():5;
        mAdapter.updateHuecosVisibility(mRecyclerView, numeroScrolls);

        if (mListener != null) {
            // This stays 0 when the list is gone or has no LinearLayoutManager, so the listener
            // still gets a call.
            int firstPosition = 0;
            if(mRecyclerView!=null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager){
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                firstPosition = layoutManager.findFirstVisibleItemPosition();
            }
            mListener.onNoticiaScroll(t, oldt, firstPosition, cmsItem);
        }
    }

    protected AlbumItem getAlbumItem(){
        return (AlbumItem) cmsItem;
    }

    /**
     * These counters are filled by getCellsList. The protected setters let the base class
     * overwrite them.
     */
    private int count_before_elements = 0;
    private int count_before_title_line = 0;
    @Override
    public ArrayList<CMSCell> getCellsList() {
        // The counter is reset here so that repeated calls do not keep adding to it.
        count_before_elements = 0;
        ArrayList<CMSCell> cells = new ArrayList<>();

        // ElementTitulo
        cells.add(new ElementTitulo(cmsItem.getTitulo(), cmsItem.getCintillo()));
        count_before_elements++;

        // ElementFirmas
        cells.add(new ElementFirmas(getAlbumItem().getFirmas(),cmsItem.getPublishedAt()));
        count_before_elements++;

        // Taken before the optional lead-in, so this value is always 2: the title plus the
        // bylines.
        count_before_title_line = count_before_elements;

        // Entradilla del album
        if (!TextUtils.isEmpty(cmsItem.getEntradilla())) {
            cells.add(new ElementEntradilla(cmsItem.getEntradilla()));
            count_before_elements++;
        }
        FragmentActivity activity = getActivity();
        // Multimedias
        numeroMultimediaImagenes = 0;
        firstImagePosition = cells.size();
        // Without an attached activity no image cards are added, and the image count stays 0.
        if (activity!=null) {
            Map<String, Multimedia> multimedia = cmsItem.getMultimedia();
            // position counts every multimedia entry, not just images. With the order image,
            // video, image, the two image cards get positions 1 and 3. The order follows the map's
            // keySet iteration.
            int position = 0;
            for (String key : multimedia.keySet()) {
                Multimedia m = multimedia.get(key);
                position++;
                // Solo las imágenes generan celdas del álbum
                if(m instanceof MultimediaImagen){
                    cells.add(new ElementAlbum((MultimediaImagen)m, position));
                    numeroMultimediaImagenes++;
                }
            }
        }

        return cells;
    }

    @Override
    protected void fillListWith(RecyclerView.Adapter adapter){
        if(mRecyclerView!=null && adapter!=null) mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Cards of type TYPE_CMS_CELL get album image holders, and every other type goes to the
        // base class. Any non-null holder then gets the elevation on API 21 and above.
        if (viewType == TYPE_CMS_CELL) {
            holder = onCreateViewHolderAlbumImagenCell(parent, viewType);
        }else{
            holder = super.onCreateViewHolderItem(parent,viewType);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null && holder!=null) {
            holder.itemView.setElevation(elevationInDp);
        }
        return holder;
    }

    // Album de imágenes
    private RecyclerView.ViewHolder onCreateViewHolderAlbumImagenCell(ViewGroup parent, int viewType) {
        return AlbumImagenViewHolder.onCreateViewHolderAlbumImagen(parent, viewType);
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cell) {
        // This override binds only album image holders. Other holders are not bound here.
        if (holder instanceof AlbumImagenViewHolder) {
            onBindViewHolderAlbumImagenCell((AlbumImagenViewHolder) holder, cell);
        }
    }

    protected void onBindViewHolderAlbumImagenCell(AlbumImagenViewHolder holder, CMSCell cell) {
        // The cast requires every cell that reaches an AlbumImagenViewHolder to be an
        // ElementAlbum.
        ElementAlbum elementAlbum = (ElementAlbum) cell;
        // Passes the image's position in the multimedia map along with the image total from the
        // latest getCellsList. It also passes the share and page flags, which subclasses can
        // change.
        holder.onBindViewHolderAlbumImagen(elementAlbum.getPosition(), cell, numeroMultimediaImagenes,  hasShareImagen(), this, hasToShowPage());
    }

    @Override
    protected void onPopulateCMSItemFinish() {
        super.onPopulateCMSItemFinish();
        // The content view is shown only after the base class has finished populating.
        showContentView();
    }

    //<editor-fold desc="UECMSItemDetailFragment.OnCMSHolderActionListener">
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHueco(RecyclerView.ViewHolder holder, ViewGroup parent) {
        // Hueco holders get the same elevation as the cards, so the list looks uniform.
        if(getActivity()!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.itemView.setElevation(elevationInDp);
        }
        return holder;
    }

    /**
     * This click callback and the ones below are empty. Subclasses override the ones they need.
     */
    @Override
    public void onNewNoticiaDetailClick(int position) { }

    @Override
    public void onNoticiaImageClick(View view, MultimediaImagen multimedia) { }

    @Override
    public void onAlbumImageClick(View view, MultimediaImagen multimediaImagen) { }

    @Override
    public void onAlbumImageShareClick(View adview, ImageView imagenAshare, MultimediaImagen multimedia) { }

    @Override
    public void onOoyalaVideoClick(String ooyalaId) { }

    @Override
    public void onMultimediaMPVideoClick(ElementMediaPro videoUrl) { }

    @Override
    public void onYoutubeVideoClick(String youtubeID) { }

    @Override
    public void onDailymotionVideoClick(String dailymotionID) { }

    @Override
    public void onMultimediaVideoClick(MultimediaVideo video) { }

    @Override
    public void onSubtituloClick(String urlSubtitulo) { }

    @Override
    public void onSumarioTitleClick(String urlSubtitulo) { }

    /**
     * Defaults to true, and it is passed to every image holder when it is bound.
     */
    protected boolean hasShareImagen(){
        return true;
    }

    /**
     * Defaults to false, and it is also passed to every image holder when it is bound.
     */
    protected boolean hasToShowPage(){
        return false;
    }
    //</editor-fold>

    @Override
    protected View getHuecoView(int position, H itemHueco, ViewGroup parent) {
        // The elevation is added only when the base class returns a view.
        View view = super.getHuecoView(position, itemHueco, parent);
        if(view!=null && getActivity()!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(elevationInDp);
        }
        return view;
    }

    @Override
    public int getCountBeforeElements() {
        // Returns the value from the last getCellsList call, unless setCountBeforeElements has
        // overwritten it since.
        return count_before_elements;
    }

    @Override
    protected void setCountBeforeElements(int countBeforeElements) {
        this.count_before_elements = countBeforeElements;
    }

    @Override
    public int getCountBeforeTitleLine() {
        return count_before_title_line;
    }

    @Override
    protected void setCountBeforeTitleLine(int countBeforeTitleLine) {
        this.count_before_title_line = countBeforeTitleLine;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mRecyclerView!=null){
            // The adapter is cleared before the reference is dropped. After detach, getContentView
            // returns null.
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
    }

    /**
     * Returns the elevation in pixels, not dp.
     */
    public int getElevationInDp() {
        return elevationInDp;
    }
}
