// Stand-in for React Native's Promise: see README.md.
package com.facebook.react.bridge;

/** Hands a method's result back to the JS side. */
public interface Promise {
    /**
     * Has no reject methods, unlike React Native's Promise.
     */
    void resolve(Object value);
}
