package com.sysadex.sevennujoom.frescosupport;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The last still pictures shown, by url: a view that loads the url again shows the cached one
 * behind it meanwhile. Bounded by bytes (an eighth of the memory the app may use).
 */
public class ImageMemoryCache {

    private static ImageMemoryCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageMemoryCache() {
        // maxMemory() is a long and LruCache takes an int, hence the cap. With 512 MB allowed, the
        // bound is 64 MB.
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sizes are in bytes to match maxBytes; a drawable without a bitmap counts as 1,
                // so it still takes a slot.
                return value.getBitmap() != null ? value.getBitmap().getByteCount() : 1;
            }
        };
    }

    public static synchronized ImageMemoryCache getInstance() {
        if (instance == null) {
            instance = new ImageMemoryCache();
        }
        return instance;
    }

    public BitmapDrawable get(String url) {
        return url == null ? null : cache.get(url);
    }

    public void put(String url, BitmapDrawable drawable) {
        if (url != null && drawable != null) {
            cache.put(url, drawable);
        }
    }

    public void remove(String url) {
        if (url != null) {
            cache.remove(url);
        }
    }
}
