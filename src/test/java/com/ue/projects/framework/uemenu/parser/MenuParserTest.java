/*
 * Parses one menu JSON with a white list of action types, a no-select list and the custom extra
 * keys. The tests then check which items survive, how the kept items are linked and flagged, and
 * which extras and conf values they carry.
 */
package com.ue.projects.framework.uemenu.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The menu JSON as MainContainerActivity hands it over: its white list, its no-select list ("" and "link_app") and
 * the custom extras of R.array.menu_item_custom_extras.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuParserTest {

    /**
     * home has a podcast child outside the white list and a mercato child inside it. radio is
     * outside the white list but its child is inside it, sezioni has an empty action type, and
     * store and video test the selectable flag and the level.
     */
    private static final String MENU = """
            {"app":"fc-inter","version":"3","conf":{"exoplayer":"true","cols":2},
             "items":[
              {"id":"home","name":"Home","actionType":"portada","url_destacadas":"http://x.example/d.json","urlVideos":null,
               "children":[{"id":"podcast","actionType":"podcast"},{"id":"mercato","actionType":"noticias"}]},
              {"id":"sezioni","name":"Sezioni","actionType":"","elementType":17},
              {"id":"radio","actionType":"radio","children":[{"id":"inside-radio","actionType":"noticias"}]},
              {"id":"store","actionType":"link_app","selectable":true},
              {"id":"video","actionType":"noticias","selectable":false,"level":4}
             ]}
            """;

    private static final ArrayList<String> WHITE_LIST = new ArrayList<>(Arrays.asList("portada", "noticias", "link_app"));
    private static final ArrayList<String> NO_SELECT = new ArrayList<>(Arrays.asList("", "link_app"));
    private static final String[] EXTRAS = {"url_destacadas", "urlVideos", "urlVideos2"};

    @Test
    public void whiteListDropsItemsWithTheirChildrenAndKeepsHeaders() throws JSONException {
        MenuConfiguration menu = MenuParser.getMenuFromJSON(MENU, WHITE_LIST, NO_SELECT, EXTRAS);

        // podcast and radio are dropped, and radio's whitelisted child is dropped along with
        // radio. sezioni stays even though its empty action type is not in the white list, and the
        // unique list puts each kept child right after its parent.
        assertEquals(Arrays.asList("home", "mercato", "sezioni", "store", "video"), ids(menu.getAsUniqueList()));
        MenuItem mercato = menu.getItems().get(0).getChildren().get(0);
        // A kept child links back to its parent and gets level 1.
        assertEquals("home", mercato.getParent().getId());
        assertEquals(1, mercato.getLevel());
        assertEquals("true", menu.getConf().get("exoplayer"));
        // conf values are read as text, so the number 2 becomes "2".
        assertEquals("2", menu.getConf().get("cols"));
    }

    @Test
    public void noSelectListAndSelectableFlagDecideWhatStaysChecked() throws JSONException {
        List<MenuItem> items = MenuParser.getMenuFromJSON(MENU, WHITE_LIST, NO_SELECT, EXTRAS).getItems();

        MenuItem home = items.get(0), header = items.get(1), store = items.get(2), video = items.get(3);
        assertTrue(home.isSelectable() && home.isClickable());
        // The sezioni header is neither selectable nor clickable.
        assertFalse(header.isSelectable() || header.isClickable());
        // store's action type is in the no-select list, so it is not selectable despite its
        // selectable true, yet it stays clickable.
        assertFalse(store.isSelectable());
        assertTrue(store.isClickable());
        // video keeps its own selectable false and level 4 from the JSON.
        assertFalse(video.isSelectable());
        assertEquals(4, video.getLevel());
    }

    @Test
    public void customExtrasAreCopiedWhenPresent() throws JSONException {
        MenuItem home = MenuParser.getMenuFromJSON(MENU, WHITE_LIST, NO_SELECT, EXTRAS).getItems().get(0);

        assertEquals("http://x.example/d.json", home.getExtras().getString("url_destacadas"));
        // A key present with null and a key absent from the JSON both read back as null.
        assertNull(home.getExtras().getString("urlVideos"));
        assertNull(home.getExtras().getString("urlVideos2"));
    }

    @Test(expected = JSONException.class)
    public void aMenuWithoutItemsIsAnError() throws JSONException {
        // A menu with no items array makes the parser throw.
        MenuParser.getMenuFromJSON("{\"app\":\"fc-inter\"}", WHITE_LIST, NO_SELECT, EXTRAS);
    }

    private static List<String> ids(List<MenuItem> items) {
        List<String> ids = new ArrayList<>();
        for (MenuItem item : items) ids.add(item.getId());
        return ids;
    }
}
