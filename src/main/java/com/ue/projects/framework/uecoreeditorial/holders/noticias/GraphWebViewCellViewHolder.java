/*
 * Shows an embedded graphic inside a news detail list by loading either a remote URL or inline
 * HTML into the inherited WebView, with an optional subtitle and author. The constructor remembers
 * the WebView's parent. recycleHolder detaches the WebView by emptying that parent, and
 * onBindViewHolderWebViewCell reattaches it before loading. Binding shows a progress view and
 * installs a WebViewClient. That client injects a viewport tag when a page starts, and one second
 * after it finishes it hides the progress view and repairs a collapsed height. HTML containing a
 * Twitch player marker is rebuilt into a sized embed; other HTML has fixed widths rewritten to
 * 100%.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.clients.UEWebChromeClient;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class GraphWebViewCellViewHolder extends WebViewCellViewHolder {

    private final TextView mSubtitleTextView;
    private final TextView mAuthorTextView;
    private final View mRefreshView;
    private final ViewGroup mWebViewContainer;
    /**
     * Static, so every instance shares one value, overwritten by each constructor that finds a
     * subtitle view; it is the unscaled subtitle size in pixels to which the text size modifier is
     * added when binding.
     */
    protected static float initialTextFontSize;

    public GraphWebViewCellViewHolder(View itemView) {
        super(itemView);
        this.mSubtitleTextView = (TextView) itemView.findViewById(R.id.ue_cms_item_detail_webview_subtitle);
        this.mAuthorTextView = (TextView) itemView.findViewById(R.id.ue_cms_item_detail_webview_author);
        this.mRefreshView = itemView.findViewById(R.id.progressBar);
        // Captured once because recycleHolder detaches the WebView; without this reference binding
        // could not put it back.
        this.mWebViewContainer = (ViewGroup) mWebView.getParent();
        if (mSubtitleTextView != null) {
            mSubtitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
            initialTextFontSize = mSubtitleTextView.getTextSize();
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_webview_graph, parent, false);
        return new GraphWebViewCellViewHolder(itemView);
    }

    @Override
    public void recycleHolder() {
        // Removes every child of the current parent, not just the WebView, leaving the container
        // empty until the next bind.
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeAllViews();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onBindViewHolderWebViewCell(final CMSCell cmsCell) {

        final ElementWebViewGraph elementWv = (ElementWebViewGraph) cmsCell;

        // The parent check matters because addView throws for a view that still has a parent.
        if (mWebView.getParent() == null && mWebViewContainer != null) {
            mWebViewContainer.addView(mWebView);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.VISIBLE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Injects a viewport meta tag through a javascript: URL so the page lays out at
                // device width with zoom disabled; it assumes the document already has a head
                // element.
                mWebView.loadUrl("javascript:var meta = document.createElement('meta'); meta.setAttribute('name', 'viewport'); meta.setAttribute('content', 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no');  document.getElementsByTagName('head')[0].appendChild(meta);");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                request.getUrl().toString();
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The delay gives the page a second to lay out before its height is checked; the
                // Handler binds to the calling thread, which is the UI thread for WebView
                // callbacks.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null && mRefreshView != null) {
                            mRefreshView.setVisibility(View.GONE);
                        }
                        // A height under 10 px after loading a URL counts as a failed measurement;
                        // an explicit height is set only when the parent is a FrameLayout, so the
                        // layout params type matches.
                        if (getContext() != null && mWebView.getHeight() < 10 && !TextUtils.isEmpty(elementWv.getContentUrl())) {
                            // WebView mal calculado, usamos formula de 16:9
                            if (mWebView.getParent() instanceof FrameLayout) {
                                int minHeight = mWebView.getWidth();
                                if (elementWv.isPosicionPrincipal()) {
                                    // Main position gets 16:9, e.g. width 1080 gives 1080 * 9 / 16
                                    // = 607; other positions get a square.
                                    minHeight = (mWebView.getWidth() * 9) / 16;
                                }
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        minHeight);
                                mWebView.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }, 1000);
            }
        });

        if (!TextUtils.isEmpty(elementWv.getContentUrl())) {
            // Cargamos una URL
            mWebView.loadUrl(elementWv.getContentUrl());
            mWebView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else if (!TextUtils.isEmpty(elementWv.getContentHtml())) {

            String html = elementWv.getContentHtml();

            // HTML with the twitchPlayer_ marker is rebuilt as a Twitch embed instead of being
            // loaded as is.
            int initTwitchPlayerId = html.indexOf("twitchPlayer_");

            if (initTwitchPlayerId > -1) {

                // The id runs from the marker to the next double quote, e.g. id="twitchPlayer_x1"
                // yields twitchPlayer_x1, and is reused for the new div and the player call.
                String idplayer = html.substring(initTwitchPlayerId);
                idplayer = idplayer.substring(0,idplayer.indexOf("\""));

                mWebView.setVisibility(View.VISIBLE);
                UEWebChromeClient chromeClient = new UEWebChromeClient(getContext() instanceof Activity ? (Activity) getContext() : null, null);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setAppCacheEnabled(true);
                mWebView.getSettings().setBuiltInZoomControls(false);
                mWebView.getSettings().setSaveFormData(true);
                mWebView.setWebChromeClient(chromeClient);

                String twitchVideoText = "video: \"";
                String html2 = html.substring(html.indexOf(twitchVideoText) + twitchVideoText.length());
                String idVideo = html2.substring(0,html2.indexOf("\""));

                int width = 1080;
                if (getContext() instanceof  Activity) {
                    Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    width = size.x;
                }

                // Dividing first truncates: width 1080 gives 67 * 9 = 603, not 607.
                int newHeight = (width / 16) * 9;
                if (mWebView.getParent() instanceof FrameLayout) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            newHeight);
                    mWebView.setLayoutParams(layoutParams);
                }

                // The HTML player is sized in dp, 16 dp narrower than the screen, e.g. 360 dp
                // gives width 344 and height 344 * 9 / 16 = 193.
                int newWidth = Utils.pxToDp(getContext(), width) - 16;
                newHeight = newWidth * 9 / 16;

                String myIframe = "<script src=\"https://player.twitch.tv/js/embed/v1.js\"></script> " +
                        "<div id=\"" + idplayer + "\"></div> <script type=\"text/javascript\"> var twitchPlayerHeight = " + newHeight + "; var twitchPlayerOptions = {" +
                        "width: " + newWidth + "," +
                        "height: twitchPlayerHeight," +
                        "video: \"" + idVideo + "\"," +
                        "autoplay: false}; var twitchPlayer = new Twitch.Player(\"" + idplayer + "\",twitchPlayerOptions);" +
                        "twitchPlayer.setVolume(0.5); </script>";
                mWebView.loadData(myIframe, "text/html", "utf-8");


            } else {

                // Widths such as width:640px; or width:80%; become width:100%;, while a space
                // after the colon or another unit is not matched.
                html = html.replaceAll("width:[0-9]+(px|%);", "width:100%;");
                // Stored back, so later binds of this element start from the rewritten markup.
                elementWv.setContentHtml(html);
                mWebView.loadData(html, "text/html", "utf-8");
            }
        }

        // Both texts are hidden first so a reused holder shows no stale text, and the author's
        // visibility follows the subtitle, not its own value.
        if (this.mSubtitleTextView != null) {
            this.mSubtitleTextView.setVisibility(View.GONE);
            mAuthorTextView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(elementWv.getSubtitle())) {
                this.mSubtitleTextView.setVisibility(View.VISIBLE);
                mAuthorTextView.setVisibility(View.VISIBLE);
                this.mSubtitleTextView.setText(Html.fromHtml(elementWv.getSubtitle()));
                mAuthorTextView.setText(Html.fromHtml(elementWv.getAutor()));
                // Both views get the subtitle's base size plus the shared modifier converted from
                // sp to px.
                if (hasToResizeTextSize()) {
                    this.mSubtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialTextFontSize + Utils.spToPx(mSubtitleTextView.getContext(), UEViewHolder.getTextSizeMod()));
                    mAuthorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialTextFontSize + Utils.spToPx(mSubtitleTextView.getContext(), UEViewHolder.getTextSizeMod()));
                }
            }
        }
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
