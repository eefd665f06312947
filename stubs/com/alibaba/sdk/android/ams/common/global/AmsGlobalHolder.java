// Stand-in for the Alibaba Cloud push SDK's AmsGlobalHolder: see README.md.
package com.alibaba.sdk.android.ams.common.global;

import android.app.ActivityThread;

public class AmsGlobalHolder {
    public static String getPackageName() {
        return ActivityThread.currentApplication().getPackageName();
    }
}
