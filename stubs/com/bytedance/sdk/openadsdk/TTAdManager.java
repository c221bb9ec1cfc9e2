// Stand-in for the CSJ (Pangle) ad SDK's ad manager (the real SDK cannot be had here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
