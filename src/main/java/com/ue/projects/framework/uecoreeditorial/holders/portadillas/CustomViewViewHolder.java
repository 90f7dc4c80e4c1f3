/*
 * Binds one configurable list cell by replacing the contents of a single container with a view
 * chosen by the runtime type of the CustomView item: section link, flex widget, premium promotion,
 * embedded web page, most-read list, blogs list or stories bar. onBind is the entry point and runs
 * after onCreate. Each call empties the container first, so a rebind does not stack views. Remote
 * data reaches helper methods (loadFlexWidgetItems, loadLoMasLeidoItems, loadBlogItems) either at
 * once from cached data or later from a network callback, and each helper hides the progress
 * indicator when it finishes. Flex widget responses are cached in a static map shared by all
 * instances until clear() is called, while the stories bar view is cached per holder.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uecoreeditorial.utils.UELoMasLeidoManager;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uemenu.datatypes.BlogsWidget;
import com.ue.projects.framework.uemenu.datatypes.BloqueMasLeidosWidget;
import com.ue.projects.framework.uemenu.datatypes.CustomView;
import com.ue.projects.framework.uemenu.datatypes.FlexWidget;
import com.ue.projects.framework.uemenu.datatypes.HtmlWidget;
import com.ue.projects.framework.uemenu.datatypes.ModuloPremiumWidget;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getContext() and itemView come from UEPortadillaViewHolder. Instances can only be built through
 * the static onCreate because the constructor is private.
 */
public class CustomViewViewHolder extends UEPortadillaViewHolder {

    /**
     * Holds whichever widget view onBind builds. It is emptied at the start of every bind, so it
     * holds only the views added by the latest call.
     */
    protected ViewGroup mContainer;
    /**
     * Read only while onBind chooses its branch; when true the premium promotion branch is
     * skipped.
     */
    private boolean mIsPremium = false;
    /**
     * Stories bar view returned by the listener, kept so that a rebind of the same bar shortly
     * afterwards can reattach it instead of asking the listener for a new one.
     */
    private View avatarBarView;
    /**
     * Bar id the cached avatarBarView was built for; compared with TextUtils.equals, so two null
     * ids count as the same bar.
     */
    private String lastIdBarLoaded;
    /**
     * Wall-clock time in milliseconds when the stories bar was last created, or -1 until the first
     * creation.
     */
    private long lastStoriesWidgetLoaded = -1;

    private CustomViewViewHolder(View itemView) {
        super(itemView);
        // Looked up once here; onBind depends on the inflated layout containing
        // custom_view_container.
        mContainer = itemView.findViewById(R.id.custom_view_container);
    }

    /**
     * Cache of raw flex-widget responses keyed by the widget position as a string, shared by every
     * holder because it is static. An entry is written on each successful request and read on
     * later binds, so a widget that is bound again renders without a new request. clear() replaces
     * the whole map.
     */
    private static Map<String, String> dataWidget = new HashMap<>();

    /**
     * Must be called before onBind to take effect. When true, a ModuloPremiumWidget fails its
     * branch check, and because the container was already emptied, the cell stays empty unless the
     * item matches a later check.
     */
    public void setIsPremium(boolean isPremium){
            mIsPremium = isPremium;
    }

    public static CustomViewViewHolder onCreate(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates with a null root, so layout_ attributes on the root of ue_cell_custom_view are
        // not applied until a parent assigns its own layout params.
        View view = inflater.inflate(R.layout.ue_cell_custom_view, null);
        return new CustomViewViewHolder(view);
    }

    /**
     * Chooses a branch with an instanceof chain in a fixed order, so an item is rendered only by
     * the first type it matches. provider is applied only to the section-link image. mListener
     * handles clicks and stories creation, and mCMSIndexListener is used only by the most-read
     * list.
     */
    public void onBind(final CustomView customItem, ViewOutlineProvider provider, final UECMSListInteractionListener mListener, final UECMSListFragment.OnUECMSIndexInteractionListener mCMSIndexListener) {

        // Required because the holder is reused for different items; without it, views from the
        // previous bind would stay above the new ones.
        mContainer.removeAllViews();

        if (customItem instanceof SectionLink) {
            final SectionLink link = ((SectionLink) customItem);

            // Inflated with a null root and added to mContainer at the end of this branch, after
            // the text, image and click handling are set up.
            View cellView = View.inflate(getContext(), R.layout.ue_cell_section_link, null);
            ImageView image = cellView.findViewById(R.id.ue_cms_list_item_image);
            TextView title = cellView.findViewById(R.id.ue_cms_list_item_title);

            if (mListener != null) {
                // The listener goes on the whole item view rather than on the inflated cell, so
                // tapping anywhere in the cell opens the link. preventMultiClick runs first to
                // guard against repeated taps.
                itemView.setOnClickListener(view -> {
                    Utils.preventMultiClick(view);

                    mListener.onSectionLinkClick(link);
                });
            }

            // The title is shown only for non-empty text; otherwise it is set to GONE so it takes
            // no space instead of leaving a blank line.
            if (title != null && !TextUtils.isEmpty(link.getText())) {
                title.setText(link.getText());
                title.setVisibility(View.VISIBLE);
            } else if (title != null) {
                title.setVisibility(View.GONE);
            }

            if (image != null) {
                String imageUrl;
                int imageWidth, imageHeight;

                // The dark theme switches the URL and both dimensions together, so the aspect
                // ratio used below always matches the image that is loaded.
                if (Utils.isDarkTheme(getContext())) {
                    imageUrl = link.getImageUrlDark();
                    imageWidth = link.getImageWidthDark();
                    imageHeight = link.getImageHeightDark();
                } else {
                    imageUrl = link.getImageUrl();
                    imageWidth = link.getImageWidth();
                    imageHeight = link.getImageHeight();
                }

                // Both dimensions must be positive because they feed the aspect-ratio division
                // below, and a zero width would divide by zero. Without a usable URL and size, the
                // image is hidden.
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl)
                        && imageHeight > 0 && imageWidth > 0) {
                    image.setVisibility(View.VISIBLE);

                    final int height = imageHeight;
                    final int width = imageWidth;

                    // The image width is known only after layout, so the height is computed in a
                    // one-shot global layout callback that unregisters itself on its first run.
                    image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            image.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Integer aspect-ratio scaling: a measured width of 1080 px with a
                            // 1200 x 600 source gives 1080 * 600 / 1200 = 540 px.
                            int imageHeight = (image.getMeasuredWidth() * height) / width;

                            // New RelativeLayout params replace the ones from the layout: full
                            // width, the computed height, and 8 dp margins above and below. This
                            // assumes the image sits directly inside a RelativeLayout.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    imageHeight);
                            int margin = Utils.dpToPx(getContext(), 8);
                            params.setMargins(0, margin, 0, margin);

                            image.setLayoutParams(params);
                        }
                    });

                    // With a provider, the image is clipped to the outline that provider defines.
                    if (provider != null) {
                        image.setOutlineProvider(provider);
                        image.setClipToOutline(true);
                    }

                    if (!TextUtils.isEmpty(imageUrl)){
                        // Visibility follows the loader result: the image is shown on success and
                        // removed on error, so a failed load leaves no blank box.
                        UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imageUrl, image, new AsyncLoadInterface() {
                            @Override
                            public void onSuccess() {
                                image.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                image.setVisibility(View.GONE);
                            }
                        });
                    }

                } else {
                    image.setVisibility(View.GONE);
                }
            }

            mContainer.addView(cellView);
        } else if (customItem instanceof  FlexWidget){
            FlexWidget flexWidget = (FlexWidget) customItem;
            // The position, as a string, is the key into dataWidget, so any flex widget at the
            // same position reuses the stored response.
            final String idWidget = String.valueOf(flexWidget.getPosition());

            View cellView = View.inflate(getContext(), R.layout.ue_cell_flex_widget, null);
            // The cell is added before it is filled, so the header and spinner show while the data
            // request is pending.
            mContainer.addView(cellView);

            TextView titleTV = cellView.findViewById(R.id.flex_widget_title);
            TextView linkTV = cellView.findViewById(R.id.flex_widget_link);
            ImageView iconIV = cellView.findViewById(R.id.flex_widget_icon);
            View progressView = cellView.findViewById(R.id.progress_flex_widget);
            View header = cellView.findViewById(R.id.flex_widget_header);
            LinearLayout containerWidget = cellView.findViewById(R.id.container_flex_widget);

            progressView.setVisibility(View.VISIBLE);
            titleTV.setText(flexWidget.getTitle());
            if (!TextUtils.isEmpty(flexWidget.getLink())){
                linkTV.setVisibility(View.VISIBLE);
                linkTV.setText(flexWidget.getLink());
            } else {
                linkTV.setVisibility(View.GONE);
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
            // title background, title and link color fields must hold valid color strings such as
            // "#RRGGBB".
            header.setBackgroundColor(Color.parseColor(flexWidget.getTitleBgColor()));
            titleTV.setTextColor(Color.parseColor(flexWidget.getTitleColor()));
            linkTV.setTextColor(Color.parseColor(flexWidget.getLinkColor()));
            if (!TextUtils.isEmpty(flexWidget.getIconUrl()) && flexWidget.getIconUrl() != null){
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), flexWidget.getIconUrl(), iconIV);
            }

            // Opens the widget's target as a SectionLink with id -1, built from the parent id,
            // navigation id and link URL. The handler is set even when the link text is hidden.
            linkTV.setOnClickListener(v -> {
                if (mListener != null){
                   mListener.onSectionLinkClick(new SectionLink(-1, flexWidget.getIdParent(), flexWidget.getIdNav(), flexWidget.getLinkUrl()));
                }
            });

            // On a cache hit the cell renders synchronously from the stored JSON. On a miss,
            // jsonUrl is requested and the response is stored before rendering, so the next bind
            // at the same position skips the request.
            if (dataWidget != null && dataWidget.containsKey(idWidget)){
                String data = dataWidget.get(idWidget);
                loadFlexWidgetItems(data, containerWidget, progressView, flexWidget, mListener);
            } else {
                UECoreManager.Companion
                        .getInstance()
                        .getConnectionsDataInterface()
                        .getStringRequest(flexWidget.getJsonUrl(), true, new ConnectionsInterface() {
                            @Override
                            public void onSuccess(String data) {
                                dataWidget.put(idWidget, data);
                                loadFlexWidgetItems(data, containerWidget, progressView, flexWidget, mListener);
                            }

                            @Override
                            public void onError(String error) {
                                // On failure the spinner is hidden and a generic error text is
                                // appended. Nothing is cached, so a later bind retries the
                                // request.
                                progressView.setVisibility(View.GONE);

                                TextView txError = new TextView(getContext());
                                txError.setText(getContext().getString(R.string.no_carga_info_error));
                                containerWidget.addView(txError);
                            }
                        });
        }
        } else if (customItem instanceof ModuloPremiumWidget && !mIsPremium){
            ModuloPremiumWidget mpw = (ModuloPremiumWidget) customItem;

            View cellView = View.inflate(getContext(), R.layout.ue_cell_premium_widget_item, null);
            Button mBtnAnual = cellView.findViewById(R.id.btn_anual);
            TextView mTvConocePlanes = cellView.findViewById(R.id.conoce_premium);
            TextView mtvCancelarPremium = cellView.findViewById(R.id.cancelar_premium_widget);
            TextView mTvDescription = cellView.findViewById(R.id.widget_prem_description_txt);
            TextView mTvTitle = cellView.findViewById(R.id.widget_prem_title_txt);

            mTvTitle.setText(mpw.getTitle());
            // The description is parsed as HTML and given LinkMovementMethod so that links inside
            // it can be tapped.
            mTvDescription.setText(Html.fromHtml(mpw.getDescription()));
            mTvDescription.setMovementMethod(LinkMovementMethod.getInstance());

            ImageView mIvPremIcon = cellView.findViewById(R.id.widget_prem_icon_iv);
            if (mIvPremIcon != null && !TextUtils.isEmpty(mpw.getIconUrl())) {
                UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), mpw.getIconUrl(), mIvPremIcon);
            }

            // All three controls report to the same onPremiumWidgetItemClick with the tapped view,
            // so the listener tells them apart by that view. Without a listener, the controls get
            // no handlers.
            if (mListener != null) {
                mBtnAnual.setOnClickListener((View v) -> {
                    Utils.preventMultiClick(v);

                    mListener.onPremiumWidgetItemClick(v);
                });

                mTvConocePlanes.setOnClickListener((View v) -> {
                    Utils.preventMultiClick(v);

                    mListener.onPremiumWidgetItemClick(v);
                });

                mtvCancelarPremium.setOnClickListener((View v) -> {
                    Utils.preventMultiClick(v);

                    mListener.onPremiumWidgetItemClick(v);
                });

            }

            mContainer.addView(cellView);
        } else if (customItem instanceof HtmlWidget) {
            HtmlWidget htmlWidget = (HtmlWidget) customItem;

            // The mobile URL and mobile height are the defaults for every device.
            String urlMobile = htmlWidget.getUrlMobile();
            String gridUrlTablet = htmlWidget.getUrlTablet();
            int height = htmlWidget.getHeightMobile();

            ElementWebView element = new ElementWebView(urlMobile, null);

            boolean isTablet = itemView.getResources().getBoolean(R.bool.device_is_tablet);

            // Tablet values are used only as a pair: a tablet whose tablet URL is empty keeps both
            // the mobile URL and the mobile height.
            if (isTablet && !TextUtils.isEmpty(gridUrlTablet)) {
                element.setContentUrl(gridUrlTablet);
                height = htmlWidget.getHeightTablet();
            }

            // A web view holder is created for this cell and its view is added with explicit
            // params: full width, and the chosen height used directly as a pixel size.
            WebViewCellViewHolder webViewHolder = (WebViewCellViewHolder) WebViewCellViewHolder.onCreateViewHolderWebViewCell(mContainer);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mContainer.addView(webViewHolder.itemView, layoutParams);
            // Bound only after its view is attached to mContainer.
            webViewHolder.onBindViewHolderWebViewCell(element);

        } else if (customItem instanceof BloqueMasLeidosWidget) {

            BloqueMasLeidosWidget loMasLeidoWidget = (BloqueMasLeidosWidget) customItem;

            String url = loMasLeidoWidget.getUrl();

            // With an empty URL nothing is added, so the cell stays empty.
            if (!TextUtils.isEmpty(url)) {

                View cellView = View.inflate(getContext(), R.layout.ue_cell_lo_mas_leido_widget, null);

                mContainer.addView(cellView);
                TextView titleTV = cellView.findViewById(R.id.lo_mas_leido_widget_title);
                titleTV.setText(loMasLeidoWidget.getTitle());
                View progressView = cellView.findViewById(R.id.lo_mas_leido_progress_widget);
                View errorTxt = cellView.findViewById(R.id.lo_mas_leido_widget_err);

                LinearLayout containerWidget = cellView.findViewById(R.id.lo_mas_leido_container_widget);
                containerWidget.removeAllViews();

                progressView.setVisibility(View.VISIBLE);
                errorTxt.setVisibility(View.GONE);

                // Articles already held by the shared UELoMasLeidoManager are reused. Otherwise
                // they are loaded from url and rendered in the callback, and on error the error
                // text replaces the spinner.
                if (UELoMasLeidoManager.get().getArticles() != null && !UELoMasLeidoManager.get().getArticles().isEmpty()) {
                    loadLoMasLeidoItems(containerWidget, errorTxt, progressView, mCMSIndexListener);
                } else {

                    UELoMasLeidoManager.get().loadArticles(getContext(), url, new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String data) {
                            loadLoMasLeidoItems(containerWidget, errorTxt, progressView, mCMSIndexListener);
                        }

                        @Override
                        public void onError(String error) {
                            errorTxt.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else if (customItem instanceof BlogsWidget) {
            // The blogs widget is built only when the master config has a "blogs_url" extra
            // parameter; otherwise the cell stays empty.
            if (UEMaster.getMaster(getContext()).getConfigExtraParam("blogs_url") != null) {
                View cellView = View.inflate(getContext(), R.layout.ue_cell_blogs_widget, null);
                mContainer.addView(cellView);

                TextView titleTV = cellView.findViewById(R.id.blogs_widget_title);
                titleTV.setText(R.string.blogs_title);
                View progressView = cellView.findViewById(R.id.progress_blogs_widget);
                View errorTxt = cellView.findViewById(R.id.blogs_widget_err);

                LinearLayout containerWidget = cellView.findViewById(R.id.container_blogs_widget);
                containerWidget.removeAllViews();

                progressView.setVisibility(View.VISIBLE);
                errorTxt.setVisibility(View.GONE);

                // Blogs already held by UEMaster render at once. Otherwise loadBlogs fetches them,
                // and on success loadBlogItems reads them back from UEMaster, ignoring the
                // callback data.
                if (UEMaster.getBlogs(getContext()) != null) {
                    loadBlogItems(containerWidget, errorTxt, progressView, mListener);
                } else {
                    UEMaster.loadBlogs(getContext(), new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String data) {
                            loadBlogItems(containerWidget, errorTxt, progressView, mListener);
                        }
                        @Override
                        public void onError(String error) {
                            errorTxt.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else if (customItem instanceof StoriesWidget) {
            Calendar calendar = Calendar.getInstance();
            long actualMilis = calendar.getTimeInMillis();
            // Reuses the cached bar only if it exists, was built for the same bar id and is less
            // than 20 seconds old. Elapsed time uses integer division: 19,999 ms gives 19 and
            // reuses the bar, while 20,000 ms gives 20 and rebuilds it.
            if (avatarBarView != null && TextUtils.equals(lastIdBarLoaded, ((StoriesWidget) customItem).getIdBar()) && (lastStoriesWidgetLoaded == -1 || ((actualMilis - lastStoriesWidgetLoaded)/1000) < 20)) {
                // A view can have only one parent, so the cached bar is detached from its previous
                // container before being added here; addView would otherwise throw
                // IllegalStateException.
                if (avatarBarView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) avatarBarView.getParent()).removeAllViews();
                }

                mContainer.addView(avatarBarView);
            } else {
                // The id and time are recorded before the listener is asked. A null result
                // therefore still stamps this bar and time, but the next bind rebuilds anyway
                // because reuse requires a cached view.
                lastIdBarLoaded = ((StoriesWidget) customItem).getIdBar();
                lastStoriesWidgetLoaded = Calendar.getInstance().getTimeInMillis();
                if (mListener != null) {
                    avatarBarView = mListener.onCreateViewStoriesWidget((StoriesWidget) customItem);
                    if (avatarBarView != null) {
                        mContainer.addView(avatarBarView);
                    }
                }
            }
        }
    }

    /**
     * Renders blogs from UEMaster's map, not from any callback data. With no context it returns
     * early and leaves the spinner visible. A null map shows the error text, while a non-null map
     * with no shown entries leaves an empty list and no error. In both cases the spinner is hidden
     * at the end.
     */
    private void loadBlogItems(LinearLayout containerWidget, View errorTxt, View progressView,
                               UECMSListInteractionListener mListener) {
        if (getContext() == null) {
            return;
        }

        Map<String, BlogItem> blogs = UEMaster.getBlogs(getContext());
        if (blogs != null) {
            for (BlogItem blogItem : blogs.values()) {
                if (blogItem != null) {
                    View cell = View.inflate(getContext(), R.layout.ue_cell_blog_widget_item, null);

                    ImageView imageView = cell.findViewById(R.id.blog_widget_item_image);
                    TextView title = cell.findViewById(R.id.blog_widget_item_title);
                    TextView subtitle = cell.findViewById(R.id.blog_widget_item_subtitle);
                    TextView section = cell.findViewById(R.id.blog_widget_item_section);

                    // getShowInModule returns a Boolean, so null is checked before unboxing. A
                    // null value counts as hidden, and the inflated cell is then never added.
                    if (blogItem.getShowInModule() != null && blogItem.getShowInModule()) {
                        if (blogItem.getImage() != null && !TextUtils.isEmpty(blogItem.getImage())) {
                            UECoreManager.Companion.getInstance().getImageLoaderInterface()
                                    .loadImage(getContext(), blogItem.getImage(), imageView);
                        }

                        title.setText(blogItem.getName());
                        subtitle.setText(blogItem.getAuthor());
                        section.setText(blogItem.getSection());

                        containerWidget.addView(cell);

                        cell.setOnClickListener((v) -> {
                            // Like the other handlers in this class, the click is ignored when no
                            // listener is set.
                            if (mListener != null) {
                                mListener.onBlogWidgetItemClick(blogItem);
                            }
                        });
                    }
                }
            }
        } else {
            errorTxt.setVisibility(View.VISIBLE);
        }

        progressView.setVisibility(View.GONE);
    }

    /**
     * Builds a numbered list from UELoMasLeidoManager's articles. Items without a title or link
     * are skipped and take no number, so the numbers run 1, 2, 3 over accepted items only. Each
     * click passes a CMSList of the accepted articles and a zero-based index into it.
     */
    private void loadLoMasLeidoItems(LinearLayout containerWidget, View errorTxt, View progressView,
                                     UECMSListFragment.OnUECMSIndexInteractionListener mListener) {
        if (getContext() == null) {
            return;
        }

        List<CMSItem> items = UELoMasLeidoManager.get().getArticles();

        final ArrayList<CMSItem> lstArticles = new ArrayList<>();

        if (items != null && !items.isEmpty()) {
            final CMSList cmsList = new CMSList();
            int pos = 0;
            for (CMSItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.getTitulo()) && !TextUtils.isEmpty(item.getLink())) {
                    pos++;
                    View cell = View.inflate(getContext(), R.layout.ue_cell_lo_mas_leido_widget_item, null);

                    TextView title = cell.findViewById(R.id.ue_lo_mas_leido_widget_item_text);
                    TextView pos_cell = cell.findViewById(R.id.ue_lo_mas_leido_widget_item_pos);
                    View separator = cell.findViewById(R.id.ue_lo_mas_leido_separator_item);

                    title.setText(item.getTitulo());

                    // Formats the running count with the default locale, for example "3.".
                    pos_cell.setText(String.format(Locale.getDefault(),"%d.",pos));

                    containerWidget.addView(cell);
                    lstArticles.add(item);

                    // The separator is hidden when the running count reaches the size of the
                    // source list, which is counted before filtering.
                    if (separator != null && pos == items.size()) {
                        separator.setVisibility(View.GONE);
                    }

                    final int position = pos;

                    // position - 1 converts the 1-based display number into the index within
                    // lstArticles. The list is attached to cmsList after the loop, which happens
                    // before any click can run this lambda.
                    cell.setOnClickListener((v) -> mListener.onCMSIndexClicked(cmsList, position-1, itemView));
                }
            }

            cmsList.setCMSList(lstArticles);
        } else {
            errorTxt.setVisibility(View.VISIBLE);
        }

        progressView.setVisibility(View.GONE);
    }

    /**
     * Renders a flex widget's JSON array into groups of cells. The widget params map the logical
     * keys texto1, texto2, imagen and url to field names in each JSON object. Cells are collected
     * into vertical LinearLayouts holding rows cells each; each group is added to the container
     * when it fills, and any partial group is added at the end.
     */
    private void loadFlexWidgetItems(String data, LinearLayout containerWidget,
                                     View progressView, FlexWidget flexWidget,
                                     UECMSListInteractionListener mListener) {
        // Starts from an empty container and hides the spinner before any outcome, so the error
        // paths and the success path all end without a spinner.
        containerWidget.removeAllViews();
        progressView.setVisibility(View.GONE);
        LinearLayout layoutRow = new LinearLayout(getContext());
        layoutRow.setOrientation(LinearLayout.VERTICAL);
        int rows = flexWidget.getRows();
        String cellDesign = flexWidget.getCellDesign();
        String textCellColor = flexWidget.getTextCellColor();
        String bgCellColor = flexWidget.getBgCellColor();

        if (TextUtils.isEmpty(data)) {
            TextView txError = new TextView(getContext());
            txError.setText(getContext().getString(R.string.no_carga_info_error));
            containerWidget.addView(txError);
        } else {
            try{
                // The JSONArray constructor throws JSONException when data is not a JSON array.
                // The exception is caught and logged below, leaving the container empty.
                JSONArray array = new JSONArray(data);

                if (flexWidget.getParams() == null){
                    TextView txError = new TextView(getContext());
                    txError.setText(getContext().getString(R.string.no_carga_info_error));
                    containerWidget.addView(txError);
                } else {

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objectData = array.optJSONObject(i);

                        if (objectData != null) {
                            // isNull is true for a missing field and for JSON null, so both yield
                            // an empty string; any other value is turned into a string by
                            // optString.
                            String title = objectData.isNull(flexWidget.getParams().get("texto1")) ? "" : objectData.optString(flexWidget.getParams().get("texto1"), "");
                            String subtitle = objectData.isNull(flexWidget.getParams().get("texto2")) ? "" : objectData.optString(flexWidget.getParams().get("texto2"), "");
                            String imageUrl = objectData.isNull(flexWidget.getParams().get("imagen")) ? "" : objectData.optString(flexWidget.getParams().get("imagen"), "");
                            String redirectUrl = objectData.isNull(flexWidget.getParams().get("url")) ? "" : objectData.optString(flexWidget.getParams().get("url"), "");

                            // Objects with an empty title produce no cell and do not count toward
                            // the rows in a group.
                            if (!TextUtils.isEmpty(title)) {
                                View itemCellView = null;
                                // cellDesign is compared with equals, so it must be non-null.
                                // "vertical" selects the vertical item layout, and any other value
                                // selects the default item layout.
                                if(cellDesign.equals("vertical")) {
                                    itemCellView = View.inflate(getContext(), R.layout.ue_cell_flex_widget_item_vertical, null);
                                } else {
                                    itemCellView = View.inflate(getContext(), R.layout.ue_cell_flex_widget_item, null);
                                }
                                if(itemCellView != null) {
                                    TextView titleTV = itemCellView.findViewById(R.id.flex_widget_item_title);
                                    LinearLayout itemLayout = itemCellView.findViewById(R.id.widget_item_layout);

                                    if (titleTV != null) {
                                        titleTV.setText(title);
                                        if(textCellColor != null && !textCellColor.isEmpty()) {
                                            titleTV.setTextColor(Color.parseColor(textCellColor));
                                        }
                                    }

                                    TextView subtitleTV = itemCellView.findViewById(R.id.flex_widget_item_subtitle);
                                    if (subtitleTV != null) {
                                        subtitleTV.setText(subtitle);
                                        if(textCellColor != null && !textCellColor.isEmpty()) {
                                            subtitleTV.setTextColor(Color.parseColor(textCellColor));
                                        }
                                    }

                                    if (itemLayout != null) {
                                        if (TextUtils.isEmpty(bgCellColor)) {
                                            // The default is stored back into bgCellColor itself,
                                            // so every later cell in this call uses it too.
                                            bgCellColor = "#f3f3f3";
                                        }
                                        itemLayout.setBackgroundColor(Color.parseColor(bgCellColor));
                                    }

                                    ImageView imageView = itemCellView.findViewById(R.id.flex_widget_item_image);

                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        UECoreManager.Companion.getInstance().getImageLoaderInterface()
                                                .loadImage(getContext(), imageUrl, imageView);
                                    }

                                    // Only cells with a non-empty redirect URL get a click
                                    // handler.
                                    if (!TextUtils.isEmpty(redirectUrl)) {
                                        String finalRedirectUrl = redirectUrl;
                                        itemCellView.setOnClickListener(view -> {
                                            if (mListener != null) {
                                                mListener.onFlexWidgetItemClick(finalRedirectUrl);
                                            }
                                        });
                                    }

                                    layoutRow.addView(itemCellView);

                                    // Grouping example: with rows = 3 and seven titled objects,
                                    // two groups of 3 are added here and the remaining 1 is added
                                    // after the loop. With rows of 0 or less the count never
                                    // matches, so every cell ends up in the single group added
                                    // after the loop.
                                    if (layoutRow.getChildCount() == rows) {
                                        containerWidget.addView(layoutRow);
                                        layoutRow = new LinearLayout(getContext());
                                        layoutRow.setOrientation(LinearLayout.VERTICAL);
                                    }
                                }
                            }
                        }
                    }

                    // Adds the trailing partial group; an empty group is skipped so no blank
                    // layout is added.
                    if(layoutRow.getChildCount() > 0) {
                        containerWidget.addView(layoutRow);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops all cached flex responses for every holder, so each flex widget requests its data
     * again on its next bind.
     */
    public static void clear() {
        dataWidget = new HashMap<>();
    }
}
