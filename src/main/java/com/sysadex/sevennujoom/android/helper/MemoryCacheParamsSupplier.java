/*
 * Supplies Fresco's bitmap memory cache limits, sized from the app memory class that
 * ActivityManager reports. Each get call recomputes them.
 */
package com.sysadex.sevennujoom.android.helper;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

	private ActivityManager activityManager;

	public MemoryCacheParamsSupplier(ActivityManager activityManager) {
		this.activityManager = activityManager;

	}

	/**
	 * The memory class in megabytes is turned into bytes. Below 32 MB the cache gets 4 MB and
	 * below 64 MB it gets 6 MB; otherwise it gets a quarter, or 8 MB on Gingerbread and older. A
	 * memory class of 64 gives 16 MB; 48 gives 6 MB.
	 */
	private int calculateCacheSize() {
		int MAX_MEM_CAHE_SIZE = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);

		Logger.debug("Fresco", "max cache size:" + MAX_MEM_CAHE_SIZE);

		int MINI_MEM_CACHE_SIZE_SMALL = 4194304;

		int MINI_MEM_CACHE_SIZE_NORMAL = 6291456;
		int MAX_MEM_CAHE_SIZE_BOUNDARY_NORMAL = 67108864;

		int MAX_MEM_CAHE_SIZE_BOUNDARY_SMALL = 33554432;

		if (MAX_MEM_CAHE_SIZE < MAX_MEM_CAHE_SIZE_BOUNDARY_SMALL) {
			return MINI_MEM_CACHE_SIZE_SMALL; // 4M
		} else if (MAX_MEM_CAHE_SIZE < MAX_MEM_CAHE_SIZE_BOUNDARY_NORMAL) {
			return MINI_MEM_CACHE_SIZE_NORMAL; // 6M
		} else {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
				return 8388608;
			} else {
				return MAX_MEM_CAHE_SIZE / 4;
			}
		}
	}

	@Override
	public MemoryCacheParams get() {
		return getMemoryCacheParams();
	}

	public MemoryCacheParams getMemoryCacheParams() {
		MemoryCacheParams memoryCacheParams = null;

		// Lollipop and above keep fewer cache entries
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Eviction queue size, eviction queue entries and per-entry size are
			// Integer.MAX_VALUE, so only total bytes and entry count limit the cache.
			memoryCacheParams = new MemoryCacheParams(calculateCacheSize(), 56, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
		} else {
			memoryCacheParams = new MemoryCacheParams(calculateCacheSize(), 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
		}

		return memoryCacheParams;
	}
}
