/*
 * Logs in before the app starts, then uses drawer screens to pick favourite teams, an affiliated
 * site and a start tab. It checks both the marks shown in each screen (through choices) and the
 * values written to the INIT_CONFIGURATION preferences. Back on Home it checks the tab order and
 * the selected tab, taps a picked tab and waits for its list request. After choosing a start tab
 * and pressing back, it checks that this tab is selected. choices, tabs and selectedTab read the
 * RecyclerView rows and the TabLayout.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/**
 * Job 14: favourite teams and affiliated sites (at most two of each) picked in SquadraSelectionFragment and
 * AffiliatiSelectionFragment become Home's first tabs, and the start tab chosen in InitialTabItemFragment opens first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalisationTest {

    @Test
    public void picksBecomeHomeTabsAndTheChosenTabOpensFirst() {
        // Starting the server first means the login and the app's start requests are answered by
        // the harness.
        AppHarness.server();
        AppHarness.login("tifoso@example.org", "curvanord");
        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains("Ultime notizie"));
        SharedPreferences stored = main.getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);

        AppHarness.selectMenuItem(main, "Squadre del cuore");
        assertEquals(List.of("Inter", "Milan", "Juventus", "Roma", "Napoli", "Lazio"), choices(main, false));
        // Three taps with a limit of two: the third is expected to be refused. Only the first two
        // picks are stored, as their ids joined by ';'.
        for (String team : List.of("Milan", "Roma", "Lazio")) AppHarness.tap(main.findViewById(R.id.list), team);
        AppHarness.show(main, "personal-teams");
        assertEquals(List.of("Milan", "Roma"), choices(main, true));
        assertEquals("102;104", stored.getString("SQUADRA_CUORE", null));

        AppHarness.selectMenuItem(main, "Siti affiliati");
        assertEquals(List.of("Nerazzurri Blog", "Rossoneri Live", "Giallorossi News", "Azzurri di Napoli"), choices(main, false));
        AppHarness.tap(main.findViewById(R.id.list), "Rossoneri Live");
        assertEquals(List.of("Rossoneri Live"), choices(main, true));
        // One affiliate picked, so a single id with no separator.
        assertEquals("23", stored.getString("AFFILIATI_SELECTED", null));

        AppHarness.selectMenuItem(main, "Home");
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView()).contains("Ultime notizie"));
        AppHarness.show(main, "personal-home");
        // The picks come before the default tabs, teams first and then affiliates, each in the
        // order picked.
        assertEquals(List.of("Milan", "Roma", "Rossoneri Live", "Home", "Calciomercato"), tabs(main));
        // Before a start tab is chosen, Home is still the tab selected.
        assertEquals("Home", selectedTab(main));
        AppHarness.tap(main.findViewById(R.id.tabs_fragment_tablayout), "Milan");
        // The tab's list is requested by the picked team's id, 102, as stored above.
        AppHarness.waitUntil("Milan's list", () -> AppHarness.server().getRequests()
                .contains("GET xml2.gazzanet.gazzettaobjects.it/fragments/www.gazzanetwork.it/j/json/102.json"));
        assertEquals("Milan", selectedTab(main));

        AppHarness.selectMenuItem(main, "Pagina iniziale");
        assertEquals(List.of("Milan", "Roma", "Rossoneri Live", "Home", "Calciomercato"), choices(main, false));
        // Home is shown as the current start tab.
        assertEquals(List.of("Home"), choices(main, true));
        AppHarness.tap(main.findViewById(R.id.list), "Calciomercato");
        assertEquals(List.of("Calciomercato"), choices(main, true));
        // The stored value is the tab's key, not its label.
        assertEquals("mercato", stored.getString("INITIAL_TAB", null));

        AppHarness.settle(main);
        main.onBackPressed();
        AppHarness.waitUntil("the home tabs", () -> main.findViewById(R.id.tabs_fragment_tablayout) != null);
        AppHarness.show(main, "personal-start-tab");
        // After going back, the chosen start tab opens first in place of Home.
        assertEquals("Calciomercato", selectedTab(main));
    }

    /** The names a selection screen lists, or only those marked as chosen. */
    static List<String> choices(Activity main, boolean chosenOnly) {
        // Only rows currently laid out as children are read, so rows scrolled off screen are not
        // counted.
        RecyclerView list = main.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as chosen when its select_image is visible.
            if (!chosenOnly || row.findViewById(R.id.select_image).getVisibility() == View.VISIBLE) {
                names.add(((TextView) row.findViewById(R.id.tab_name)).getText().toString());
            }
        }
        return names;
    }

    static List<String> tabs(Activity main) {
        TabLayout tabs = main.findViewById(R.id.tabs_fragment_tablayout);
        List<String> names = new ArrayList<>();
        // String.valueOf turns a tab with no text into "null" rather than throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names;
    }

    static String selectedTab(Activity main) {
        TabLayout tabs = main.findViewById(R.id.tabs_fragment_tablayout);
        // A position of -1 would make getTabAt return null, so a missing selection fails here with
        // a clear assertion.
        assertTrue(tabs.getSelectedTabPosition() >= 0);
        return String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }
}
