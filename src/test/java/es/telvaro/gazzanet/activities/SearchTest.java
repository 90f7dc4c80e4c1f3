/*
 * Opens search from the main screen's search button and submits a query through the keyboard's
 * search action. It checks the result count, the first page with its show-more row, and a second
 * page fetched from offset 10. It then opens the last result's article. search and texts are small
 * helpers for these steps.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/** Search from the main screen's menu, against the stand-in's search (titles containing the query, 10 a page). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    /**
     * The text of the show-more row, which appears only while more results remain.
     */
    static final String SHOW_MORE = "Mostra altre notizie";
    /**
     * The twelfth and last result, reached only on the second page.
     */
    static final String LAST_RESULT = "Primavera, i giovani nerazzurri vincono il torneo di Viareggio";

    @Test
    public void searchFromTheMenuPagesWithShowMoreAndOpensAResult() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.action_edit_search).performClick();
        Activity search = AppHarness.follow(main);
        assertEquals(SearchActivity.class, search.getClass());
        RecyclerView list = search.findViewById(R.id.recycler_result);

        search(search, "nerazzurri");
        // The header reports the server's total, 12 matches.
        AppHarness.waitUntil("the results", () -> texts(search).contains("12 risultati per \"nerazzurri\""));
        AppHarness.show(search, "search");
        // The first page holds 10 results plus the show-more row, so the count is 11 out of 12
        // results.
        assertEquals(11, list.getAdapter().getItemCount());
        // Scrolls to the last item so the show-more row is bound and its text can be found.
        list.scrollToPosition(10);
        AppHarness.waitUntil("the show more row", () -> AppHarness.texts(list).contains(SHOW_MORE));
        AppHarness.tap(list, SHOW_MORE);
        // The second page adds 2 results and drops the show-more row: 10 + 2 = 12 items.
        AppHarness.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertTrue(AppHarness.server().getRequests().contains(
                "GET search.app-api.example/webapi/rest/cerca/titolo?idblog=45&titolo=nerazzurri&start=10"));
        list.scrollToPosition(11);
        AppHarness.waitUntil("the last result", () -> AppHarness.texts(list).contains(LAST_RESULT));
        AppHarness.show(search, "search-more");
        // No show-more row remains once all 12 results are loaded.
        assertFalse(AppHarness.texts(list).contains(SHOW_MORE));

        AppHarness.tap(list, LAST_RESULT);
        Activity detail = AppHarness.follow(search);
        assertEquals(CMSSingleDetailActivity.class, detail.getClass());
        AppHarness.waitUntil("the article", () -> texts(detail).contains(LAST_RESULT));
        AppHarness.show(detail, "search-result");
    }

    static void search(Activity search, String query) {
        EditText field = search.findViewById(R.id.search_et);
        field.setText(query);
        // Submits as the keyboard's search key would, without a separate button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static List<String> texts(Activity activity) {
        return AppHarness.texts(activity.getWindow().getDecorView());
    }
}
