/*
 * Shows the page at an ElementQualifio URL inside a WebView row. The factory inflates
 * ue_cell_webview, and init looks up the WebView and the progress loader. onBindViewHolder
 * configures JavaScript, the viewport, cookies and a WebViewClient, then shows the loader and
 * loads the URL. Link navigation goes through shouldOverrideUrl: links on the
 * HOST_ENCUESTAS_MARCA_COM host load in place, and any other non-empty URL is handed to an
 * external activity. When a page finishes loading, the loader is hidden and the WebView is shown.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder

import kotlin.jvm.JvmStatic

class QualifioItemViewHolder(itemView: View?) : UEViewHolder(itemView) {

    private var mWebView: WebView? = null
    private var mProgressView: View? = null

    init {
        mWebView = itemView?.findViewById(R.id.ue_cms_item_detail_webview)
        mProgressView = itemView?.findViewById(R.id.progress_loader)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            mWebView?.settings?.safeBrowsingEnabled = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun onBindViewHolder(item: ElementQualifio) {
        val url = item.urlQualifio
        Log.d(TAG, "onBindViewHolderQualifioCell: url = $url")
        val webSettings = mWebView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.useWideViewPort = true

        // Both overloads route to shouldOverrideUrl. The request-based one is called on API 24 and
        // later, and the string one on older versions.
        mWebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return shouldOverrideUrl(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return shouldOverrideUrl(url)
            }

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
            }

            // This runs for every finished page, including later pages on the survey host. Only
            // the next bind makes the loader visible again.
            override fun onPageFinished(view: WebView, url: String) {
                mProgressView?.visibility = View.GONE
                mWebView?.visibility = View.VISIBLE
            }
        }
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app, not only to this row.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.setAcceptFileSchemeCookies(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // Third-party cookie acceptance is set per WebView, which is why mWebView is passed
            // in. The call exists only from API 21.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true)
        }
        mProgressView?.visibility = View.VISIBLE
        mWebView?.loadUrl(url)
    }

    private fun shouldOverrideUrl(url: String): Boolean {
        Log.d(TAG, "shouldOverrideUrlLoading:$url")
        if (Uri.parse(url).host == HOST_ENCUESTAS_MARCA_COM) {
            // Survey host pages stay inside the WebView
            return false
        }
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.w(TAG, "No activity found to open url: $url", e)
            }
        }
        return true
    }

    /**
     * There is no preloading, and recycling leaves the WebView as is; the next bind replaces its
     * settings and client and loads the new URL.
     */
    override fun hasToPreload(): Boolean {
        return false
    }

    override fun recycleHolder() {

    }

    companion object {
        const val TAG = "QualifioCMSItemVH"
        const val HOST_ENCUESTAS_MARCA_COM = "encuestas.portal.example"

        @JvmStatic
        fun onCreateViewHolderQualifioCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.ue_cell_webview, viewGroup, false)
            return QualifioItemViewHolder(view)
        }
    }
}
