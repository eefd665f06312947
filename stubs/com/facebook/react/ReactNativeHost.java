// Stand-in for React Native's ReactNativeHost: see README.md.
package com.facebook.react;

import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/** Makes the context on the application, with the registered packages' native modules. */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactApplicationContext mReactContext;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected abstract List<ReactPackage> getPackages();

    /**
     * Builds the context once, synchronously, on the calling thread; React Native builds it in the
     * background.
     */
    public void createReactContext() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                    mReactContext.addNativeModule(module);
                    Log.i("ReactNative", "Created native module " + module.getName());
                }
            }
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }
}
