/*
 * Logs in, launches the app and selects each drawer item in turn. Each item must open its expected
 * fragment in the container or start its expected activity. An item that starts another activity
 * must leave the shown fragment and the checked row unchanged. The opens, opensActivity, shown and
 * started helpers carry out these checks. Back presses at the end must close the drawer, then
 * return to Home, then finish the activity.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ue.projects.framework.uecoreeditorial.fragments.UEAppsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.AffiliatiSelectionFragment;
import es.telvaro.gazzanet.fragments.EMTabsFragment;
import es.telvaro.gazzanet.fragments.InitialTabItemFragment;
import es.telvaro.gazzanet.fragments.MatchCenterWebViewFragment;
import es.telvaro.gazzanet.fragments.NotificationFragment;
import es.telvaro.gazzanet.fragments.PortadillaListFragment;
import es.telvaro.gazzanet.fragments.SquadraSelectionFragment;
import es.telvaro.gazzanet.fragments.web.EmbeddedWebView;

/**
 * Job 4: each drawer item opens its screen (MainContainerActivity.onMenuItemSelected, getFragmentFromMenuItem), an
 * item that only opens another app leaves the section shown, and back closes the drawer, then goes home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionsTest {

    @Test
    public void eachDrawerItemOpensItsScreen() {
        AppHarness.server();
        // Logged in, so the personal items open their screens instead of the login screen.
        AppHarness.login("tifosa@example.org", "nerazzurra");
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains("Ultime notizie"));
        // Clears intents started during launch, so each started intent read later comes from a
        // menu tap.
        shadowOf(main).clearNextStartedActivities();

        // Prima pagina is a list fragment bound to the menu item with id portada.
        assertEquals("portada", ((PortadillaListFragment) opens(main, "Prima pagina", PortadillaListFragment.class)).getMenuItem().getId());
        opens(main, "Video", PortadillaListFragment.class);
        opens(main, "Pagina iniziale", InitialTabItemFragment.class);
        opens(main, "Squadre del cuore", SquadraSelectionFragment.class);
        opens(main, "Siti affiliati", AffiliatiSelectionFragment.class);
        opens(main, "Notifiche", NotificationFragment.class);
        opens(main, "Classifica", EmbeddedWebView.class);
        opens(main, "Match center", MatchCenterWebViewFragment.class);

        // Our apps: the apps document's list under the item's name; a tap opens the app's address.
        ListView apps = ((UEAppsFragment) opens(main, "Le nostre app", UEAppsFragment.class)).getListView();
        // The list is filled asynchronously, so the test waits for the app names before tapping a
        // row.
        AppHarness.waitUntil("the apps", () -> AppHarness.texts(apps).containsAll(List.of("FC Inter News TV", "Risultati Serie A", "Calciomercato 24")));
        assertEquals("Le nostre app", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        // Taps row 1, the second app, which must open that app's store address.
        apps.performItemClick(apps.getChildAt(1), 1, apps.getItemIdAtPosition(1));
        assertEquals("market://details?id=com.example.risultati", started(main).getDataString());

        Fragment serieA = opens(main, "Serie A", PortadillaListFragment.class);
        // The same fragment class serves different sections; the menu item's id tells them apart.
        assertEquals("serie-a", ((PortadillaListFragment) serieA).getMenuItem().getId());

        // Another app's item opens the store and leaves the section shown and checked (the no-select list).
        AppHarness.selectMenuItem(main, "FC Inter News TV");
        assertEquals("market://details?id=com.example.fcinternews.tv", started(main).getDataString());
        // The fragment from Serie A must still be the same instance, not a new one.
        assertSame(serieA, shown(main));
        assertEquals("Serie A", MainMenuTest.checkedRow(main));

        assertEquals(GuideActivity.class.getName(), opensActivity(main, "Guida all'app").getComponent().getClassName());
        Intent mail = opensActivity(main, "redazione@fcinternews.example");
        // The started intent wraps the real one in EXTRA_INTENT; the inner intent carries
        // ACTION_SENDTO, and its scheme-specific part is the address.
        Intent write = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, write.getAction());
        assertEquals("redazione@fcinternews.example", write.getData().getSchemeSpecificPart());
        assertEquals(GazzanetWebViewActivity.class.getName(), opensActivity(main, "Termini e condizioni").getComponent().getClassName());
        assertEquals("market://details?id=es.telvaro.gazzanet", opensActivity(main, "Valuta l'app").getDataString());

        AppHarness.selectMenuItem(main, "Privacy");
        // Privacy shows a list dialog; choosing the first entry opens the in-app web view.
        androidx.appcompat.app.AlertDialog privacy = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = privacy.getListView();
        choices.performItemClick(choices.getChildAt(0), 0, choices.getItemIdAtPosition(0));
        ShadowLooper.idleMainLooper();
        assertEquals(GazzanetWebViewActivity.class.getName(), started(main).getComponent().getClassName());

        // Logged in, Accedi offers logout in a dialog; it is dismissed so the session stays for
        // the back-press checks.
        AppHarness.selectMenuItem(main, "Accedi");
        Dialog logout = ShadowDialog.getLatestDialog();
        assertTrue(logout.isShowing());
        assertTrue(AppHarness.texts(logout.getWindow().getDecorView()).contains("Esci"));
        logout.dismiss();

        // Back: first the open drawer closes, then home opens, then the app ends.
        opens(main, "Serie A", PortadillaListFragment.class);
        // Lets the drawer and the fragment transaction finish before the state is read.
        AppHarness.settle(main);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        AppHarness.openDrawer(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer and keeps the section.
        main.onBackPressed();
        AppHarness.settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(main) instanceof PortadillaListFragment);
        // The second back press leaves a section for Home and checks the Home row again.
        main.onBackPressed();
        AppHarness.settle(main);
        assertTrue(shown(main) instanceof EMTabsFragment);
        assertEquals("Home", MainMenuTest.checkedRow(main));
        assertFalse(main.isFinishing());
        // From Home, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Selects the item and asserts its fragment class and that no activity was started; the item
     * name is the failure message.
     */
    private static Fragment opens(Activity main, String item, Class<? extends Fragment> screen) {
        AppHarness.selectMenuItem(main, item);
        Fragment shown = shown(main);
        assertEquals(item, screen, shown.getClass());
        assertNull(item, shadowOf(main).getNextStartedActivity());
        return shown;
    }

    /**
     * Asserts the shown fragment is the same instance after the tap, then returns the intent that
     * was started.
     */
    private static Intent opensActivity(Activity main, String item) {
        Fragment before = shown(main);
        AppHarness.selectMenuItem(main, item);
        assertSame(item, before, shown(main));
        return started(main);
    }

    private static Fragment shown(Activity main) {
        // Reads whatever fragment the container currently holds, or null if it is empty.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Intent started(Activity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails with a clear message rather than a NullPointerException when no activity was
        // started.
        if (intent == null) throw new AssertionError("no activity started");
        return intent;
    }
}
