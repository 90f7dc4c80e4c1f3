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

import java.util.List;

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
        // The stored token is the one named in the lookup request asserted below.
        Robolectric.setupService(FirebaseMsgService.class).onNewToken("standin-fcm-token");
        AppHarness.login("notifiche@example.com", "Password1");
        AppHarness.selectMenuItem(main, "Notifiche");

        View screen = main.getWindow().getDecorView();
        // The progress view may not exist yet, so it is checked for null first. GONE means the
        // categories have loaded.
        AppHarness.waitUntil("the categories", () -> main.findViewById(R.id.progress_view) != null
                && main.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        View progress = main.findViewById(R.id.progress_view);
        List<String> texts = AppHarness.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Inter", "Video", "Femminile", "Calciomercato", "Primavera")));
        // Matching is on whole strings, so this checks that a category of that name is not listed,
        // whatever "Primavera" matched.
        assertFalse(texts.contains("Primavera Under 18"));
        assertTrue(AppHarness.server().getRequests().contains("GET iid.googleapis.com/iid/info/standin-fcm-token?details=true"));
        AppHarness.show(main, "notifications");

        // The edition's row, opened: its subscribed topic (inter_top_news) shows selected.
        RecyclerView list = main.findViewById(R.id.list);
        // The first row is the edition, Inter.
        View inter = list.getChildAt(0);
        inter.performClick();
        assertEquals(View.VISIBLE, inter.findViewById(R.id.select_image_topnews).getVisibility());
        assertEquals(View.GONE, inter.findViewById(R.id.select_image_tutte).getVisibility());

        // Choosing "Tutte" drops "Top News" (exclusive choices) and subscribes to inter_tutte through Firebase
        // Messaging, whose servers are out of reach: the failure path hides the progress view again.
        inter.findViewById(R.id.unselect_image_tutte).performClick();
        assertEquals(View.VISIBLE, inter.findViewById(R.id.select_image_tutte).getVisibility());
        assertEquals(View.GONE, inter.findViewById(R.id.select_image_topnews).getVisibility());
        // The progress view shows as soon as the choice is made, before the subscription
        // completes.
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppHarness.show(main, "notifications-subscribing");
        // Firebase's servers can't be reached, so only the failure path hides it again.
        AppHarness.waitUntil("Firebase's failure", () -> progress.getVisibility() == View.GONE);
        AppHarness.show(main, "notifications-failed");
    }
}
