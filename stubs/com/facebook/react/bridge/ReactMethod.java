// Stand-in for React Native's ReactMethod: see README.md.
package com.facebook.react.bridge;

/** Marks a module method that the JS side may call. */
public @interface ReactMethod {
}
