/*
 * Tunes Glide's caches at startup as a GlideModule: the memory cache and bitmap pool get 1.2 times
 * the sizes Glide computes for the device. The disk cache is a 100 MB LRU cache in a "Glide"
 * folder under the app's configured cache path, or under the system download cache directory if
 * that setup throws.
 */
package com.velbelia.tools.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.qualelin.server.kinclient.config.ConfigUtil;

/**
 * glide配置
 */
public class GlideConfig implements GlideModule {

    /**
     * 104,857,600 bytes, the maximum size of every disk cache set below.
     */
    public static int CACHE_SIZE_100_MEGABYTES = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // Both defaults are byte counts derived from the device's memory; scaling 20,000,000 by
        // 1.2 gives 24,000,000, and the int cast drops any fraction.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        //内存缓存为默认大小的1.2倍
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * defaultMemoryCacheSize)));
        //图片池为默认大小的1.2倍
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * defaultBitmapPoolSize)));

        //设置磁盘缓存100M
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, CACHE_SIZE_100_MEGABYTES));

        //自定义目录
        try {
            // The builder keeps only the last disk cache factory set, so this call or the fallback
            // below replaces the internal-cache setting above.
            String downloadDirectoryPath = ConfigUtil.FILE_CACHE;
            builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, "Glide", CACHE_SIZE_100_MEGABYTES));
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when reading the configured path or building the factory throws; it keeps
            // the same folder name and size but uses the system download cache directory.
            String downloadDirectoryPath = Environment.getDownloadCacheDirectory().getPath();
            //设置磁盘缓存100M
            builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, "Glide", CACHE_SIZE_100_MEGABYTES));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
