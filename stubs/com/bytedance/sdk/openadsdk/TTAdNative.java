// Stand-in for the CSJ (Pangle) ad SDK's ad loader (the real SDK cannot be had here): every load
// fills with a local reward video, unless a test sets noFillCode.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdNative {
    /** When not 0, loads answer onError(noFillCode, noFillMessage) instead of an ad. */
    public static volatile int noFillCode = 0;
    public static volatile String noFillMessage;

    TTAdNative() {
    }

    /** Delivers on the main looper onRewardVideoAdLoad(ad) then onRewardVideoCached(ad), or onError. */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        Log.d("TTAdSdk", "loadRewardVideoAd codeId=" + adSlot.codeId);
        Handler main = new Handler(Looper.getMainLooper());
        int code = noFillCode;
        if (code != 0) {
            String message = noFillMessage;
            main.post(() -> listener.onError(code, message));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        main.post(() -> listener.onRewardVideoAdLoad(ad));
        main.post(() -> listener.onRewardVideoCached(ad));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
