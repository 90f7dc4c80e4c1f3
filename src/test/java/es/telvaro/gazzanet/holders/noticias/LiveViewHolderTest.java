/*
 * Opens the article from the home list, moves the detail pager on to the page holding the live
 * report, and waits until the timeline's first event has been bound. It then scrolls the live
 * block into view, snapshots it, and checks the flattened texts of the current page. The
 * assertions depend on the order in which the views appear in that list: the header block in a
 * fixed sequence, and each event's text right after its minute.
 */
package es.telvaro.gazzanet.holders.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/**
 * Job 8: an article with a live element shows the match's timeline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewHolderTest {

    static final String TITLE = "Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo";

    @Test
    public void liveArticleShowsTheMatchTimeline() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains(TITLE));
        AppHarness.tap(main.getWindow().getDecorView(), TITLE);
        Activity detail = AppHarness.follow(main);
        ViewPager2 pager = detail.findViewById(R.id.noticias_view_pager);
        // Two pages on, the live report of the derby.
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        // Waiting for an event's text, not just a non-null page, ensures the live data has loaded
        // and the timeline is populated.
        AppHarness.waitUntil("the timeline", () -> AppHarness.currentPage(pager) != null
                && AppHarness.texts(AppHarness.currentPage(pager)).contains("Squadre in campo, si comincia."));
        View page = AppHarness.currentPage(pager);
        AppHarness.scrollTo(page.findViewById(R.id.live_general_title));
        AppHarness.show(detail, "live");

        List<String> texts = AppHarness.texts(page);
        assertTrue(texts.contains("Derby, la diretta: Inter-Milan minuto per minuto"));
        // The eight texts from "Diretta" are the competition, kick-off line, home team, score,
        // away team, then the newest event, so the 90th minute comes before earlier ones.
        int header = texts.indexOf("Diretta");
        assertEquals(List.of("Diretta", "Serie A, 27ª giornata", "Domenica 9 marzo 2025, ore 20:45", "Inter", "2-1", "Milan",
                "90'", "Finisce qui! L'Inter vince il derby."), texts.subList(header, header + 8));
        // Each event's text directly follows its minute: if "12'" is at index n, the goal text
        // must be at n+1.
        assertTrue(texts.indexOf("Gol dell'Inter! Ferrandi in diagonale.") == texts.indexOf("12'") + 1);
    }
}
