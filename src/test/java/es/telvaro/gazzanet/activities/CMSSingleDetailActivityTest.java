/*
 * Opens one article on its own, as a notification does, by starting the app from the launcher with
 * the article's JSON address as the "u" extra. Following the splash then lands on
 * CMSSingleDetailActivity instead of the main screen, and the test waits for the article's title
 * and body to show.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import es.telvaro.gazzanet.AppHarness;

/**
 * Job 6: one article shown on its own, by the address of its JSON, as a notification opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CMSSingleDetailActivityTest {

    static final String ARTICLES = "http://xml2.newsportal.example/fragments/www.articlehub.example/w/articles/";

    @Test
    public void notificationOpensTheArticleByItsAddress() {
        // The "u" extra carries the full JSON address, built from the articles' base folder and
        // the article's path under it.
        Activity single = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("u", ARTICLES + "00/45/00/00/10/04/articolo_new.json"));
        assertEquals(CMSSingleDetailActivity.class, single.getClass());
        AppHarness.waitUntil("the article", () -> AppHarness.texts(single.getWindow().getDecorView())
                .contains("Bertolami: «Questa maglia è una responsabilità, la onoreremo»"));
        AppHarness.show(single, "article-by-address");
        // The body text is the same sentence the paged detail test waits for.
        assertTrue(AppHarness.texts(single.getWindow().getDecorView()).contains("Lo staff tecnico ci ha lavorato per tutta la settimana ad Appiano."));
    }
}
