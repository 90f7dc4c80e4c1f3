package com.ue.projects.framework.uecoreeditorial.interfaces;

import android.view.View;

import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;

import java.util.Map;

/**
 * Network access and link handling supplied by the application.
 */
public interface ConnectionDataInterface {

    /**
     * Opens a link tapped in the content. The tag is the article tag behind the link, when there
     * is one.
     */
    void onUrlClicked(View view, String url, Tag tag);

    /**
     * isVolleyRequest is handed to the application, which decides how the request is made.
     */
    void getStringRequest(String url, boolean isVolleyRequest, ConnectionsInterface connectionsInterface);

    /**
     * Like getStringRequest with extra request headers, and without the isVolleyRequest flag.
     */
    void getStringRequestWithHeaders(String url, Map<String, String> headers, ConnectionsInterface connectionsInterface);
}
