/*
 * Stores favourite news items in the local SQLite table favoritos_noticias, through an inner
 * SQLiteOpenHelper that creates and upgrades the schema. Callers must call open() before any query
 * and close() when done, because the instance methods use the db field that open() sets. Most
 * entry points are static wrappers that take an instance. toggle_fav caps the table at 400 rows
 * before adding, then inserts a flattened copy of the item plus its raw JSON, or deletes the item
 * if the insert hits a constraint. Listing rebuilds lightweight FavoritosItem objects from the
 * flat columns, while getFavItem reparses the stored JSON into a full item.
 */
package es.telvaro.gazzanet.database.favoritos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import es.telvaro.gazzanet.data.GazzanetMultimediaVideo;
import es.telvaro.gazzanet.data.favoritos.FavoritosItem;
import es.telvaro.gazzanet.parser.GazzanetParse;

import java.util.Iterator;

public class DatabaseNoticias {

    private static String TAG = "Database";

    private DBOpenHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Results of toggle_fav: FAV_ADDED means a new row was inserted, FAV_NOT_ADDED covers removal,
     * failure or an item with no id, and MAX_FAV_IN_DATABASE_FLAG means the add was refused
     * because the table is full.
     */
    public static final int FAV_ADDED = 1;
    public static final int FAV_NOT_ADDED = 0;
    public static final int MAX_FAV_IN_DATABASE_FLAG = -1;

    public DatabaseNoticias(Context _context) {
        // Database file name and schema version 1; raising the version makes the helper run
        // onUpgrade on the next open.
        dbHelper = new DBOpenHelper(_context, "NoticiasFavoritos.db", null, 1);
    }

    public void open() {
        try {
            db = dbHelper.getWritableDatabase();
            // Foreign key enforcement is switched on only for the writable connection; the
            // read-only fallback below skips it.
            db.execSQL("PRAGMA foreign_keys=ON;");
        } catch (SQLiteException e) {
            // If a writable connection fails, a read-only one is opened instead, so the write
            // methods then run against a read-only connection.
            db = dbHelper.getReadableDatabase();
        }
    }

    public void close() {
        db.close();
    }

    public boolean isOpen() {
        if (db == null) {
            return false;
        }
        return db.isOpen();
    }

    /**
     * A null instance gives FAV_NOT_ADDED. The 400 limit blocks only adding: with 400 rows, a new
     * item gets -1, while an item already stored is still deleted.
     */
    public static int toggle_fav(Context context, DatabaseNoticias db, CMSItem item, String jsonData) {
        int fav = FAV_NOT_ADDED;
        if (db != null) {
            if (db.isFavorito(item) == false && db.getFavCount() >= 400) {
                fav = MAX_FAV_IN_DATABASE_FLAG;
            } else {
                fav = db.toggle_Fav(context, item, jsonData);
            }
        }
        return fav;
    }

    private int toggle_Fav(Context context, CMSItem item, String jsonData) {
        ContentValues cv = new ContentValues();
        long result;

        if (item != null && TextUtils.isEmpty(item.getId()) == false) {
            // Null or empty text values are stored as empty strings; the id itself is known to be
            // non-empty here.
            cv.put("id", TextUtils.isEmpty(item.getId()) ? "" : item.getId());
            cv.put("seccion", TextUtils.isEmpty(item.getSectionId()) ? "" : item.getSectionId());
            cv.put("cintillo", TextUtils.isEmpty(item.getCintillo()) ? "" : item.getCintillo());
            cv.put("titular", TextUtils.isEmpty(item.getTitulo()) ? "" : item.getTitulo());
            // Only the first signature's name is kept as the author; no signatures gives an empty
            // string.
            cv.put("authr", (item.getFirmas() != null && item.getFirmas().size() > 0)
                    ? ((FirmaItem) item.getFirmas().get(0)).getName() : "");
            cv.put("fecha",
                    TextUtils.isEmpty(item.getPublishedAt()) ? "" : item.getPublishedAt("yyyy-MM-dd'T'HH:mm:ssZ"));

            String multimediaThumbnailImageUrl = "";
            // An image thumbnail's URL is preferred. If that is missing or empty, a
            // GazzanetMultimediaVideo thumbnail's image URL is used instead.
            if (item.getThumbnail() != null && item.getThumbnail() instanceof MultimediaImagen) {
                multimediaThumbnailImageUrl = ((MultimediaImagen) item.getThumbnail()).getUrl();
            }
            if (TextUtils.isEmpty(multimediaThumbnailImageUrl)) {
                if (item.getThumbnail() != null && item.getThumbnail() instanceof GazzanetMultimediaVideo) {
                    multimediaThumbnailImageUrl = ((GazzanetMultimediaVideo) item.getThumbnail()).getImageUrl();
                }
            }
            cv.put("multimedia_url", multimediaThumbnailImageUrl);

            // The video flag is set only for NoticiaItem instances with a main video,
            // independently of the thumbnail type checked for the Kaltura id.
            boolean isNoticiaWithVideo = item instanceof NoticiaItem && ((NoticiaItem) item).hasVideoPrincipal();
            String kalturaId = "";
            if (item.getThumbnail() != null && item.getThumbnail() instanceof MultimediaVideo) {
                kalturaId = item.getThumbnail().getId();
            }

            cv.put("id_kaltura", kalturaId);
            cv.put("tiene_video", isNoticiaWithVideo ? 1 : 0);
            cv.put("tipo_elemento", TextUtils.isEmpty(item.getType()) ? "" : item.getType());
            cv.put("item_url", item.getLink());
            cv.put("item_json", TextUtils.isEmpty(jsonData) ? "" : jsonData);


            try {
                // insertOrThrow raises a constraint conflict as an exception, and that exception
                // is what turns an insert into a removal.
                result = db.insertOrThrow(
                        "favoritos_noticias",
                        null,
                        cv
                );
            } catch (SQLiteConstraintException e) {
                // Already stored as favourite: toggling removes it
                result = -1;
                db.delete("favoritos_noticias",
                        "id=?", new String[]{item.getId()});
            } catch (SQLiteException e) {
                e.printStackTrace();
                // Any other SQLite error leaves the table unchanged and reports FAV_NOT_ADDED.
                result = -1;
            }
        }else{
            return FAV_NOT_ADDED;
        }
        cv.clear();
        // insertOrThrow returns the new row id, so a -1 here comes from the catch blocks.
        if (result == -1) {
            return FAV_NOT_ADDED;
        }
        return FAV_ADDED;
    }

    private boolean isFavorito(CMSItem item) {
        Cursor c = null;
        boolean fav = false;
        if (item != null) {
            try {
                // Matches on id only; any error is printed and treated as not favourite.
                c = db.query("favoritos_noticias", null, "id = ?",
                        new String[]{String.valueOf(item.getId())}, null, null, null);
                if (c != null && c.getCount() > 0) {
                    fav = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return fav;
    }

    public boolean updateFavJson(String id, String jsonData) {
        ContentValues values = new ContentValues();
        values.put("item_json", TextUtils.isEmpty(jsonData) ? "" : jsonData);
        // Returns true only if at least one row with that id was updated, so an unknown id gives
        // false. Null or empty JSON is stored as an empty string.
        int result = db.update("favoritos_noticias", values, "id = ?", new String[]{String.valueOf(id)});
        return (result > 0);
    }

    public CMSItem getFavItem(Context context, String id, String rulesString) {
        String jsonData = null;
        Cursor cursor = null;
        CMSItem favItem = null;
        try {
            // If more than one row matches, the JSON of the last row read wins.
            cursor = db.query("favoritos_noticias", new String[]{"item_json"}, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
            while (cursor.moveToNext()) {
                jsonData = cursor.getString(cursor.getColumnIndex("item_json"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        // Empty or missing JSON, including the case of an unknown id, returns null without calling
        // the parser.
        if (TextUtils.isEmpty(jsonData) == false) {
            favItem = GazzanetParse.newInstance().parseItem(context, jsonData, false, rulesString);
        }

        return favItem;
    }

    private CMSList getFav() {
        Cursor cursor = null;
        CMSList listaFavoritos = new CMSList();
        try {
            // item_json is left out of this query, so list entries carry only the flat
            // FavoritosItem fields; getFavItem returns the full item.
            cursor = db.query("favoritos_noticias", new String[]{"id",
            		"seccion", "cintillo", "titular",
            		"authr", "fecha", "multimedia_url",
            		"tiene_video", "tipo_elemento", "item_url", "id_kaltura"}, null, null, null, null, "fecha DESC");

            // On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
            	listaFavoritos.add(rowToFavoritosItem(cursor));
                cursor.moveToNext();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return listaFavoritos;
    }

    private int getFavCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            // count(*) yields one row, so the loop reads it once; if no row comes back, the count
            // stays 0.
            cursor = db.query("favoritos_noticias", new String[]{"count(*)"}, null, null, null, null, null);

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return count;
    }

    public static int getFavCount(DatabaseNoticias dbNoticias) {
        return dbNoticias.getFavCount();
    }

    public static CMSList getFavList(DatabaseNoticias dbNoticias) {
        return dbNoticias.getFav();
    }

    /**
     * The caller's list is emptied after its ids are deleted from the table.
     */
    public static void deleteFavoritosList(DatabaseNoticias dbNoticias, CMSList listaFavoritos) {
        dbNoticias.deleteMultipleFavoritosItems(listaFavoritos);
        listaFavoritos.clear();
    }

    private void deleteMultipleFavoritosItems(CMSList listaFavoritos) {
        if (listaFavoritos != null) {
            // Each item id is bound to its own placeholder
            java.util.List<String> ids = new java.util.ArrayList<>();
            java.util.List<String> placeholders = new java.util.ArrayList<>();
            for (Object favItem : listaFavoritos.getCMSList()) {
                // Each id goes into the selection arguments, one per placeholder; e.g. three items
                // give "id IN (?, ?, ?)" with three bound ids.
                ids.add(String.valueOf(((CMSItem) favItem).getId()));
                placeholders.add("?");
            }
            db.delete("favoritos_noticias",
                    "id IN (" + TextUtils.join(", ", placeholders) + ")",
                    ids.toArray(new String[0]));
        }
    }


    private void deleteFavoritoItem(FavoritosItem favoritosItem) {
        if (favoritosItem != null) {
            db.delete("favoritos_noticias",
            		"id=?", new String[]{String.valueOf(favoritosItem.getId())});
        }
    }

    private CMSItem rowToFavoritosItem(Cursor cur) {
    	// Column values are passed in the constructor's parameter order, which puts fecha before
    	// authr; tiene_video is read as an int and becomes true only when it is 1.
    	FavoritosItem favoritosItem = new FavoritosItem(
            cur.getString(cur.getColumnIndex("id")),
            cur.getString(cur.getColumnIndex("seccion")),
            cur.getString(cur.getColumnIndex("cintillo")),
            cur.getString(cur.getColumnIndex("titular")),
            cur.getString(cur.getColumnIndex("fecha")),
            cur.getString(cur.getColumnIndex("authr")),
            cur.getString(cur.getColumnIndex("multimedia_url")),
            cur.getInt(cur.getColumnIndex("tiene_video")),
            cur.getString(cur.getColumnIndex("tipo_elemento")),
            cur.getString(cur.getColumnIndex("item_url")),
            cur.getString(cur.getColumnIndex("id_kaltura"))
        );
    	return favoritosItem;
    }

    /**
     * Returns false instead of throwing when no instance is given.
     */
    public static boolean checkFavorito(DatabaseNoticias dbNoticias, CMSItem item) {
        if (dbNoticias != null) {
            return dbNoticias.isFavorito(item);
        }
        return false;
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // On first creation, each statement in the configured creates array runs in order.
            for (String create : DatabaseNoticiasConfiguration.creates) {
                db.execSQL(create);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                final String[][] DB_UPGRADES = DatabaseNoticiasConstants.DB_UPGRADES;
                int updates = DB_UPGRADES.length;
                // Only the last (newVersion - oldVersion) groups of DB_UPGRADES run, so the array
                // must end with the newest version's statements. E.g. with 5 groups and an upgrade
                // from 2 to 4, the loop runs indices 3 and 4. Empty statements are skipped.
                for (int i = updates - (newVersion - oldVersion); i < updates; i++) {
                    for (String update : DB_UPGRADES[i]) {
                        if (TextUtils.isEmpty(update) == false) {
                            db.execSQL(update);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure during the upgrade drops every listed table and rebuilds the schema,
                // so the stored favourites are lost.
                dropTables(db);
                onCreate(db);
            }
        }

        /**
         * Drops the known tables in the given SQLite database.
         *
         * @param db database
         */
        static void dropTables(SQLiteDatabase db) throws SQLiteException {
            // Each name in DatabaseNoticiasConstants.tables gets its own DROP TABLE IF EXISTS, so
            // tables that are already missing cause no error.
            Iterator iterator = DatabaseNoticiasConstants.tables.iterator();
            while (iterator.hasNext()) {
                db.execSQL("DROP TABLE IF EXISTS " + (String) iterator.next());
            }
        }
    }
}
