package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/** The search list's paging rule: each new query starts again at 0 and replaces what was listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityFragmentTest {

    @Test
    public void aNewQueryReplacesTheResultsAndOneMatchingNothingListsNone() {
        AppHarness.server();
        AppHarness.startProviders();
        Activity search = AppHarness.launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView list = search.findViewById(R.id.recycler_result);
        SearchTest.search(search, "nerazzurri");
        // The reply comes back on a background thread, so the header only changes while waitUntil
        // runs the main looper.
        AppHarness.waitUntil("the results", () -> SearchTest.texts(search).contains("12 risultati per \"nerazzurri\""));

        SearchTest.search(search, "Bertolami");
        AppHarness.waitUntil("the new results", () -> SearchTest.texts(search).contains("2 risultati per \"Bertolami\""));
        // Two rows, not fourteen: the twelve earlier results were replaced rather than added to.
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> rows = AppHarness.texts(list);
        assertTrue(rows.contains("Rinnovo Bertolami: accordo vicino fino al 2029"));
        // With both results already listed, no "show more" row is added.
        assertFalse(rows.contains(SearchTest.SHOW_MORE));

        SearchTest.search(search, "zzz");
        AppHarness.waitUntil("no results", () -> SearchTest.texts(search).contains("0 risultati per \"zzz\""));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aReplyAfterTheSearchScreenIsClosedIsDropped() throws Exception {
        CountDownLatch reply = new CountDownLatch(1);
        // Holds every request to the search host until the latch opens, then returns null, as
        // AppHarness.serve's endpoint does for an address it does not hold.
        AppHarness.server().addEndpoint((method, host, path, query, body) -> {
            try {
                // await has no timeout, so the request thread stays blocked until the countDown
                // below.
                if ("search.app-api.example".equals(host)) reply.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return null;
        });
        AppHarness.startProviders();
        // A controller rather than AppHarness.launch, so the test can take the screen through
        // pause, stop and destroy itself.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        SearchTest.search(screen.get(), "Bertolami");
        // Once the request is recorded, the app's call is in flight and blocked on the latch.
        AppHarness.waitUntil("the search request", () -> AppHarness.server().getRequests().stream().anyMatch(r -> r.contains("titolo=Bertolami")));
        // The screen is destroyed before the reply is released, so the reply reaches a screen that
        // no longer exists.
        screen.pause().stop().destroy();
        reply.countDown();
        long released = System.currentTimeMillis();
        // Runs the main looper for two more seconds, so any callback posted by the late reply runs
        // here, and an exception it throws fails the test.
        AppHarness.waitUntil("the late reply", () -> System.currentTimeMillis() > released + 2000);
    }
}
