package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

/**
 * Schema of the persistent cache database. The key column is the primary key, so storing a key
 * again replaces its row.
 */
public class DatabaseConfiguration {

    /**
     * The column names are part of the stored file. Changing them needs an upgrade, and an upgrade
     * drops every table listed in DatabaseConstants.tables.
     */
    public static final String[] creates = {
            "CREATE TABLE " + DatabaseConstants.TABLE_CACHE + " ("
                    + "id_item TEXT PRIMARY KEY, "
                    + "value TEXT, "
                    + "lasttimemodificatiion INTEGER, "
                    + "insertiontime INTEGER, "
                    + "recycle INTEGER)"
    };
}
