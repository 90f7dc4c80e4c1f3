/*
 * Keeps strings in memory in an LRU cache keyed by path, each wrapped with a modification time.
 * The cache is sized to one eighth of the heap in KB. A miss returns null for the string or 0 for
 * the time, by catching the NullPointerException from the absent entry.
 */
package com.ue.projects.framework.ueconnectivity.cache.inmemory;

import android.content.Context;

import androidx.collection.LruCache;

import com.ue.projects.framework.ueconnectivity.cache.StringCache;

public class VolatileStringsCache implements StringCache {
	private LruCache<String, VolatileObject<String>> stringCache;

	public VolatileStringsCache() {
		init();
	}

	private void init() {
		if (stringCache == null) {
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = maxMemory / 8;
			stringCache = new LruCache<String, VolatileObject<String>>(cacheSize) {
				@Override
				protected int sizeOf(String key, VolatileObject<String> s) {
					// Cost in KB is length times 8 over 1024 plus 8, so 2048 characters cost 16 +
					// 8 = 24.
					return s.getData().length() * 8 / 1024 + 8;
				}
			};
		}
	}

	/**
	 * Only these Context-free overloads lock on the instance; they delegate to the unsynchronized
	 * overrides.
	 */
	public synchronized String getString(String path) {
		return this.getString(null, path);
	}

	public synchronized void putString(String path, String d) {
		putString(null, path, d, null, null);
	}

	@Override
	public String getString(Context c, String path) {
		if (stringCache == null) {
			init();
		}
		try {
			return stringCache.get(path).getData();
		}
		catch (NullPointerException e) {
			return null;
		}
	}

	@Override
	public void putString(Context c, String path, String d, Long timemodified, Boolean serializable) {
		if (stringCache == null) {
			init();
		}
		// Unlike the image cache, the time is passed on as given, without mapping null to 0.
		stringCache.put(path, new VolatileObject<String>(d, timemodified));
	}

	@Override
	public long getLastTimeModified(Context c, String path) {
		try {
			return stringCache.get(path).getLastModificationTime();
		}
		catch (NullPointerException e) {
			return 0;
		}
	}
}
