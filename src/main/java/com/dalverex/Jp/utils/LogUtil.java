package com.dalverex.Jp.utils;

import android.util.Log;

/**
 * The SDK's log. initSDK switches it with the stored "ifdebug" flag; errors are always logged.
 */
public class LogUtil {
    private static final String TAG = "game_sdk";
    public static boolean isDebug = true;

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void k(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
