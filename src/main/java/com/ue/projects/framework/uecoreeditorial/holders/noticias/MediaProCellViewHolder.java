package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;

/**
 * MediaPro player cell: the player page loads in a WebView that can go full screen. The same layout
 * as the DAZN cell, with the notice shown when the article has no ads.
 */
public class MediaProCellViewHolder extends UEViewHolder {

    protected WebView mWebview;

    private LinearLayout notificacion_marcapro;

    private boolean mIsNotAds;

    /**
     * isNotAds only decides whether the notice layout is shown; the player URL does not change.
     */
    public MediaProCellViewHolder(View itemView, boolean isNotAds) {
        super(itemView);

        mIsNotAds = isNotAds;

        mWebview = itemView.findViewById(R.id.ue_cms_item_mediapro_webview);
        notificacion_marcapro = itemView.findViewById(R.id.mediapro_notif_layout);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderMediaProCell(ViewGroup parent, boolean isNotAds) {
        return new MediaProCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_mediapro, parent, false), isNotAds);
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    @Override
    public void recycleHolder() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void onBindViewHolderMediaProCell(ElementMediaPro elementMediaPro, UEVideoFullscreenListener onVideoFullscreenListener) {
        if (notificacion_marcapro != null) {
            notificacion_marcapro.setVisibility(mIsNotAds ? View.VISIBLE : View.GONE);
        }
        if (mWebview != null) {
            mWebview.setVisibility(View.VISIBLE);
            // Settings are applied again on every bind because the WebView is reused across binds.
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setDomStorageEnabled(true);
            mWebview.getSettings().setBuiltInZoomControls(false);
            // setSafeBrowsingEnabled exists only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWebview.getSettings().setSafeBrowsingEnabled(false);
            }

            // CookieManager is one instance for the whole process, so this applies to every
            // WebView in the app, not just this one.
            CookieManager.getInstance().setAcceptCookie(true);
            // The mixed content mode and the per-WebView third-party cookie switch exist only from
            // API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebview, true);
            }
            // Same cast as the DAZN cell: the holder lives in an Activity.
            mWebview.setWebChromeClient(new UEWebChromeClient((Activity) getContext(), onVideoFullscreenListener));

            loadMediaProUrl(getContext(), elementMediaPro.getUrl(), mWebview, mIsNotAds);
        }
    }

    /**
     * Loads the player page. The ad flag only decides the notice shown around the player (see the
     * cell and the title), so the URL is loaded as given.
     */
    public static void loadMediaProUrl(Context context, String url, WebView webView, boolean isNotAds) {
        // A null WebView or an empty URL loads nothing, and context is not read.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
