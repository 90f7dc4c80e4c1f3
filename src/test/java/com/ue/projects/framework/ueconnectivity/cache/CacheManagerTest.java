/*
 * Fetches URLs through Connections with the persistent cache and the modification time check, then
 * looks at what the cache holds. fetch blocks until a callback fires, so each step of a test sees
 * the result of the step before it.
 */
package com.ue.projects.framework.ueconnectivity.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;

/**
 * The persistent string cache as comments, the live timeline and search use it (PERSISTENT with
 * MODIFICATION_TIME_CHECK). No string cache expires by age: a kept text is replaced only when the server reports
 * another modification time, and a text the server sends without one is never kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Handle to the persistent string cache that the tests use to seed entries and inspect them.
     */
    private final StringCache persistent = CacheManager.getInstance().getStringCacheInstance(CacheManager.CacheType.PERSISTENT);

    @Test
    public void aTextWithoutServerTimeIsFetchedAgainEachTime() {
        String url = "http://cache.test.example/commenti.json";
        AppHarness.serve(url, "[\"first\"]");
        assertEquals("[\"first\"]", fetch(url));
        // After a fetch whose text came without a server time, nothing is stored for the URL, so
        // the next fetch returns the newly served text.
        assertNull(persistent.getString(context, url));

        AppHarness.serve(url, "[\"second\"]");
        assertEquals("[\"second\"]", fetch(url));
    }

    @Test
    public void aKeptTextIsServedWhileTheServerReportsNoOtherTime() {
        String url = "http://cache.test.example/kept.json";
        // Seeds an entry with modification time 1000 before the server is set to send different
        // text.
        persistent.putString(context, url, "[\"kept\"]", 1000L, false);
        AppHarness.serve(url, "[\"fresh\"]");

        // The seeded text is returned instead of the served text, and its stored time stays 1000.
        assertEquals("[\"kept\"]", fetch(url));
        assertEquals(1000L, persistent.getLastTimeModified(context, url));
    }

    private String fetch(String url) {
        // Collects either the success text or "error <code>", so a failed fetch shows up as a
        // readable mismatch in the assertion.
        List<String> result = new ArrayList<>();
        Connections.getJsonAsyncFromURLConnection(context, url, "UTF-8", CacheManager.CacheType.PERSISTENT,
                Connections.CachePolicy.MODIFICATION_TIME_CHECK, false, new ConnectionResult() {
                    @Override
                    public void onConnectionSuccess(String data) {
                        result.add(data);
                    }

                    @Override
                    public void onConnectionError(int code) {
                        result.add("error " + code);
                    }
                });
        // Waits until either callback has added a result, then returns the first result.
        AppHarness.waitUntil(url, () -> !result.isEmpty());
        return result.get(0);
    }
}
