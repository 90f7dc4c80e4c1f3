/*
 * Drives the app through AppHarness under Robolectric. It opens an article from the home list and
 * toggles its favourite mark three times. It then logs in to reach the favourites list, opens the
 * saved entry while the harness server refuses connections, and deletes it through a long-press
 * selection. After each step the favourites table is read directly through DatabaseNoticias, so
 * the assertions check what was stored as well as what is shown. clickAction and findAction press
 * toolbar actions by menu id by searching the view tree for the action item.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.view.menu.ActionMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.activities.CMSDetailActivity;
import es.telvaro.gazzanet.activities.CMSSingleDetailActivity;
import es.telvaro.gazzanet.activities.FavoritosActivity;
import es.telvaro.gazzanet.activities.LoginActivity;
import es.telvaro.gazzanet.database.favoritos.DatabaseNoticias;

/**
 * Favourites from the app's start: marked and unmarked from the article's detail, listed from the main screen's menu
 * (after logging in), opened from the stored JSON with the network off, and deleted by a selection.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritosFragmentTest {

    /**
     * Each use is a whole-element match against the collected view texts, so this must equal a
     * row's full title: it finds and taps the row on the home list and finds it again in the
     * favourites list.
     */
    static final String TITLE = "Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo";
    /**
     * Matched with contains, so a fragment of the article body is enough to show that the article
     * loaded.
     */
    static final String BODY = "Lo staff tecnico";

    @Test
    public void favouriteIsStoredListedOpenedOfflineAndDeleted() {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains(TITLE));
        AppHarness.tap(main.getWindow().getDecorView(), TITLE);
        Activity detail = AppHarness.follow(main);
        assertEquals(CMSDetailActivity.class, detail.getClass());
        AppHarness.waitUntil("the article", () -> AppHarness.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(BODY)));

        // Marked, unmarked, marked again: each tap of the action toggles, and says which.
        for (int toggles = 1; toggles <= 3; toggles++) {
            // Toggles 1 and 3 add the article and toggle 2 removes it, so the toasts and the
            // stored count run add/1, remove/0, add/1.
            clickAction(detail, R.id.action_fav);
            final int shown = toggles;
            // shownToastCount counts every toast since the test began. Waiting for at least the
            // loop number therefore means this round's toast has appeared, provided no other toast
            // was shown earlier in the test.
            AppHarness.waitUntil("the favourite's toast", () -> ShadowToast.shownToastCount() >= shown);
            assertEquals(toggles == 2 ? "Rimosso dai preferiti" : "Aggiunto ai preferiti", ShadowToast.getTextOfLatestToast());
            assertEquals(toggles == 2 ? 0 : 1, storedFavourites());
        }
        detail.finish();

        // The main screen's favourites action asks for a login first.
        shadowOf(main).clickMenuItem(R.id.action_edit_fav);
        // getNextStartedActivity removes the login intent from the queue. Without that, the later
        // follow(main) would see it instead of the favourites intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHarness.login("preferiti@example.com", "Password1");
        shadowOf(main).clickMenuItem(R.id.action_edit_fav);
        Activity favoritos = AppHarness.follow(main);
        assertEquals(FavoritosActivity.class, favoritos.getClass());
        AppHarness.waitUntil("the favourites list", () -> AppHarness.texts(favoritos.getWindow().getDecorView()).contains(TITLE));
        AppHarness.show(favoritos, "favourites");
        ListView list = favoritos.findViewById(R.id.favoritos_list);
        // The loop ended in the added state, so exactly one row is expected.
        assertEquals("only the article shown was toggled", 1, list.getCount());

        // With the network off, the article opens from its stored JSON.
        AppHarness.server().setRefusing(true);
        // Calls the list's item-click path for row 0 directly, with its view and id, as a tap
        // would.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // peek leaves the intent queued so that follow can start the activity from it.
        AppHarness.waitUntil("the article to open", () -> shadowOf(favoritos).peekNextStartedActivity() != null
                && CMSSingleDetailActivity.class.getName().equals(shadowOf(favoritos).peekNextStartedActivity().getComponent().getClassName()));
        Activity stored = AppHarness.follow(favoritos);
        assertEquals(CMSSingleDetailActivity.class, stored.getClass());
        AppHarness.waitUntil("the stored article", () -> AppHarness.texts(stored.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(BODY)));
        AppHarness.show(stored, "favourite-offline");
        stored.finish();
        // The network is restored before the delete part, which needs no stored-JSON path.
        AppHarness.server().setRefusing(false);

        // A long press selects the row; the selection's delete action removes it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ShadowLooper.idleMainLooper();
        AppHarness.show(favoritos, "favourites-selected");
        clickAction(favoritos, R.id.action_delete_fav);
        AppHarness.waitUntil("the emptied list", () -> !AppHarness.texts(favoritos.getWindow().getDecorView()).contains(TITLE));
        AppHarness.show(favoritos, "favourites-deleted");
        // Once the list is empty, the favourites_empty string is shown in its place.
        assertTrue(AppHarness.texts(favoritos.getWindow().getDecorView()).contains(favoritos.getString(R.string.favoritos_empty)));
        assertEquals(0, storedFavourites());
    }

    /** Taps the toolbar's action with the given id (the toolbar or the selection bar), as a user would. */
    static void clickAction(Activity activity, int id) {
        // The whole decor view is searched, so actions in the toolbar and in a selection bar are
        // both found.
        View action = findAction(activity.getWindow().getDecorView(), id);
        // The message names the id's resource entry so a failure shows which action was missing.
        if (action == null) throw new AssertionError("no action " + activity.getResources().getResourceEntryName(id) + " shown");
        action.performClick();
        // Idling runs the work the click posted before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    private static View findAction(View view, int id) {
        // Depth-first search in child order: the first ActionMenuItemView whose item id matches is
        // returned, and null if none does.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findAction(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int storedFavourites() {
        // A fresh database helper is opened for each count and closed in the finally block, even
        // if getFavCount throws.
        DatabaseNoticias db = new DatabaseNoticias(RuntimeEnvironment.getApplication());
        db.open();
        try {
            return DatabaseNoticias.getFavCount(db);
        } finally {
            db.close();
        }
    }
}
