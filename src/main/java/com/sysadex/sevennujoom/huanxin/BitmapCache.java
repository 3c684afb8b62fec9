/*
 * Holds one process-wide LRU cache of bitmaps keyed by URL string. getInstance creates it lazily
 * under a lock, and getBitmap and putBitmap then read and write it.
 */
package com.sysadex.sevennujoom.huanxin;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {
    private static BitmapCache instance = null;
    private LruCache<String, Bitmap> cache = null;

    private BitmapCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Capacity is one eighth of the VM's maximum heap in bytes, and sizeOf also counts bytes,
        // so the units match; a 256 MB heap gives a 32 MB cache.
        int cacheSize = (int) (maxMemory / 8L);

        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    public Bitmap putBitmap(String url, Bitmap bitmap) {
        return cache.put(url, bitmap);
    }

}
