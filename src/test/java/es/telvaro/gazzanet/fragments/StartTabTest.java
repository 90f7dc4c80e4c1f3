/*
 * Drives the launched app through the harness: after a login, it seeds the INIT_CONFIGURATION
 * preferences so that team 102 is both the favourite and the start tab. It then checks that the
 * home tabs put that team first and selected, and waits until the server has recorded the request
 * for the team's list. Unfavouriting the team from the "Squadre del cuore" screen must leave the
 * favourite as an empty string and remove the start-tab key. Going back must show only the
 * remaining tabs, with Home selected.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;

/**
 * The stored start tab (MainContainerActivity.updateInitialTab, EMTabsFragment): it opens first when the app starts,
 * and is forgotten when the team it names is no longer a favourite (onSquadrasChangeListener).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTabTest {

    @Test
    public void theStoredStartTabOpensFirstUntilItsTeamIsDropped() {
        AppHarness.server();
        AppHarness.login("tifosa@example.org", "curvasud");
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("INIT_CONFIGURATION", Context.MODE_PRIVATE);
        // apply() writes to disk later but updates the in-memory preferences at once, so the app
        // started on the next line already reads team 102 as favourite and start tab.
        stored.edit().putString("SQUADRA_CUORE", "102").putString("INITIAL_TAB", "102").apply();

        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the home tabs", () -> main.findViewById(R.id.tabs_fragment_tablayout) != null);
        // Waiting for the recorded GET of 102.json proves the team's tab loaded its own list, not
        // just that the tab strip exists.
        AppHarness.waitUntil("Milan's list", () -> AppHarness.server().getRequests()
                .contains("GET xml2.gazzanet.gazzettaobjects.it/fragments/www.gazzanetwork.it/j/json/102.json"));
        assertEquals(List.of("Milan", "Home", "Calciomercato"), PersonalisationTest.tabs(main));
        assertEquals("Milan", PersonalisationTest.selectedTab(main));

        AppHarness.selectMenuItem(main, "Squadre del cuore");
        AppHarness.tap(main.findViewById(R.id.list), "Milan");
        // The two keys end in different shapes: the favourite is kept as an empty string (not
        // null), while INITIAL_TAB is removed entirely, so both the getString and the contains
        // check are needed.
        assertEquals("", stored.getString("SQUADRA_CUORE", null));
        assertFalse(stored.contains("INITIAL_TAB"));

        AppHarness.settle(main);
        main.onBackPressed();
        // Back returns to the home screen, which rebuilds its tabs from the changed preferences;
        // waiting for the tab layout again makes the next assertions read the rebuilt strip.
        AppHarness.waitUntil("the home tabs", () -> main.findViewById(R.id.tabs_fragment_tablayout) != null);
        assertEquals(List.of("Home", "Calciomercato"), PersonalisationTest.tabs(main));
        assertEquals("Home", PersonalisationTest.selectedTab(main));
    }
}
