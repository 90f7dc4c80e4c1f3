package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.configuration.FirebaseMsgService;

/**
 * The notifications screen from the main screen's drawer, logged in and with the device's Firebase token stored: the
 * categories with the topics the token is subscribed to, and a topic changed through Firebase Messaging, which fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationFragmentTest {

    @Test
    public void listsTheCategoriesWithTheSubscribedTopicsAndChangesOne() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Robolectric.setupService(FirebaseMsgService.class).onNewToken("standin-fcm-token");
        AppHarness.login("notifiche@example.com", "Password1");
        AppHarness.selectMenuItem(main, "Notifiche");

        View screen = main.getWindow().getDecorView();
        AppHarness.waitUntil("the categories", () -> main.findViewById(R.id.progress_view) != null
                && main.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        View progress = main.findViewById(R.id.progress_view);
        List<String> texts = AppHarness.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Inter", "Video", "Femminile", "Calciomercato", "Primavera")));
        assertFalse(texts.contains("Primavera Under 18"));
        assertTrue(AppHarness.server().getRequests().contains("GET iid.googleapis.com/iid/info/standin-fcm-token?details=true"));
        AppHarness.show(main, "notifications");

        // The edition's row, opened: its subscribed topic (inter_top_news) shows selected.
        RecyclerView list = main.findViewById(R.id.list);
        View inter = list.getChildAt(0);
        inter.performClick();
        assertEquals(View.VISIBLE, inter.findViewById(R.id.select_image_topnews).getVisibility());
        assertEquals(View.GONE, inter.findViewById(R.id.select_image_tutte).getVisibility());

        // Choosing "Tutte" drops "Top News" (exclusive choices) and subscribes to inter_tutte through Firebase
        // Messaging, whose servers are out of reach: the failure path hides the progress view again.
        inter.findViewById(R.id.unselect_image_tutte).performClick();
        assertEquals(View.VISIBLE, inter.findViewById(R.id.select_image_tutte).getVisibility());
        assertEquals(View.GONE, inter.findViewById(R.id.select_image_topnews).getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppHarness.show(main, "notifications-subscribing");
        AppHarness.waitUntil("Firebase's failure", () -> progress.getVisibility() == View.GONE);
        AppHarness.show(main, "notifications-failed");
        // Neither change was made, so the row shows the topics as they are: "Top News" again, not "Tutte".
        AppHarness.waitUntilPasses("the row as subscribed", () -> {
            View row = list.getChildAt(0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.select_image_topnews).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.select_image_tutte).getVisibility());
        });

        // The screen left before the categories arrive, then before the subscribed topics do (their request fails).
        CountDownLatch categories = new CountDownLatch(1), topics = new CountDownLatch(1);
        AppHarness.server().addEndpoint((method, host, path, query, body) -> {
            try {
                if ("notifications.app-api.example".equals(host)) categories.await();
                if ("iid.googleapis.com".equals(host) && topics.await(30, TimeUnit.SECONDS)) throw new IOException("connection lost");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return null;
        });
        AppHarness.selectMenuItem(main, "Serie A");
        long released = leaveBeforeTheReply(main, "notifications.app-api.example/", categories);
        AppHarness.waitUntil("the late categories", () -> System.currentTimeMillis() > released + 2000);
        ShadowToast.reset();
        leaveBeforeTheReply(main, "iid.googleapis.com/", topics);
        AppHarness.waitUntil("the connection error", () -> main.getString(R.string.error_conexion).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the screen, leaves it once the given request is sent, then lets the reply go; returns when it did. */
    private static long leaveBeforeTheReply(Activity main, String request, CountDownLatch reply) {
        long sent = requests(request);
        AppHarness.selectMenuItem(main, "Notifiche");
        AppHarness.waitUntil("the request to " + request, () -> requests(request) > sent);
        AppHarness.selectMenuItem(main, "Serie A");
        reply.countDown();
        return System.currentTimeMillis();
    }

    private static long requests(String start) {
        return AppHarness.server().getRequests().stream().filter(r -> r.startsWith("GET " + start)).count();
    }
}
