/*
 * Holds display data built from a JSON string: an image URL, a title, an author name and an author
 * URL, together with the URL the JSON was requested from and an optional original URL. The two
 * JSON constructors store the URLs first and then parse immediately. The single-argument
 * constructor only sets the author. Every field can be replaced later through its setter.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.noticias;

import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramCell {

    private String urlImage;
    private String title;
    private String authorUrl;
    private String author;

    private String requestUrl;
    private String originalUrl;

    public InstagramCell(String author) {
        this.author = author;
    }

    /**
     * requestUrl is set before parsing, so it is kept even when the JSON is empty or malformed; in
     * that case the four parsed fields stay null.
     */
    public InstagramCell(String instajsonstring, String url) {
        this.requestUrl = url;
        parse(instajsonstring);
    }

    public InstagramCell(String instajsonstring, String url, String originalUrl) {
        this.requestUrl = url;
        this.originalUrl = originalUrl;
        parse(instajsonstring);
    }

    /**
     * Null or empty input is skipped. Each of the four keys fills one field, with "" given to
     * Utils.optString as the fallback. If the JSONObject constructor throws, the exception is only
     * printed and none of the fields is assigned.
     */
    private void parse(String instajsonstring) {
        if (!TextUtils.isEmpty(instajsonstring)) {
            try {
                JSONObject ijo = new JSONObject(instajsonstring);
                urlImage = Utils.optString(ijo, "thumbnail_url", "");
                title = Utils.optString(ijo, "title", "");
                authorUrl = Utils.optString(ijo, "author_url", "");
                author = Utils.optString(ijo, "author_name", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

}
