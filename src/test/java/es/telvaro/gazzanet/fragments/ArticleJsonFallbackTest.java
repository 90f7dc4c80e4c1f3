/*
 * Opens CMSSingleDetailActivity directly with an article's JSON address and a notification origin,
 * as open builds the intent. Each test then reads both the shown texts and the harness server's
 * request log. The fallback test checks that articolo.json is requested right after
 * articolo_new.json, and that two misses end in the error text. The second test registers its own
 * JSON response with AppHarness.serve before opening that address.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;

/**
 * NoticiaDetailFragment opened by the address of an article's JSON (as from a notification): the old articolo.json
 * when articolo_new.json is missing, the error view when both are, an article whose JSON names no blog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleJsonFallbackTest {

    static final String ARTICLES = "xml2.newsportal.example/fragments/www.articlehub.example/w/articles/";

    @Test
    public void missingArticleJsonFallsBackToTheOldOneThenToTheErrorView() {
        AppHarness.server();
        AppHarness.startProviders();
        // Article 1009 has only the old articolo.json: its content shows in one web view.
        Activity legacy = open("http://" + ARTICLES + "00/45/00/00/10/09/articolo_new.json");
        AppHarness.waitUntil("the old article", () -> AppHarness.texts(legacy.getWindow().getDecorView())
                .contains("Il club presenta la nuova maglia celebrativa"));
        WebView body = legacy.findViewById(R.id.ue_cms_item_detail_webview);
        // The body HTML reaches the web view through loadDataWithBaseURL, so its text is read from
        // the shadow rather than from the view tree.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Sarà in vendita dal prossimo weekend"));
        List<String> requests = AppHarness.server().getRequests();
        // The old file must be the very next request after the new one. If articolo_new.json is
        // request 7, articolo.json must be request 8.
        assertEquals(requests.indexOf("GET " + ARTICLES + "00/45/00/00/10/09/articolo_new.json") + 1,
                requests.indexOf("GET " + ARTICLES + "00/45/00/00/10/09/articolo.json"));

        // Article 1099 has neither: after both tries the detail says so.
        Activity missing = open("http://" + ARTICLES + "00/45/00/00/10/99/articolo_new.json");
        // Both conditions are required, so the error counts only once the second try has been
        // made.
        AppHarness.waitUntil("the error", () -> AppHarness.server().getRequests().contains("GET " + ARTICLES + "00/45/00/00/10/99/articolo.json")
                && AppHarness.texts(missing.getWindow().getDecorView()).contains("Impossibile caricare la notizia"));
    }

    @Test
    public void articleWhoseJsonNamesNoBlogOpensByItsAddress() {
        AppHarness.server();
        AppHarness.startProviders();
        // The served JSON has no blog field, only id, name, date, author and content.
        AppHarness.serve("http://" + ARTICLES + "00/00/00/00/30/01/articolo_new.json", "{\"term_ID\":\"3001\",\"name\":\"Senza blog\","
                + "\"date\":\"2025-03-05 10:00:00\",\"author\":{\"display_name\":\"Redazione\"},"
                + "\"contentarticlev2\":\"<p>Un articolo che non dice il suo blog.</p>\"}");
        Activity single = open("http://" + ARTICLES + "00/00/00/00/30/01/articolo_new.json");
        // Either the body or the error text ends the wait, so a failure surfaces quickly. The
        // title assertion after it decides the result.
        AppHarness.waitUntil("the article", () -> AppHarness.texts(single.getWindow().getDecorView()).contains("Un articolo che non dice il suo blog.")
                || AppHarness.texts(single.getWindow().getDecorView()).contains("Impossibile caricare la notizia"));
        AppHarness.show(single, "article-without-blog");
        assertTrue(AppHarness.texts(single.getWindow().getDecorView()).contains("Senza blog"));
    }

    private static Activity open(String url) {
        // The intent carries only the address and the origin, with no parsed item, so the article
        // comes from fetching that address.
        return AppHarness.launch(CMSSingleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CMSSingleDetailActivity.class)
                .putExtra(CMSSingleDetailActivity.ARG_URL_CMS_ITEM, url).putExtra(CMSSingleDetailActivity.ARG_FROM, "notificaciones/0"));
    }
}
