/*
 * Loads the menu item's address in a WebView with JavaScript and DOM storage enabled, shows the
 * progress view while each page loads, and lets back step through the page history before the
 * screen closes.
 */
package es.telvaro.gazzanet.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import es.telvaro.gazzanet.R;

/**
 * Shows the url of the "current_selected_item" MenuItem in a WebView, titled with its name.
 */
public class GazzanetWebViewActivity extends MenuItemActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView = (WebView) findViewById(R.id.webview_activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Each navigation, including links followed inside the page, turns the progress view on
        // when it starts and off when it finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressView(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgressView(false);
            }
        });

        // Nothing is loaded when there is no menu item or it has no url.
        if (mMenuItem != null && mMenuItem.getUrl() != null) {
            mWebView.loadUrl(mMenuItem.getUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; only when there is none does the screen close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
