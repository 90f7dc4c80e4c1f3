/*
 * A Volley request for a JSON array that first passes each response with status 200 to the shared
 * UECookiesManager, which stores Set-Cookie values whose domain is in the saved domain list. It
 * then lets JsonArrayRequest build the JSONArray result as usual.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public class UEJsonArrayRequest extends JsonArrayRequest{

    private String mUrl;
    private Context mContext;

    public UEJsonArrayRequest(Context context, String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        mContext = context;
        mUrl = url;
    }

    public UEJsonArrayRequest(Context context, int method, String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        mContext = context;
        mUrl = url;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

        // Cookies
        if (mContext != null && response != null && response.statusCode == 200) {
            // Cookie capture runs only with a non-null context, since the stored preferences are
            // read and written through it. Responses with any other status code leave the stored
            // cookies untouched.
            UECookiesManager.get().parseNetworkResponse(mContext, mUrl, response);
        }

        return super.parseNetworkResponse(response);
    }
}
