// Stand-in for the TapAd SDK's entry point (the real SDK cannot be had here): keeps the
// configuration and asks its controller for the OAID, as the real one would.
package com.tapsdk.tapad;

import android.content.Context;
import android.util.Log;

public class TapAdSdk {
    private static volatile TapAdConfig config;

    public static void init(Context context, TapAdConfig tapAdConfig) {
        config = tapAdConfig;
        String oaid = tapAdConfig.customController == null ? null : tapAdConfig.customController.getDevOaid();
        Log.d("TapAdSdk", "init mediaId=" + tapAdConfig.mediaId + " channel=" + tapAdConfig.gameChannel
                + " oaid=" + oaid);
    }
}
