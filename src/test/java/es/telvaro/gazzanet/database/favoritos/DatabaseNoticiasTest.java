/*
 * Exercises the static favourite helpers of DatabaseNoticias against a database opened before each
 * test and closed after it. toggle_fav answers with one of three flags, and checkFavorito and
 * getFavCount read back what it wrote.
 */
package es.telvaro.gazzanet.database.favoritos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The favourites' rules as DatabaseNoticias writes them: a toggle stores an article or removes the stored one, and
 * once 400 are stored a new one is refused while a stored one can still be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseNoticiasTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseNoticias db;

    @Before
    public void open() {
        db = new DatabaseNoticias(context);
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void toggleStoresThenRemovesAndRefusesAnArticleWithoutId() {
        NoticiaItem article = article("1001");
        // The JSON string is stored along with the item; this test does not check its content.
        assertEquals(DatabaseNoticias.FAV_ADDED, DatabaseNoticias.toggle_fav(context, db, article, "{\"id\":\"1001\"}"));
        assertTrue(DatabaseNoticias.checkFavorito(db, article));
        assertEquals(DatabaseNoticias.FAV_NOT_ADDED, DatabaseNoticias.toggle_fav(context, db, article, "{\"id\":\"1001\"}"));
        assertFalse(DatabaseNoticias.checkFavorito(db, article));

        // An item with an empty id gets FAV_NOT_ADDED, the same flag as a removal. Only the count
        // staying at 0 tells the two apart.
        assertEquals(DatabaseNoticias.FAV_NOT_ADDED, DatabaseNoticias.toggle_fav(context, db, article(""), "{}"));
        assertEquals(0, DatabaseNoticias.getFavCount(db));
    }

    @Test
    public void atTheCapANewArticleIsRefusedAndAStoredOneCanStillBeRemoved() {
        // The ids a0 to a399 fill exactly 400 entries.
        for (int i = 0; i < 400; i++) {
            assertEquals(DatabaseNoticias.FAV_ADDED, DatabaseNoticias.toggle_fav(context, db, article("a" + i), "{}"));
        }
        // At the cap a new id gets MAX_FAV_IN_DATABASE_FLAG instead of being stored, and the count
        // stays at 400.
        assertEquals(DatabaseNoticias.MAX_FAV_IN_DATABASE_FLAG, DatabaseNoticias.toggle_fav(context, db, article("new"), "{}"));
        assertEquals(400, DatabaseNoticias.getFavCount(db));

        // Removing a0 brings the count from 400 to 399, so new is accepted on the next line and
        // the count returns to 400.
        assertEquals(DatabaseNoticias.FAV_NOT_ADDED, DatabaseNoticias.toggle_fav(context, db, article("a0"), "{}"));
        assertEquals(DatabaseNoticias.FAV_ADDED, DatabaseNoticias.toggle_fav(context, db, article("new"), "{}"));
        assertEquals(400, DatabaseNoticias.getFavCount(db));
    }

    private static NoticiaItem article(String id) {
        NoticiaItem item = new NoticiaItem();
        item.setId(id);
        item.setTitulo("Articolo " + id);
        return item;
    }
}
