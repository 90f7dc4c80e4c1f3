package com.ue.projects.framework.dfplibrary.dfpparse.database;

/**
 * Names in the ad timing database.
 */
public class DatabaseConstants {

    /**
     * This name is used both in the CREATE statement and in the tables list, so renaming it
     * changes both.
     */
    public static final String TABLE_TIMING = "timingtable";

    /**
     * Every table of the database; an upgrade drops them all before recreating the schema.
     */
    public static final String[] tables = {TABLE_TIMING};
}
