package es.telvaro.gazzanet.database.favoritos;

/**
 * Schema of the favourites database. The id column is the primary key, so inserting an id already
 * stored fails with a constraint error, which DatabaseNoticias turns into a removal.
 */
public class DatabaseNoticiasConfiguration {

    /**
     * Version 1 schema. A later change also needs a statement group in DB_UPGRADES, or existing
     * installs keep the old table. tiene_video holds a flag as an integer, since SQLite has no
     * boolean type.
     */
    public static final String[] creates = {
            "CREATE TABLE " + DatabaseNoticiasConstants.TABLE_FAVORITOS_NOTICIAS + " ("
                    + "id TEXT PRIMARY KEY, "
                    + "seccion TEXT, "
                    + "cintillo TEXT, "
                    + "titular TEXT, "
                    + "authr TEXT, "
                    + "fecha TEXT, "
                    + "multimedia_url TEXT, "
                    + "tiene_video INTEGER, "
                    + "tipo_elemento TEXT, "
                    + "item_url TEXT, "
                    + "id_kaltura TEXT, "
                    + "item_json TEXT)"
    };
}
