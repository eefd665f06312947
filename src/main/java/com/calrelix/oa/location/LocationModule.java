/*
 * Gives React Native JavaScript its location helpers: checking whether GPS or network location is
 * on, opening system settings, storing user info with an interval and starting or stopping
 * LocationService, and emitting timestamp events. startLocationService must run first for the
 * service to repeat, because LocationService reads the interval from UserInfoManager. The
 * constructor also keeps the context in a static field so sendLocation can emit from the receiver
 * and the service.
 */
package com.calrelix.oa.location;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calrelix.oa.common.UserInfoManager;

public class LocationModule extends ReactContextBaseJavaModule {
    private static final String TAG = "LocationModule";
    private ReactApplicationContext mContext;
    /**
     * Overwritten by every constructor call, so events go through the most recently built module's
     * context; it stays null until a module exists.
     */
    private static ReactApplicationContext mStaticContext;
    private static final String EVENT_LOCATION_INFO = "event_location_info";

    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        mStaticContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void checkLocationService(final Promise promise){
        LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        //gps
        boolean gpsAvailble = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络
        boolean networkAvailble = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if either provider is on; for example GPS off and network on resolves true.
        promise.resolve(gpsAvailble || networkAvailble);
    }

    @ReactMethod
    public void setLoactionService(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is needed because the activity is started from an application context rather
        // than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        }catch (ActivityNotFoundException e){
            // If no location settings screen exists, the same intent is retried with the general
            // settings action; a second failure is only printed.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                mContext.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void startLocationService(String userInfoJson, String interval){
        // A null or empty interval skips everything, so no user info is stored and the service is
        // not started.
        if(!TextUtils.isEmpty(interval)) {
            UserInfo userInfo = JSON.parseObject(userInfoJson, UserInfo.class);
            // The interval argument replaces any interval in the JSON; LocationService parses it
            // with Integer.parseInt as milliseconds, so it must be a whole number such as "60000".
            userInfo.interval=interval;
            UserInfoManager.getInstance().setUserInfo(userInfo);
            Intent intent = new Intent(mContext, LocationService.class);
            // From Android 8.0 this must be startForegroundService, and the service meets that by
            // calling startForeground in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
        }

    }

    @ReactMethod
    public void stopLocationService(){
        Intent intent = new Intent(mContext, LocationService.class);
        mContext.stopService(intent);
    }

    /**
     * Static so the receiver and service can call it without a module instance; with no
     * LocationModule yet it drops the event. JS receives the current epoch milliseconds as a string.
     */
    public static void sendLocation(){
        Log.e("LocationService","sendLocation");
        if (mStaticContext == null) {
            return;
        }
        mStaticContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(EVENT_LOCATION_INFO, System.currentTimeMillis()+"");
    }

    @ReactMethod
    public void goAppLaunch(){
        AppLaunchUtil.jumpStartInterface(mContext);
    }

    @ReactMethod
    public void goAppInfo(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
        intent.setData(Uri.parse("package:" + AmsGlobalHolder.getPackageName()));
        mContext.startActivity(intent);
    }
}
