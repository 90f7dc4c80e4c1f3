package com.ue.projects.framework.dfplibrary.dfpparse.database;

/**
 * Schema of the ad timing database: one row per section, ad unit type and position, so storing a
 * timing again for the same slot replaces its row.
 */
public class DatabaseConfiguration {

    /**
     * The container stores time gaps in seconds and show times in milliseconds since the epoch.
     */
    public static final String[] creates = {
            "CREATE TABLE " + DatabaseConstants.TABLE_TIMING + " ("
                    + "id_section TEXT, "
                    + "ad_unit_type TEXT, "
                    + "position INTEGER, "
                    + "time_gap INTEGER, "
                    + "last_time INTEGER, "
                    + "PRIMARY KEY (id_section, ad_unit_type, position))"
    };
}
