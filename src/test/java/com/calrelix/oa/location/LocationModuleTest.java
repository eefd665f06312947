/*
 * Exercises LocationModule, taken from a started app, through Robolectric shadows. It covers
 * provider checks, the settings and auto-start screens, and the tracking chain from the module to
 * the foreground LocationService, its wakeup alarm and the JS event. Events are seen as
 * "ReactNativeJS" log lines written by the stubbed getJSModule proxy. Started activities and
 * services are read back from the application shadow's queues. UserInfoManager is process-wide, so
 * tests that depend on it set it first.
 */
package com.calrelix.oa.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.calrelix.oa.AppStartTest;
import com.calrelix.oa.MainActivity;
import com.calrelix.oa.common.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationModule module = (LocationModule) AppStartTest.start().getNativeModule("LocationModule");
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * Polls the log up to 100 times, 20 ms apart (about two seconds), instead of checking once. It
     * counts only emit calls for event_location_info whose value is a 13-digit number. The count
     * covers the whole test, so a second round waits for 2, not 1. Seeing more than count also
     * fails the assert.
     */
    private void awaitEvents(long count) throws InterruptedException {
        long seen = 0;
        for (int i = 0; i < 100 && seen < count; i++, Thread.sleep(20)) {
            seen = ShadowLog.getLogsForTag("ReactNativeJS").stream().filter(log ->
                    log.msg.matches("RCTDeviceEventEmitter\\.emit\\[event_location_info, \\d{13}]")).count();
        }
        assertEquals(count, seen);
    }

    /**
     * Each call removes a started activity intent from the shadow's queue and gives null when none
     * is left, so each assert must follow the call that started its activity.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void checkLocationServiceIsTrueWhenGpsOrNetworkIsOn() {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // Each row is {GPS on, network on, expected}: either provider alone gives true, and both
        // off gives false.
        for (boolean[] c : new boolean[][] {{true, false, true}, {false, true, true}, {false, false, false}}) {
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, c[0]);
            shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, c[1]);
            Object[] result = new Object[1];
            // The lambda serves as the Promise, and a one-slot array holds its value because a
            // lambda can't assign a local variable.
            module.checkLocationService(value -> result[0] = value);
            assertEquals(c[2], result[0]);
        }
    }

    @Test
    public void setLocationServiceFallsBackToGeneralSettings() {
        // Without activity checks, Robolectric records any started intent, so the first call shows
        // that the location-source screen is tried first.
        module.setLoactionService();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextActivity().getAction());
        // From here, starting an intent that does not resolve throws. Only ACTION_SETTINGS is made
        // to resolve, so the second call must fall back to it.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), new ResolveInfo());
        module.setLoactionService();
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());
    }

    @Test
    public void emptyIntervalStartsAndStoresNothing() {
        // Clears the shared user info first, so a null afterwards proves that an empty interval
        // stored nothing and started no service.
        UserInfoManager.getInstance().setUserInfo(null);
        module.startLocationService("{\"name\":\"Li\"}", "");
        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Starts tracking as the JS side does, then runs the service that the module started. */
    private ServiceController<LocationService> startTracking() {
        // A userId of 7 and a 60000 ms interval, which the next test reads back from
        // UserInfoManager.
        module.startLocationService("{\"userId\":7}", "60000");
        // The module only queues the service intent. Building the service with that intent, then
        // create and startCommand (flags 0, startId 1), runs it as the system would.
        return Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void startLocationServiceRunsTheForegroundServiceAndItsAlarmChain() throws Exception {
        ServiceController<LocationService> controller = startTracking();
        assertEquals(7, UserInfoManager.getInstance().getUserInfo().userId);
        assertEquals("60000", UserInfoManager.getInstance().getUserInfo().interval);
        // The service must have called startForeground with a channel_1 notification whose tap
        // opens MainActivity.
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("channel_1", notification.getChannelId());
        assertEquals("考勤服务", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        awaitEvents(1);
        // The first run sets an elapsed-realtime wakeup alarm one interval ahead: with the clock
        // at T, it triggers at T + 60000.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());

        // The alarm's time comes: it starts the service again, which sets the next alarm.
        SystemClock.sleep(60000);
        // Replays the alarm's PendingIntent as startId 2 on the same service instance.
        controller.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
        awaitEvents(2);
        // A single alarm, now due at the new T + 60000, shows the chain keeps exactly one pending
        // alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void stopLocationServiceEndsTheAlarmChain() {
        ServiceController<LocationService> controller = startTracking();
        module.stopLocationService();
        assertNotNull(shadowOf(app).getNextStoppedService());
        // destroy() is called by hand to run the service's teardown. After the stop request and
        // the teardown, no alarm may remain to restart the service.
        controller.destroy();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void serviceRestartedAfterProcessDeathStopsQuietly() {
        // Clears the module's mStaticContext by reflection and the user info, so both are null as
        // in a fresh process. sendLocation must return without failing, and a service started with
        // a bare intent must stop itself.
        ReflectionHelpers.setStaticField(LocationModule.class, "mStaticContext", null);
        UserInfoManager.getInstance().setUserInfo(null);
        LocationModule.sendLocation();
        assertTrue(shadowOf(Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get()).isStoppedBySelf());
    }

    @Test
    public void alarmBroadcastEmitsLocationEvent() throws Exception {
        // Sends the broadcast straight to AlarmReceiver. Idling the main looper delivers it, after
        // which one location event must be logged.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(app.getMainLooper()).idle();
        awaitEvents(1);
    }

    @Test
    public void goAppLaunchOpensTheMakersAutoStartScreenElseAppDetails() {
        // Robolectric records the Xiaomi intent without resolving it, so the maker screen counts
        // as opened. "Acme" matches no row and gets the details page.
        ShadowBuild.setManufacturer("Xiaomi");
        module.goAppLaunch();
        assertEquals("com.miui.securitycenter", nextActivity().getComponent().getPackageName());
        ShadowBuild.setManufacturer("Acme");
        module.goAppLaunch();
        assertAppDetailsOpened();
    }

    @Test
    public void goAppInfoOpensThisAppsDetails() {
        module.goAppInfo();
        assertAppDetailsOpened();
    }

    private void assertAppDetailsOpened() {
        Intent intent = nextActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data must be "package:" plus this app's package name.
        assertEquals("package:com.calrelix.oa", intent.getDataString());
    }
}
