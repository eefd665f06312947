// Stand-in for React Native's DeviceEventManagerModule: see README.md.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** The JS module that delivers events to the JS side's listeners. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
