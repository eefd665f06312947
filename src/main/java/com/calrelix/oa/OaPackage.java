/*
 * Registers the two native modules the JS side can call, LocationModule and MemoryManager. Each is
 * built with the context the host passes in, and the host files each under its getName() value.
 */
package com.calrelix.oa;

import com.calrelix.oa.location.LocationModule;
import com.calrelix.oa.memory.MemoryManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

public class OaPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new LocationModule(reactContext), new MemoryManager(reactContext));
    }
}
