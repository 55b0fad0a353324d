package com.zaltavan.library.log;

import android.content.Context;
import android.os.Looper;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The app's cache: the files under the internal and external cache folders, where the image
 * loader keeps its disk cache too. The settings page shows its size and the clear-cache entries
 * empty it.
 */
public class CacheManager {

    private static CacheManager instance;

    private long cacheSize = -1;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Measures the cache folders again.
     */
    public void calculateCacheSize(Context context) {
        long size = FileUtils.getLength(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += FileUtils.getLength(external);
        }
        cacheSize = size;
    }

    /**
     * The size last measured, as text (e.g. "1.50MB"); measured first if it never was.
     */
    public String getCacheSize(Context context) {
        if (cacheSize < 0) {
            calculateCacheSize(context);
        }
        return ConvertUtils.byte2FitMemorySize(cacheSize);
    }

    /**
     * Empties the cache folders and, on the main thread, the image loader's memory cache.
     */
    public void clearCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
        FileUtils.deleteAllInDir(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            FileUtils.deleteAllInDir(external);
        }
        calculateCacheSize(context);
    }
}
