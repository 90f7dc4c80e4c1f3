/*
 * Keeps drawables in memory in an LRU cache keyed by path, each wrapped in a VolatileObject
 * together with a modification time. The cache budget and each entry's cost are both counted in
 * kilobytes, so eviction stays consistent. A lookup that misses ends in a NullPointerException,
 * which is caught and turned into null for the image or 0 for the time. The Context and
 * serializable arguments are ignored.
 */
package com.ue.projects.framework.ueconnectivity.cache.inmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import com.ue.projects.framework.ueconnectivity.cache.ImageCache;

public class VolatileImagesCache implements ImageCache {
	private LruCache<String, VolatileObject<Drawable>> drawableCache;

	public VolatileImagesCache() {
		init();
	}

	private void init() {
		if (drawableCache == null) {
			// Heap limit in KB, of which one eighth is the budget: a 256 MB heap gives 262144 KB
			// and a 32768 KB cache.
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = maxMemory / 8;
			drawableCache = new LruCache<String, VolatileObject<Drawable>>(cacheSize) {
				@Override
				protected int sizeOf(String key, VolatileObject<Drawable> d) {
					if ((d.getData() instanceof BitmapDrawable) && (((BitmapDrawable) d.getData()).getBitmap() != null))
					{
						// Width times height times bytes per pixel, in KB: a 100x100 ARGB_8888
						// bitmap costs 40000/1024 = 39, while one under 1 KB counts as 0.
						return ((BitmapDrawable) d.getData()).getBitmap().getWidth() * ((BitmapDrawable) d.getData()).getBitmap().getHeight() * getBytesPerPixel(((BitmapDrawable) d.getData()).getBitmap().getConfig()) / 1024;
					}
					else {
						// Drawables without a bitmap are priced at 4 bytes per intrinsic pixel
						// plus 8 KB, so a drawable whose intrinsic sizes are both -1 costs 8.
						return (d.getData().getIntrinsicHeight() * d.getData().getIntrinsicWidth()) * 4 / 1024 + 8;
					}
				}
			};
		}
	}

	/**
	 * Any config not listed, including null, falls through to 1 byte per pixel.
	 */
	static int getBytesPerPixel(Bitmap.Config config) {
		if (config == Bitmap.Config.ARGB_8888) {
			return 4;
		}
		else if (config == Bitmap.Config.RGB_565) {
			return 2;
		}
		else if (config == Bitmap.Config.ARGB_4444) {
			return 2;
		}
		else if (config == Bitmap.Config.ALPHA_8) {
			return 1;
		}
		return 1;
	}

	public synchronized Drawable getImage(String path) {
		return this.getImage(null, path);
	}

	public synchronized void putImage(String path, Drawable d) {
		putImage(null, path, d, null, null);
	}

	@Override
	public Drawable getImage(Context c, String path) {
		if (drawableCache == null) {
			init();
		}
		try {
			return drawableCache.get(path).getData();
		}
		catch (NullPointerException e) {
			return null;
		}
	}

	@Override
	public void putImage(Context c, String path, Drawable d, Integer timemodified, Boolean serializable) {
		if (drawableCache == null) {
			init();
		}
		// A null modification time is stored as 0.
		drawableCache.put(path, new VolatileObject<Drawable>(d, timemodified != null ? timemodified : 0));
	}

	@Override
	public long getLastTimeModified(Context c, String path) {
		try {
			return drawableCache.get(path).getLastModificationTime();
		}
		catch (NullPointerException e) {
			return 0;
		}
	}
}
