// Stand-in for the OAID (MSA) SDK's entry point (the real SDK cannot be had here): it reports that
// this device does not support OAID, so callers keep their default id.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** Always answers "not supported": the listener gets OnSupport(false, null) on the main looper. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (isLogOn) {
            Log.d("MdidSdk", "OAID is not supported by this stand-in");
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(false, null));
        }
        return -1;
    }
}
