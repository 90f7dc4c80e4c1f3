/*
 * Shows one embedded tweet in a WebView. Binding builds an embed request url from the tweet id and
 * the screen width and fetches it through the core manager's connections interface. On success it
 * reads the html and provider_url fields of the JSON reply, configures the WebView and loads that
 * HTML with the provider url as base. The progress view stays until the page finishes, and it is
 * also hidden when the reply is not valid JSON. recycleHolder detaches the WebView, the bind path
 * puts it back, and mRequestedUrl lets a late reply for an earlier bind be dropped.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterTweetViewHolder extends UEViewHolder {

    protected View mContainer;
    protected WebView mWebView;
    protected View mProgressView;
    /**
     * Holds only the latest url; each bind overwrites it before issuing its request.
     */
    private String mRequestedUrl;
    private final ViewGroup mWebViewContainer;


    public TwitterTweetViewHolder(View itemView) {
        super(itemView);


        mWebView = itemView.findViewById(R.id.ue_cms_item_detail_webview);
        mProgressView = itemView.findViewById(R.id.progress_loader);
        // Captured once at construction. After recycleHolder detaches the WebView its getParent()
        // is null, and the original container could no longer be found.
        mWebViewContainer = mWebView != null ? (ViewGroup) mWebView.getParent() : null;
        this.mContainer = itemView.findViewById(R.id.container);


    }

    /**
     * Removes every child of the WebView's parent, not only the WebView, so the bind method must
     * re-add it before loading again.
     */
    @Override
    public void recycleHolder() {
        if (this.mWebView != null) {
            if (this.mWebView.getParent() != null) {
                ((ViewGroup) this.mWebView.getParent()).removeAllViews();
            }
        }

    }

    public static RecyclerView.ViewHolder onCreateViewHolderTwitterTweetCell(ViewGroup parent) {
        return new TwitterTweetViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.ue_cell_web_tweet, parent, false)
        );
    }

    public void onBindViewHolderTwitterTweetCell(int position, CMSCell twitterTweetCell) {

        onBindViewHolderWebViewCell(twitterTweetCell);

    }

    public void onBindViewHolderWebViewCell(CMSCell WebViewCell) {
        ElementTwitterTweet elementTwitterTweet = (ElementTwitterTweet) WebViewCell;

        // recycleHolder took the WebView out of its parent; a rebound holder puts it back.
        if (mWebView != null && mWebView.getParent() == null && mWebViewContainer != null) {
            mWebViewContainer.addView(mWebView);
        }

        // The format string receives the tweet id and the full display width in pixels from the
        // system resources, not this view's width.
        String urlAjaxWebView = getContext().getString(R.string.url_embed_tweet,
                elementTwitterTweet.getId(),
                Resources.getSystem().getDisplayMetrics().widthPixels);

        // In dark theme the cell background is darkened and a theme=dark parameter is appended.
        // The request url, and with it the stale-reply check, therefore differs between themes.
        if (Utils.isDarkTheme(getContext())){
            this.itemView.setBackgroundResource(R.color.ue_primary_dark);
            urlAjaxWebView +="&theme=dark";
        }


        // The callback may run after the holder is rebound to another tweet; a response for a
        // request other than the latest one is ignored.
        final String requestUrl = urlAjaxWebView;
        mRequestedUrl = requestUrl;
        UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(urlAjaxWebView, false, new ConnectionsInterface() {
            @Override
            public void onSuccess(String result) {
                if (!requestUrl.equals(mRequestedUrl)) {
                    return;
                }

                try {
                    // optString returns an empty string for a missing key, so a reply without html
                    // loads an empty page instead of throwing; only malformed JSON reaches the
                    // catch.
                    JSONObject mainObject = new JSONObject(result);
                    String urlProviderWebView = mainObject.optString("provider_url");
                    ElementWebView elementWv = new ElementWebView(null,mainObject.optString("html"));

                    mWebView.setWebChromeClient(new WebChromeClient());
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.getSettings().setDomStorageEnabled(true);
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                    mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                    mWebView.getSettings().setUseWideViewPort(false);

                    // Scroll bars and the scroll container are turned off so the embed sits inside
                    // the list as fixed content.
                    mWebView.setHorizontalScrollBarEnabled(false);
                    mWebView.setVerticalScrollBarEnabled(false);
                    mWebView.setScrollContainer(false);


                    // Returning true for ACTION_MOVE consumes drag events before the WebView
                    // handles them, so the WebView does not pan on drags; taps and other actions
                    // still reach it.
                    mWebView.setOnTouchListener((view, event) -> (event.getAction() == MotionEvent.ACTION_MOVE));

                    // The holder's context is cast to Activity; any other context type throws
                    // ClassCastException here.
                    UEWebChromeClient uewcc = new UEWebChromeClient(((Activity)getContext()), null);
                    mWebView.setWebChromeClient(uewcc);

                    mWebView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @TargetApi(Build.VERSION_CODES.N)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            String mUrl = request.getUrl().toString();
                            if (!TextUtils.isEmpty(mUrl)) {
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                                getContext().startActivity(mIntent);
                            }
                            return true;
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (!TextUtils.isEmpty(url)) {
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                getContext().startActivity(mIntent);
                            }
                            return true;
                        }

                        @Override
                        public void onLoadResource(WebView view, String url) {
                            super.onLoadResource(view, url);
                        }

                        @Override
                        public void onPageFinished(final WebView view, String url) {


                            Log.d("TwitterTweetVH", "onPageFinished: "  + url);

                            // The loader stays visible from the bind until the embed page finishes
                            // loading.
                            if (mProgressView != null){
                                mProgressView.setVisibility(View.GONE);
                            }
                            mWebView.setVisibility(View.VISIBLE);

                        }

                    });

                    loadWebview(elementWv, urlProviderWebView);

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mProgressView != null){
                        mProgressView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(String error) {

            }

        });

    }
    /**
     * A content url, when the element has one, is loaded directly. Otherwise the HTML is loaded
     * with the provider url as base, so relative links and scripts in the embed resolve against
     * the provider's site.
     */
    protected void loadWebview(ElementWebView elementWv, String urlProviderWebView) {
        if (!TextUtils.isEmpty(elementWv.getContentUrl())) {
            mWebView.loadUrl(elementWv.getContentUrl());
        } else {
            mWebView.loadDataWithBaseURL(urlProviderWebView, elementWv.getContentHtml(), "text/html", "utf-8", null);
        }
    }



    @Override
    public boolean hasToPreload() {
        return false;
    }

}
