/*
 * Drives the launched app through its web screens in one test, checking which activity each step
 * starts and which address the shown web view last received. AppHarness starts and follows
 * activities. loadedUrl asks find for the first shown WebView and reads the shadow's last loaded
 * URL. linkIn walks the view tree depth-first for a TextView that holds a ClickableSpan. Every
 * step reuses the one main activity started at the top, so each menu selection acts on the screen
 * the earlier steps left behind.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/**
 * Job 15, the web pages, from the app's start: the guide on first launch and from the menu, the standings
 * (EmbeddedWebView) and the match centre (MatchCenterWebViewFragment) inside the main screen, the terms in
 * GazzanetWebViewActivity, and an article's link to the club's site opened in a Custom Tab with the analytics
 * visitor id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebTest {

    static final String FIRST_HOME_TITLE = "Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo";

    @Test
    public void webPagesGuideAndLinks() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // On first launch the next activity started from main is expected to be the guide, without
        // any menu action.
        Activity guide = AppHarness.follow(main);
        assertEquals(GuideActivity.class, guide.getClass());
        AppHarness.show(guide, "guide");
        assertTrue(AppHarness.texts(guide.getWindow().getDecorView()).contains(guide.getString(R.string.guide_page_1)));
        // The close button is expected to finish the guide rather than open another screen.
        guide.findViewById(R.id.guide_close_btn).performClick();
        assertTrue(guide.isFinishing());

        AppHarness.selectMenuItem(main, "Classifica");
        AppHarness.show(main, "classifica");
        // Both pages load into a web view inside main. find skips hidden views, which keeps the
        // standings' view from answering for the match centre after the switch.
        assertEquals("http://www.portal.example/classifica.html", loadedUrl(main));
        AppHarness.selectMenuItem(main, "Match center");
        AppHarness.show(main, "match-center");
        assertEquals("http://www.portal.example/matchcenter.html", loadedUrl(main));

        AppHarness.selectMenuItem(main, "Termini e condizioni");
        // Unlike the two pages above, the terms open as a separate activity, so the URL is read
        // from that activity.
        Activity terms = AppHarness.follow(main);
        assertEquals(GazzanetWebViewActivity.class, terms.getClass());
        AppHarness.show(terms, "terms");
        assertTrue(AppHarness.texts(terms.getWindow().getDecorView()).contains("Termini e condizioni"));
        assertEquals("http://www.portal.example/terms.html", loadedUrl(terms));

        AppHarness.selectMenuItem(main, "Guida all'app");
        // From the menu the guide opens again as a new activity, not only on first launch.
        assertEquals(GuideActivity.class, AppHarness.follow(main).getClass());

        AppHarness.selectMenuItem(main, "Home");
        // The home list loads asynchronously, so the title is polled for before it is tapped.
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains(FIRST_HOME_TITLE));
        AppHarness.tap(main.getWindow().getDecorView(), FIRST_HOME_TITLE);
        Activity detail = AppHarness.follow(main);
        AppHarness.waitUntil("the article's link", () -> linkIn(detail.getWindow().getDecorView()) != null);
        TextView paragraph = linkIn(detail.getWindow().getDecorView());
        Spanned text = (Spanned) paragraph.getText();
        // The span is clicked directly, so no touch position inside the text is needed. Only the
        // first ClickableSpan is used, and the test expects it to be the club-site link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(paragraph);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The visitor id is checked by shape only: two groups of 16 uppercase hex digits joined by
        // a hyphen. The message argument prints the actual address on failure.
        assertTrue(opened.getDataString(), opened.getDataString()
                .matches("http://www\\.clubsite\\.example/news/appiano/\\?sc_visitor=[0-9A-F]{16}-[0-9A-F]{16}"));
    }

    /** The address the screen's web view was given last. */
    private static String loadedUrl(Activity activity) {
        // This assumes a WebView is shown; with none, find returns null.
        WebView webView = find(activity.getWindow().getDecorView(), WebView.class);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The first text of the screen that shows a link. */
    private static TextView linkIn(View view) {
        // Only text already held as a Spanned can carry a ClickableSpan, so plain strings are
        // passed over.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            if (text.getSpans(0, text.length(), ClickableSpan.class).length > 0) return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order and depth-first, so the first link in tree order
                // wins.
                TextView found = linkIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A match that is not shown is skipped, but its children are still searched.
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
