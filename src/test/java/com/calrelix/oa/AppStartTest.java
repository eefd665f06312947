/*
 * Starts the app the way a launch does and checks that the host then holds both native modules.
 * start() is shared with the other test classes so they can get the modules. The host's context
 * must still be null beforehand, because it is built only when MainActivity is created.
 */
package com.calrelix.oa;

import static org.junit.Assert.*;

import com.calrelix.oa.location.LocationModule;
import com.calrelix.oa.memory.MemoryManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Launches MainActivity; the JS side takes the modules from the context that the host made. */
    public static ReactApplicationContext start() {
        ReactNativeHost host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        assertNull(host.getCurrentReactContext());
        // setup() runs onCreate, which makes the host build its context and modules.
        Robolectric.buildActivity(MainActivity.class).setup();
        return host.getCurrentReactContext();
    }

    @Test
    public void mainActivityStartsTheHostWithBothModules() {
        ReactApplicationContext context = start();
        assertTrue(context.getNativeModule("LocationModule") instanceof LocationModule);
        assertTrue(context.getNativeModule("MemoryManager") instanceof MemoryManager);
    }
}
