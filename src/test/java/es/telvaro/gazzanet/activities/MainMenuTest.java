/*
 * Launches the app, waits for the home list, opens the drawer and reads every row in order. It
 * checks which row is checked, Home's tabs, and the toolbar showing the logo without a title. It
 * also checks side effects of loading the menu: the saved MENU_JSON copy, the version-check
 * request and two configuration values. drawerRows and checkedRow are shared with the other drawer
 * tests.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.configuration.Configuration;
import es.telvaro.gazzanet.data.PersistentData;

/** Job 3: the edition's menu reaching the drawer (MainContainerActivity, ParseMenuTask, MenuParser, MenuFragment). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    /**
     * A path relative to the directory the tests run in; the file is read at the end and compared
     * with what the app saved.
     */
    private static final String MENU_FILE = "stubs/server/data/config.app-cdn.example/app/menu-android.json";

    @Test
    public void theMenuFillsTheDrawerAndOpensHome() throws Exception {
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Home's list is loaded only after the menu has been parsed, so waiting for its heading
        // also waits for the drawer.
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains("Ultime notizie"));
        AppHarness.openDrawer(main);
        AppHarness.show(main, "menu-drawer");

        // Every row the menu asks for, in order, the app's version last; "Abbonati" is of a type the app doesn't take.
        assertEquals(List.of("Home", "Sezioni", "Prima pagina", "Serie A", "Video", "Campionati", "La tua app",
                "Pagina iniziale", "Squadre del cuore", "Siti affiliati", "Notifiche", "Accedi", "Classifica",
                "Match center", "Informazioni", "Guida all'app", "Scrivi alla redazione", "redazione@fcinternews.example",
                "Privacy", "Termini e condizioni", "Valuta l'app", "Le nostre app", "FC Inter News TV", "Redazione",
                "FC Inter News, testata di esempio", "1.0 (1)"), drawerRows(main));
        // Home is checked because the app opens it at start.
        assertEquals("Home", checkedRow(main));

        // Home's tabs, on the start tab, under the edition's logo without a title.
        TabLayout tabs = main.findViewById(R.id.tabs_fragment_tablayout);
        // Home opens on its Home tab, one of exactly two tabs.
        assertEquals("Home", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals(2, tabs.getTabCount());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Either a null or an empty title counts as no title.
        assertTrue(toolbar.getTitle() == null || toolbar.getTitle().length() == 0);
        assertTrue(main.findViewById(R.id.logo_cabecera).isShown());

        // The saved copy must equal the served file exactly, decoded as UTF-8; the fallback test
        // feeds a copy like this back in.
        assertEquals(new String(Files.readAllBytes(Paths.get(MENU_FILE)), "UTF-8"), PersistentData.getString(main, "MENU_JSON"));
        // Loading the menu also fetches the version rules for this edition.
        assertTrue(AppHarness.server().getRequests().contains("GET versions.example/control-versiones/android/fc-inter/version.json"));
        // These configuration values come from the fetched menu data.
        assertEquals("http://www.portal.example/privacy.html", Configuration.getInstance().getPrivacyUrl());
        assertEquals("?app=android", Configuration.getInstance().getParametrosUrlWeb());
    }

    /** The texts of the drawer's rows, top to bottom, scrolling through the list as a user does. */
    static List<String> drawerRows(Activity main) {
        // Only laid-out rows exist as children, so each position is scrolled into view before its
        // texts are read.
        ListView list = main.findViewById(R.id.menu_listview);
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < list.getCount(); position++) {
            // setSelection scrolls the list, and idling the main looper runs the layout that
            // creates the row.
            list.setSelection(position);
            ShadowLooper.idleMainLooper();
            // Child indices count from the first visible row: with rows 5 to 12 on screen,
            // position 7 is child 2. A row that is still not laid out is skipped.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row != null) rows.addAll(AppHarness.texts(row));
        }
        // Scrolls back to the top, so later checks see the list as it was at the start.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        return rows;
    }

    /** The name of the drawer's checked row. */
    static String checkedRow(Activity main) {
        ListView list = main.findViewById(R.id.menu_listview);
        // With nothing checked the position is -1, getItemAtPosition gives null and getName
        // throws, which fails the test.
        return ((MenuItem) list.getItemAtPosition(list.getCheckedItemPosition())).getName();
    }
}
