/*
 * Shows an embedded video in a WebView inside a list cell. Binding turns on JavaScript, DOM
 * storage, cookies and mixed content. It installs a UEWebChromeClient tied to the fullscreen
 * listener, then loads either the element's URL or a small generated page whose script tag loads
 * the player for the video id. A flag passed to the factory decides whether the notification
 * layout appears above the video.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDazn;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;

public class DAZNCellViewHolder extends UEViewHolder {

    protected WebView mWebview;
    protected ImageView image;
    protected ImageView play;

    private LinearLayout notificacion_marcapro;

    /**
     * This flag is set once at construction and decides whether notificacion_marcapro is shown on
     * every bind.
     */
    private boolean mIsNotAds;

    private LinearLayout customViewContainer;
    private UEWebChromeClient mWebChromeClient;

    private UEVideoFullscreenListener mOnVideoFullscreenListener;

    /**
     * The constructor only looks up views. image and play are never assigned in this class.
     */
    public DAZNCellViewHolder(View itemView, boolean bool_isnptmarcapro) {
        super(itemView);

        mIsNotAds = bool_isnptmarcapro;

        mWebview = itemView.findViewById(R.id.ue_cms_item_mediapro_webview);
        customViewContainer = itemView.findViewById(R.id.custom_view_container);
        notificacion_marcapro = itemView.findViewById(R.id.mediapro_notif_layout);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderDAZNCell(ViewGroup parent, boolean bool_isnptmarcapro) {
        return new DAZNCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_mediapro, parent, false), bool_isnptmarcapro);
    }

    @Override
    public boolean hasToPreload(){
        return false;
    }

    /**
     * This does nothing, so the WebView keeps its last page until the next bind loads another.
     */
    @Override
    public void recycleHolder() {
    }

    public void onBindViewHolderDAZNCell(ElementDazn elementDazn, UEVideoFullscreenListener onVideoFullscreenListener) {

        String web = elementDazn.getUrl();

        // The notification is hidden first, so it stays hidden when the WebView is missing.
        notificacion_marcapro.setVisibility(View.GONE);
        if(mWebview != null){
            mWebview.setVisibility(View.VISIBLE);
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setDomStorageEnabled(true);
            mWebview.getSettings().setAppCacheEnabled(true);
            mWebview.getSettings().setBuiltInZoomControls(false);
            mWebview.getSettings().setSaveFormData(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWebview.getSettings().setSafeBrowsingEnabled(false);
            }

            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                // Third-party cookies and mixed content are allowed from Lollipop onward, where
                // these settings exist.
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebview, true);
            }
            //initialize VideoChromeClient
            mWebChromeClient = new UEWebChromeClient((Activity) getContext(), onVideoFullscreenListener);
            mWebview.setWebChromeClient(mWebChromeClient);

            notificacion_marcapro.setVisibility(mIsNotAds?View.VISIBLE:View.GONE);

            // With no video id, nothing is loaded, and the WebView keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(elementDazn.getVideoId())) {

                // When the id starts with "http", the page loaded is getUrl(), not the id itself.
                if (elementDazn.getVideoId().startsWith("http")) {
                    mWebview.loadUrl(web);
                }else {
                    String id = elementDazn.getVideoId();

                    if (!TextUtils.isEmpty(elementDazn.getPlayerId())){
                        // For example, video id "abc" and player id "p1" give "abc.p1", and the
                        // script source ends in "player.js#abc.p1".
                        id = id + "." + elementDazn.getPlayerId();
                    }

                    String dataCode = getDaznContentFromUrl("//player.daznservices.com/player.js#" + id);
                    // The base URL lets the protocol-relative script source resolve using the http
                    // scheme.
                    mWebview.loadDataWithBaseURL("http://player.daznservices.com", dataCode, "text/html", "utf-8", null);
                }
            }
        }

    }

    /**
     * htmlEncode escapes quotes, angle brackets and ampersands, so the URL stays inside the src
     * attribute.
     */
    public static String getDaznContentFromUrl(String sourceUrl) {
        return "<html><body><script src=\"" + TextUtils.htmlEncode(sourceUrl) + "\" async></script></body></html>";
    }


}
