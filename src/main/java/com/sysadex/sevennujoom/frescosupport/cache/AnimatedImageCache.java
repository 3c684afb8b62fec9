/*
 * Keeps decoded animated images in one process-wide LRU cache keyed by url, made lazily on first
 * use; null urls and null images are ignored.
 */
package com.sysadex.sevennujoom.frescosupport.cache;

import android.util.LruCache;

import com.facebook.imagepipeline.image.CloseableAnimatedImage;

/**
 * The last decoded animated pictures, by url ({@link #MAX_ENTRIES} of them).
 */
public class AnimatedImageCache {

    public static final int MAX_ENTRIES = 20;

    private static AnimatedImageCache instance;

    /**
     * The cache is bounded by entry count, not bytes, because each entry has LruCache's default
     * size of 1. The 21st distinct url evicts the least recently used image.
     */
    private final LruCache<String, CloseableAnimatedImage> cache = new LruCache<>(MAX_ENTRIES);

    public static synchronized AnimatedImageCache getInstance() {
        if (instance == null) {
            instance = new AnimatedImageCache();
        }
        return instance;
    }

    public CloseableAnimatedImage get(String url) {
        return url == null ? null : cache.get(url);
    }

    public void put(String url, CloseableAnimatedImage image) {
        if (url != null && image != null) {
            cache.put(url, image);
        }
    }
}
