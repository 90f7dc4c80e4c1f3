package com.ue.projects.framework.ueconnectivity.cache.indisk;

import android.content.Context;

import com.ue.projects.framework.ueconnectivity.cache.StringCache;
import com.ue.projects.framework.ueconnectivity.cache.indisk.database.Database;

/**
 * String cache kept in the "persistentcache.db" SQLite file, so entries survive the process. A
 * null context means there is no database to read or write: reads give nothing and writes are
 * dropped.
 */
public class PersistentStringsCache implements StringCache {

    @Override
    public String getString(Context context, String path) {
        if (context == null) {
            return null;
        }
        // The application context is passed on, so no activity context reaches the database.
        return Database.getInstance(context.getApplicationContext()).getString(path);
    }

    @Override
    public void putString(Context context, String path, String data, Long timeModified, Boolean recycle) {
        if (context == null) {
            return;
        }
        // A null time is stored as 0, which getLastTimeModified reports as no time. A null recycle
        // is stored as false.
        Database.getInstance(context.getApplicationContext()).putString(path, data,
                timeModified != null ? timeModified : 0L, recycle != null && recycle);
    }

    @Override
    public long getLastTimeModified(Context context, String path) {
        if (context == null) {
            return 0;
        }
        return Database.getInstance(context.getApplicationContext()).getLastTimeModified(path);
    }
}
