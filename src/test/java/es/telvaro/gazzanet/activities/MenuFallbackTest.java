/*
 * Makes the menu fetch fail, seeds a saved menu under MENU_JSON and launches the app. The drawer
 * must then be filled from the saved copy. Home must still load its list from the address in that
 * copy and be the checked row.
 */
package es.telvaro.gazzanet.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import es.telvaro.gazzanet.AppHarness;
import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.data.PersistentData;
import standin.StandInServer;

/** Job 3's fallback: when the menu can't be fetched, the copy saved from the last fetch (MENU_JSON) fills the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuFallbackTest {

    @Test
    public void theSavedMenuIsUsedWhenTheMenuCannotBeFetched() {
        // This endpoint answers 503 for the menu path alone and returns null for every other path.
        AppHarness.server().addEndpoint((method, host, path, query, body) ->
                path.equals("/app/menu-android.json") ? new StandInServer.Response(503, "text/plain", "down") : null);
        // Seeded before launch: a tabs item wrapping the home list, plus a section whose name only
        // this saved copy uses, so seeing that name proves the copy was read.
        PersistentData.setString(RuntimeEnvironment.getApplication(), "MENU_JSON", "{\"items\":["
                + "{\"id\":\"tabs-portada\",\"name\":\"Home\",\"actionType\":\"tabs\",\"titleNav\":\"logo\",\"children\":["
                + "{\"id\":\"portada\",\"name\":\"Home\",\"actionType\":\"portada\",\"adModel\":\"portada\","
                + "\"urlJSON\":\"http://xml2.newsportal.example/fragments/www.articlehub.example/j/json/homepage.json\"}]},"
                + "{\"id\":\"serie-a\",\"name\":\"Serie A (salvata)\",\"actionType\":\"noticias\"}]}");

        Activity main = AppHarness.startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHarness.waitUntil("the saved menu", () -> AppHarness.texts(main.findViewById(R.id.menu_listview)).contains("Serie A (salvata)"));
        // Home's list comes from the urlJSON inside the saved copy, so this checks that the copy's
        // child items are used too.
        AppHarness.waitUntil("the home list", () -> AppHarness.texts(main.getWindow().getDecorView())
                .contains("Inter, Valtorta prepara il turno: tre cambi per la trasferta di Bergamo"));

        // Only the two top-level items get rows, followed by the version row the app appends;
        // Home's child has no row of its own.
        assertEquals(List.of("Home", "Serie A (salvata)", "1.0 (1)"), MainMenuTest.drawerRows(main));
        assertEquals("Home", MainMenuTest.checkedRow(main));
    }
}
