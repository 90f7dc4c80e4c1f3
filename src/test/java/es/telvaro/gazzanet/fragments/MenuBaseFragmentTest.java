/*
 * Hosts MenuFragment in a minimal activity whose getMenuInformation hands the test's menuUrl to
 * loadMenuConfiguration, together with the lists ["tabs", "noticias"] and [""]. The first test
 * serves a menu and checks which items show, that the first tab is reported through
 * onMenuItemSelected, and that the GET was recorded. The second starts with the address unserved,
 * waits for the empty view, then serves the document and taps the empty text to load it again.
 */
package es.telvaro.gazzanet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import es.telvaro.gazzanet.AppHarness;

/**
 * The drawer loading its menu from an address (MenuBaseFragment.loadMenuConfiguration, GetMenuFromJSONAsyncTask),
 * through the connection MainApplication registers with UEMenuManager, and retrying from its empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuBaseFragmentTest {

    /** The address the host gives; each test uses its own, as served documents stay for the whole class. */
    static String menuUrl;

    /**
     * Four items with action types "tabs", "", "noticias" and "radio". The tests expect the first
     * three to be listed and the radio item to be left out.
     */
    private static final String MENU = """
            {"items":[
              {"id":"tabs-portada","name":"Home","actionType":"tabs","elementType":18},
              {"id":"sezioni","name":"Sezioni","actionType":"","elementType":17},
              {"id":"serie-a","name":"Serie A","actionType":"noticias"},
              {"id":"radio","name":"Radio","actionType":"radio"}]}
            """;

    /** A host as MainContainerActivity is one: it gives the drawer the menu's address when asked for it. */
    public static class Host extends AppCompatActivity implements MenuBaseFragment.MenuCallbacks {
        /**
         * Set in onCreate before the fragment is added, so it is ready when the drawer asks for
         * the menu.
         */
        MenuFragment menu;
        /**
         * Item ids in the order the drawer reported them.
         */
        final List<String> selected = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            menu = new MenuFragment();
            // commitNow attaches the fragment synchronously, so its view exists as soon as setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(container.getId(), menu).commitNow();
        }

        @Override
        public void getMenuInformation() {
            // menuUrl is read at call time, so a test must set it before building the activity.
            menu.loadMenuConfiguration(menuUrl, new ArrayList<>(Arrays.asList("tabs", "noticias")), new ArrayList<>(List.of("")));
        }

        @Override
        public void onMenuItemSelected(MenuItem item) {
            // After a load, the first test expects only the first tab's id here.
            selected.add(item.getId());
        }

        @Override
        public void onMenuLoaded(MenuConfiguration menuConfiguration) {
        }

        @Override
        public void onMenuClosed() {
        }

        @Override
        public void onMenuOpened() {
        }
    }

    @Test
    public void theMenuIsLoadedFromItsAddressAndItsFirstTabSelected() {
        menuUrl = "http://menu.test.example/menu.json";
        AppHarness.serve(menuUrl, MENU);
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        AppHarness.waitUntil("the menu", () -> AppHarness.texts(host.menu.getView()).contains("Serie A"));
        List<String> texts = AppHarness.texts(host.menu.getView());
        assertTrue(texts.containsAll(List.of("Home", "Sezioni")));
        assertFalse(texts.contains("Radio"));
        assertEquals(List.of("tabs-portada"), host.selected);
        // The harness records requests as method, host and path, without the scheme.
        assertTrue(AppHarness.server().getRequests().contains("GET menu.test.example/menu.json"));
    }

    @Test
    public void aFailedLoadIsRetriedFromTheEmptyView() {
        menuUrl = "http://menu.test.example/later.json";
        // Only the server is started: later.json is not served yet, so the first load fails.
        AppHarness.server();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AppHarness.waitUntil("the failed request", () -> AppHarness.server().getRequests().contains("GET menu.test.example/later.json"));
        String empty = host.getString(es.telvaro.gazzanet.R.string.menu_empty);
        AppHarness.waitUntil("the empty view", () -> AppHarness.texts(host.menu.getView()).contains(empty));

        // Serving must come before the tap, or the retry would fail the same way.
        AppHarness.serve(menuUrl, MENU);
        AppHarness.tap(host.menu.getView(), empty);

        AppHarness.waitUntil("the menu", () -> AppHarness.texts(host.menu.getView()).contains("Serie A"));
    }
}
