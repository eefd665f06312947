// Stand-in for React Native's NativeModule: see README.md.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
