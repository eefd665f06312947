// Stand-in for React Native's ReactActivity: see README.md.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().createReactContext();
        // Only builds the context and logs the name; React Native also renders that component in a
        // view.
        Log.i("ReactNative", "Running application " + getMainComponentName());
    }
}
