/*
 * Exposes one JavaScript-callable method that asks the Java runtime to run garbage collection;
 * Runtime.gc is only a request, so the call may free nothing and gives no result back.
 */
package com.calrelix.oa.memory;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class MemoryManager extends ReactContextBaseJavaModule {
    private static final String TAG = "MemoryManager";
    private ReactApplicationContext mContext;

    public MemoryManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void clearMemory(){
        // 通过Runtime类进行垃圾回收
        Runtime.getRuntime().gc();
    }
}
