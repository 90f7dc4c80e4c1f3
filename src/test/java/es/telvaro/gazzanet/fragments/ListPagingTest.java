/*
 * Serves a 25-item section document through AppHarness, opens that section from the drawer and
 * taps "Mostra altre notizie" twice. It checks that the article rows grow from 10 to 20 to all 25,
 * with the button gone at the end. Ad rows are filtered out before comparing, and the comparison
 * is retried until the background layout settles.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/** Job 5's paging (PortadillaListFragment.onShowMoreNews): a long section list shows ten rows more at each "show more". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListPagingTest {

    @Test
    public void showMoreAddsTenRowsAtATime() {
        StringBuilder json = new StringBuilder("{\"documentiSezione\":[");
        // 25 items give pages of 10, 10 and 5, with idPost values 3001 to 3025. The day digit i %
        // 9 + 1 stays within 1 to 9, so the fixed "0" prefix always yields a two-character day:
        // for example i=9 gives 1 and i=25 gives 8.
        for (int i = 1; i <= 25; i++) {
            json.append(i > 1 ? "," : "").append("{\"product_type\":\"news\",\"idPost\":\"").append(3000 + i)
                    .append("\",\"idBlog\":\"45\",\"titolo\":\"Notizia ").append(i)
                    .append("\",\"nomeBlog\":\"FC Inter News\",\"indirizzoUrl\":\"http://www.clubsite.example/news/").append(3000 + i)
                    .append("\",\"data\":\"2025-03-0").append(i % 9 + 1).append(" 10:00:00\",\"model\":\"articolo\",\"tipoDocumentoWp\":\"post\"}");
        }
        // The document is served at the address the section loads from, before the app starts.
        AppHarness.serve("http://xml2.newsportal.example/fragments/www.articlehub.example/j/json/serie-a.json", json.append("]}").toString());
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains("Ultime notizie"));

        AppHarness.selectMenuItem(main, "Serie A");
        RecyclerView list = main.findViewById(R.id.container).findViewById(R.id.cms_list);
        AppHarness.waitUntil("the section list", () -> AppHarness.texts(list).contains("Notizia 1"));
        // First page: "Notizia 1" to "Notizia 10", then the show-more row.
        showsArticles(list, articles(1, 10, true));

        ArticleListTest.tapRow(list, "Mostra altre notizie");
        showsArticles(list, articles(1, 20, true));

        ArticleListTest.tapRow(list, "Mostra altre notizie");
        // The third page adds the last five, and no show-more row is expected because none remain.
        showsArticles(list, articles(1, 25, false));
    }

    /** Waits while the list still lays out (its ads come in the background) until its article rows are these. */
    private static void showsArticles(RecyclerView list, List<String> expected) {
        // waitUntilPasses retries the assertion, because ad rows arriving in the background can
        // shift the list between checks.
        AppHarness.waitUntilPasses("the rows " + expected, () -> assertEquals(expected, articleRows(list)));
    }

    /** The rows that aren't ad slots. */
    private static List<String> articleRows(RecyclerView list) {
        // Ad slots are recognised by the "(ad " prefix that ArticleListTest.rows gives them.
        return ArticleListTest.rows(list).stream().filter(row -> !row.startsWith("(ad ")).collect(Collectors.toList());
    }

    /**
     * For example, articles(1, 10, true) returns "Notizia 1" to "Notizia 10" followed by "Mostra
     * altre notizie".
     */
    private static List<String> articles(int first, int last, boolean more) {
        List<String> rows = new ArrayList<>();
        for (int i = first; i <= last; i++) rows.add("Notizia " + i);
        if (more) rows.add("Mostra altre notizie");
        return rows;
    }
}
