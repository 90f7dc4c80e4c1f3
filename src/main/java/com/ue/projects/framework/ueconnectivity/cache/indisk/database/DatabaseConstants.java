package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

/**
 * Names in the persistent cache database.
 */
public class DatabaseConstants {

    /**
     * A new table must also be added to tables, or an upgrade will not drop it.
     */
    public static final String TABLE_CACHE = "cachetable";

    /**
     * Every table of the database; an upgrade drops them all before recreating the schema.
     */
    public static final String[] tables = {TABLE_CACHE};
}
