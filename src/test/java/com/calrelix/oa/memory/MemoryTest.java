/*
 * Checks the memory module and the app's Glide setup. clearMemory must let an object that is only
 * weakly reachable be collected. Glide.get must build a disk cache in a "glide" folder under the
 * external cache directory and a memory cache one eighth the size of the maximum heap.
 */
package com.calrelix.oa.memory;

import static org.junit.Assert.*;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.calrelix.oa.AppStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {
    @Test
    public void clearMemoryCollectsWeaklyReachableObjects() {
        MemoryManager memoryManager = (MemoryManager) AppStartTest.start().getNativeModule("MemoryManager");
        // The new Object has no strong reference, so only a garbage collection can clear the
        // reference.
        WeakReference<Object> reference = new WeakReference<>(new Object());
        memoryManager.clearMemory();
        assertNull(reference.get());
    }

    @Test
    public void glideAppliesMyGlideModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Glide glide = Glide.get(context);
        // Glide's clearDiskCache throws on the main thread, so it runs on a new thread that is
        // joined before the check.
        Thread clear = new Thread(glide::clearDiskCache);
        clear.start();
        clear.join();
        assertTrue(new File(context.getExternalCacheDir(), "glide").isDirectory());
        LruResourceCache memoryCache = ReflectionHelpers.getField(glide, "memoryCache");
        // For example, a 512 MB maximum heap gives a 64 MB memory cache.
        assertEquals(Runtime.getRuntime().maxMemory() / 8, memoryCache.getMaxSize());
    }
}
