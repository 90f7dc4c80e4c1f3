/*
 * Hands the messaging service raw receive and new-token intents through handleIntent and checks
 * what it leaves behind: the posted notifications with their content intents, or the stored token.
 * deliver runs each intent on its own thread and joins it before returning. It rethrows any
 * failure as an AssertionError, so every assertion runs after handling has ended. The notification
 * test starts the harness server and providers first, because the image and the article both come
 * from it.
 */
package es.telvaro.gazzanet.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.activities.MainContainerActivity;
import es.telvaro.gazzanet.data.PersistentData;

/**
 * Push messages as Firebase hands them to the app's messaging service: the intent it receives, handled on the
 * service's worker thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirebaseMsgServiceTest {

    static final String ARTICLE = "https://xml2.newsportal.example/fragments/www.articlehub.example/w/articles/00/45/00/00/10/02/articolo_new.json";
    static final String IMAGE = "https://images2.newsportal.example/wp-content/uploads/sites/2/2025/03/foto-2-761x508.png";

    @Test
    public void dataMessagePostsANotificationThatOpensTheArticle() throws Exception {
        AppHarness.server();
        AppHarness.startProviders();
        // setupService creates the service and runs its onCreate before any intent is handed over.
        FirebaseMsgService service = Robolectric.setupService(FirebaseMsgService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // mensaje carries the notification text, u the article's JSON address and i the image
        // address. Each message gets its own id from message().
        deliver(service, message("0:1").putExtra("mensaje", "Valtorta, tre cambi per Bergamo").putExtra("u", ARTICLE).putExtra("i", IMAGE));
        // Picasso hands the loaded image over in a batch a moment later: the clock goes on while waiting.
        AppHarness.waitUntil("the article's notification", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return notifications.size() == 1;
        });
        Notification posted = notifications.getAllNotifications().get(0);
        // The title is the app name, while the message text goes into the notification's body.
        assertEquals("Gazzanet", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Valtorta, tre cambi per Bergamo", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // EXTRA_PICTURE is filled by a big-picture style, so a non-null value shows the downloaded
        // image was attached.
        assertNotNull("the message's image", posted.extras.get(Notification.EXTRA_PICTURE));

        // The intent saved in the PendingIntent is launched directly, as a tap on the notification
        // would launch it.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        Activity detail = AppHarness.launch(CMSSingleDetailActivity.class, open);
        AppHarness.waitUntil("the notified article", () -> AppHarness.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Lo staff")));
        AppHarness.show(detail, "notified-article");

        // A message that names no article opens the main screen.
        deliver(service, message("0:2").putExtra("mensaje", "Le notizie di oggi"));
        // This second message carries no u extra, so its notification is expected to target the
        // main screen.
        AppHarness.waitUntil("the second notification", () -> notifications.size() == 2);
        Notification home = notifications.getAllNotifications().get(1);
        // Only the class name is compared, not the component's package.
        assertEquals(MainContainerActivity.class.getName(), shadowOf(home.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsStored() throws Exception {
        FirebaseMsgService service = Robolectric.setupService(FirebaseMsgService.class);
        // This action and the token extra form the intent Firebase's messaging service handles as
        // a refreshed token.
        deliver(service, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "standin-fcm-token"));
        // The token is expected both in the preferences under TOKEN_FIREBASE and in the static
        // field on MainApplication.
        assertEquals("standin-fcm-token", PersistentData.getParam(service, "TOKEN_FIREBASE"));
        assertEquals("standin-fcm-token", MainApplication.firebaseToken);
    }

    /**
     * Builds a receive intent sent from the topic, with the given message id.
     */
    private static Intent message(String id) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "/topics/inter_top_news")
                .putExtra("google.message_id", id);
    }

    /** Hands the intent to the service on a worker thread, as the service's own executor does. */
    private static void deliver(FirebaseMsgService service, Intent intent) throws InterruptedException {
        // A one-element array lets the lambda report a failure, since it can only capture
        // effectively final locals. join makes the worker's write visible to this thread.
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                service.handleIntent(intent);
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        worker.join();
        if (failure[0] != null) throw new AssertionError("the service failed", failure[0]);
    }
}
