package com.ue.projects.framework.ueconnectivity

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import java.nio.charset.Charset

/**
 * GET requests through one shared Volley queue. Results arrive on the main thread.
 *
 * The two flags of [createGetRequest] drive Volley's disk cache: `useCache` lets the response be
 * cached and served from the cache while it is fresh, and `forceRefresh` discards the cached copy
 * first so the request always reaches the server (the new response is cached again when
 * `useCache` is set).
 */
class VolleyConnection private constructor(context: Context) {

    /**
     * The application context is held so the singleton does not keep a caller's activity. It falls
     * back to the given context when that is null.
     */
    private val appContext: Context = context.applicationContext ?: context
    private val requestQueue: RequestQueue = Volley.newRequestQueue(appContext)

    fun createGetRequest(url: String, useCache: Boolean, listener: VolleyConnectionListener) {
        createGetRequest(url, useCache, false, null, listener)
    }

    fun createGetRequest(url: String, useCache: Boolean, forceRefresh: Boolean, listener: VolleyConnectionListener) {
        createGetRequest(url, useCache, forceRefresh, null, listener)
    }

    fun createGetRequest(
        url: String,
        useCache: Boolean,
        forceRefresh: Boolean,
        headers: Map<String, String>?,
        listener: VolleyConnectionListener
    ) {
        val request = object : StringRequest(
            Request.Method.GET, url,
            Response.Listener { response -> listener.onSuccess(response) },
            Response.ErrorListener { error -> listener.onError(error) }
        ) {
            // Given headers replace Volley's default headers entirely rather than being added to
            // them.
            override fun getHeaders(): Map<String, String> = headers ?: super.getHeaders()

            // Bodies without a declared charset are read as UTF-8 (Volley's default would be
            // ISO-8859-1). Cookies are stored when the app enabled it for string requests.
            override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                // Cookies are stored only from 200 responses.
                if (response.statusCode == 200 &&
                    UECookiesManager.get().isEnabledCookiesSaveForStringRequest(appContext)
                ) {
                    UECookiesManager.get().parseNetworkResponse(appContext, url, response)
                }
                // Charset.forName throws for a charset name the platform does not support.
                val charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8")
                // The cache entry built from the response headers decides how long Volley serves
                // this body from its cache.
                return Response.success(
                    String(response.data, Charset.forName(charset)),
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            }
        }
        request.setShouldCache(useCache)
        if (forceRefresh) {
            // Removed before the request is queued, so the queue's cache lookup misses.
            requestQueue.cache.remove(request.cacheKey)
        }
        requestQueue.add(request)
    }

    companion object {
        @Volatile
        private var instance: VolleyConnection? = null

        /**
         * The first caller's context is the one used. Later contexts are ignored.
         */
        fun getInstance(context: Context): VolleyConnection =
            instance ?: synchronized(this) {
                instance ?: VolleyConnection(context).also { instance = it }
            }
    }
}
