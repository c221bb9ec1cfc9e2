// Stand-in for the AppLog (Rangers analytics) SDK (the real SDK cannot be had here): keeps the
// configuration it was started with and sends nothing anywhere.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static volatile boolean encryptAndCompress = true;
    private static volatile InitConfig config;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.d("AppLog", "init appId=" + initConfig.appId + " channel=" + initConfig.channel
                + " encryptAndCompress=" + encryptAndCompress);
    }
}
