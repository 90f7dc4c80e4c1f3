/*
 * Binds an ElementWebView into the cell's WebView: enables JavaScript and DOM storage, then loads
 * either the element's content URL or its inline HTML. The one-argument bind delegates with a null
 * base URL.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

/**
 * Cell that shows a web page, or a piece of HTML, in a WebView.
 */
public class WebViewCellViewHolder extends UEViewHolder {

    protected WebView mWebView;

    public WebViewCellViewHolder(View itemView) {
        super(itemView);
        mWebView = itemView.findViewById(R.id.ue_cms_item_detail_webview);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderWebViewCell(ViewGroup parent) {
        return new WebViewCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_webview, parent, false));
    }

    public void onBindViewHolderWebViewCell(CMSCell cmsCell) {
        onBindViewHolderWebViewCell(cmsCell, null);
    }

    /**
     * A content URL wins; otherwise the HTML is loaded against baseUrl (null gives about:blank).
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void onBindViewHolderWebViewCell(CMSCell cmsCell, String baseUrl) {
        // The cast requires an ElementWebView; another cell type throws ClassCastException.
        ElementWebView elementWebView = (ElementWebView) cmsCell;
        if (mWebView != null) {
            // Applied before loading, so the first page load already runs with scripts and DOM
            // storage.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            if (!TextUtils.isEmpty(elementWebView.getContentUrl())) {
                mWebView.loadUrl(elementWebView.getContentUrl());
            } else if (!TextUtils.isEmpty(elementWebView.getContentHtml())) {
                // The HTML is treated as text/html in UTF-8, and its relative links resolve
                // against baseUrl. When both fields are empty, this bind loads nothing.
                mWebView.loadDataWithBaseURL(baseUrl, elementWebView.getContentHtml(), "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public void recycleHolder() {
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }
}
