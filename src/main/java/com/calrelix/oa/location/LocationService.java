/*
 * Runs as a foreground service that, each time it is started, emits a location event to JavaScript
 * on a new thread and then sets an exact wakeup alarm to start itself again after the stored
 * interval. The repeating chain depends on UserInfoManager holding user info. onDestroy cancels
 * the pending alarm, so stopping the service ends the chain. The notification built in onCreate
 * keeps the service in the foreground.
 */
package com.calrelix.oa.location;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.calrelix.oa.MainActivity;
import com.calrelix.oa.R;
import com.calrelix.oa.common.UserInfoManager;

public class LocationService extends Service {
    private static final String TAG = "LocationService";
    private static final String ID = "channel_1";
    private static final String NAME = "考勤服务";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG,"onCreate");
        createForegroundNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start and stop intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG,"onStartCommand");
        // The emit runs off the main thread; sendLocation returns early when no module context
        // exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationModule.sendLocation();
            }
        }).start();
        // A restart after the process died finds no user info, so no interval: the chain ends.
        if (UserInfoManager.getInstance().getUserInfo() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // 开启定时提醒:
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Throws NumberFormatException if the stored interval is not an integer; "60000" schedules
        // the next start one minute from now.
        int interval = Integer.parseInt(UserInfoManager.getInstance().getUserInfo().interval);
        long triggerAtMillis = SystemClock.elapsedRealtime() + interval;
        Intent i = new Intent(this, LocationService.class);
        // Request code 0 and the same explicit intent make this PendingIntent equal to the one
        // cancelAlarm builds, so the cancel matches it.
        PendingIntent pi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pi = PendingIntent.getForegroundService(this, 0, i, 0);
        }else {
            pi = PendingIntent.getService(this, 0, i, 0);
        }

        // ELAPSED_REALTIME_WAKEUP counts time since boot, sleep included, and wakes the device;
        // setting an alarm for an equal PendingIntent replaces the earlier one, so only one
        // restart is pending.
        am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pi);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"onDestroy");
        cancelAlarm();
        super.onDestroy();
    }


    /**
     * 取消定时提醒
     */
    private void cancelAlarm() {
        Intent intent = new Intent(this, LocationService.class);
        PendingIntent pi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pi = PendingIntent.getForegroundService(this, 0, intent, 0);
        }else {
            pi = PendingIntent.getService(this, 0, intent, 0);
        }
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
    /**
     * Creates the notification channel on Android 8.0 and later, where notifications need one,
     * then calls startForeground with id 1, which a service started through startForegroundService
     * must do soon after starting.
     */
    private void createForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(ID, NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(NAME);

            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(NAME);
        builder.setContentText("这是考勤服务");
        builder.setWhen(System.currentTimeMillis());
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent intent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);
        Notification notification = builder.build();
        startForeground(1, notification);
    }
}
