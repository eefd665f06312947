/*
 * Sets up Glide's caches when Glide starts. The memory cache is an LRU cache sized to one eighth
 * of the heap limit. The disk cache is 100 MB in a "glide" folder under the external cache
 * directory. Manifest module parsing is turned off.
 */
package com.calrelix.oa.memory;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

@GlideModule
public class MyGlideModule extends AppGlideModule {

    private static final String TAG = "MyGlideModule";
    private int memorySize = (int) (Runtime.getRuntime().maxMemory() / 8);//最大内存的1/8

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //定义图片内存缓存大小
        builder.setMemoryCache(new LruResourceCache(memorySize));
        //定义硬盘缓存，100M的磁盘缓存空间
        int DISK_CACHE_SIZE = 1024*1024*100;
        // getExternalCacheDir returns null when external storage is unavailable; the resulting
        // exception is printed and Glide keeps its default disk cache.
        try {
            File externalCacheDir = context.getExternalCacheDir();
            builder.setDiskCache(new DiskLruCacheFactory(externalCacheDir.getPath(), "glide", DISK_CACHE_SIZE));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
