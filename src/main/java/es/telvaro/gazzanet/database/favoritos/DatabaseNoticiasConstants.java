package es.telvaro.gazzanet.database.favoritos;

import java.util.Arrays;
import java.util.List;

/**
 * Names in the favourites database.
 */
public class DatabaseNoticiasConstants {

    /**
     * Used by both creates and tables, so renaming it here renames the table in both.
     */
    public static final String TABLE_FAVORITOS_NOTICIAS = "favoritos_noticias";

    /**
     * Every table of the database; a failed upgrade drops them all before recreating the schema.
     */
    public static final List<String> tables = Arrays.asList(TABLE_FAVORITOS_NOTICIAS);

    /**
     * One group of statements per schema version after the first; the database is still at
     * version 1, so there are none.
     */
    public static final String[][] DB_UPGRADES = {};
}
