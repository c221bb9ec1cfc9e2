// Stand-in for the CSJ (Pangle) ad SDK's entry point (the real SDK cannot be had here): start
// succeeds once init was given a config with an app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();
    private static volatile TTAdConfig config;
    private static volatile boolean initSuccess;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        initSuccess = false;
        Log.d("TTAdSdk", "init appId=" + (adConfig == null ? null : adConfig.appId));
    }

    /** Answers on the main looper: success() if init had a config with an app id, else fail(). */
    public static void start(Callback callback) {
        TTAdConfig current = config;
        boolean ok = current != null && current.appId != null && !current.appId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                initSuccess = true;
                callback.success();
            } else {
                callback.fail(4000, current == null ? "TTAdSdk.init was not called" : "app id is empty");
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
