// Stand-in for the Reyun tracking SDK (the real SDK cannot be had here): once started with an app
// key it hands out a device id made here, and sends nothing anywhere.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Tracking {
    private static String generatedId;
    private static String deviceId = "";

    public static synchronized void preInit(Context context, String appKey) {
        Log.d("Tracking", "preInit appKey=" + appKey);
    }

    public static synchronized void initWithKeyAndChannelId(Application application, InitParameters parameters) {
        if (parameters == null || parameters.appKey == null || parameters.appKey.isEmpty()) {
            Log.d("Tracking", "init skipped: no app key");
            return;
        }
        if (generatedId == null) {
            generatedId = UUID.randomUUID().toString();
        }
        deviceId = generatedId;
        Log.d("Tracking", "init appKey=" + parameters.appKey + " channel=" + parameters.channelId);
    }

    /** "" until initialised with an app key, then the same id every time; never null. */
    public static synchronized String getDeviceId() {
        return deviceId;
    }

    public static synchronized void exitSdk() {
        deviceId = "";
    }
}
