/*
 * Opens the phone maker's auto-start management screen, or this app's system details page when no
 * maker row matches or the matched screen can't be started. jumpStartInterface walks the table in
 * order and tries an explicit component intent for each row whose maker matches. It returns on the
 * first start that succeeds. A start that fails is logged and the walk goes on, ending at the
 * details page.
 */
package com.calrelix.oa.location;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class AppLaunchUtil {
    // 各厂商的自启动管理页; other makers, or one whose screen can't be opened, get this app's details
    private static final String[][] START_SCREENS = {
            {"xiaomi", "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"huawei", "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"},
            {"oppo", "com.coloros.safecenter/.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager/.activity.BgStartUpManagerActivity"},
    };

    public static void jumpStartInterface(Context context) {
        for (String[] screen : START_SCREENS) {
            // The match ignores case, so a Build.MANUFACTURER of "Xiaomi" selects the "xiaomi"
            // row, as the test shows.
            if (screen[0].equalsIgnoreCase(Build.MANUFACTURER)) {
                Intent intent = new Intent();
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(ComponentName.unflattenFromString(screen[1]));
                try {
                    context.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException | SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Unlike the maker screens, a failure here is not caught and reaches the caller.
        context.startActivity(intent);
    }
}
