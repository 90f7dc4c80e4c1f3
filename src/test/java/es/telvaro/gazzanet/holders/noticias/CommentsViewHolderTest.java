/*
 * Runs one reader through an article's comment section on the detail pager. First it reads the
 * seeded thread of three comments. Logged out, it is sent to LoginActivity. Once logged in, it
 * posts an empty comment, which is refused with no request to the action endpoint, then a real
 * one, which is sent and confirmed by a dialog. Reopening shows four comments. The private helpers
 * open the article from the home list, return the pager's current page and read the latest
 * dialog's message; every opening creates a new detail activity through AppHarness.follow.
 */
package es.telvaro.gazzanet.holders.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.LoginActivity;

/**
 * Job 7: an article's comments; a logged-out reader is sent to log in, a logged-in one posts a comment (an empty one
 * is refused).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsViewHolderTest {

    static final String TITLE = "Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo";
    /**
     * The request line the harness server records when a comment is posted; whether the request
     * list contains it tells if the app sent anything.
     */
    static final String ACTION = "POST www.clubsite.example/wp-json/gazzanet/v1/action";
    static final String COMMENT = "Bergamo è un campo difficile, serve attenzione.";

    @Test
    public void readerLogsInAndPostsAComment() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains(TITLE));
        Activity detail = openArticle(main);
        AppHarness.waitUntil("the comments", () -> AppHarness.texts(page(detail)).contains("3 commenti"));
        List<String> texts = AppHarness.texts(page(detail));
        // The reply follows the comment it answers; the older comment shows its year.
        assertEquals(texts.indexOf("Nerazzurro76") + 4, texts.indexOf("LaScala_Fan"));
        assertTrue(texts.contains(" - 20 dicembre 2024, 18:15"));

        // Logged out, "Commenta" offers the login.
        AppHarness.tap(page(detail), "Commenta");
        AppHarness.tap(page(detail), "Accedi per commentare");
        // getNextStartedActivity returns the intent the detail activity launched, so this checks
        // the login screen was requested rather than shown.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Logged in (as LoginActivity stores the session), the reader opens the article again and writes.
        AppHarness.login("lettore@example.com", "Segreta123");
        // A new detail activity is opened so its page is built after the login stored above.
        View page = page(openArticle(main));
        AppHarness.tap(page, "Commenta");
        AppHarness.tap(page, "Invia");
        // With the field still empty the app answers with this refusal dialog and, as the next
        // line checks, sends nothing.
        assertEquals("Commento non inviato: scrivi almeno 3 caratteri e riprova", dialogMessage());
        assertFalse(AppHarness.server().getRequests().contains(ACTION));
        // Dismissing the refusal dialog matters for the wait below: until a new dialog is created
        // the latest one is this dismissed one, whose isShowing is false.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) page.findViewById(R.id.commenta_et)).setText(COMMENT);
        AppHarness.tap(page, "Invia");
        // Sending is asynchronous, so the test waits for a newly created dialog to be showing
        // before reading its message.
        AppHarness.waitUntil("the comment to be sent", () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Commento inviato. Sarà pubblicato dopo la moderazione", dialogMessage());
        assertTrue(AppHarness.server().getRequests().contains(ACTION));
        ShadowDialog.getLatestDialog().dismiss();

        // Opened again, the article lists the new comment under the reader's name.
        View again = page(openArticle(main));
        AppHarness.waitUntil("the new comment", () -> AppHarness.texts(again).contains("4 commenti"));
        // The body is rendered with two trailing newlines, so the exact-match check must include
        // them.
        assertTrue(AppHarness.texts(again).contains(COMMENT + "\n\n"));
        assertTrue(AppHarness.texts(again).contains("lettore"));
    }

    private static Activity openArticle(Activity main) {
        AppHarness.tap(main.getWindow().getDecorView(), TITLE);
        Activity detail = AppHarness.follow(main);
        // The current page can be null while the pager has not laid out, so it is checked before
        // its texts; "Commenta" shows the comment section is bound.
        AppHarness.waitUntil("the article", () -> page(detail) != null && AppHarness.texts(page(detail)).contains("Commenta"));
        return detail;
    }

    private static View page(Activity detail) {
        return AppHarness.currentPage(detail.findViewById(R.id.noticias_view_pager));
    }

    private static String dialogMessage() {
        // Reads the standard message view of whichever dialog was created last, so it must be
        // called while the intended dialog is the latest.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
