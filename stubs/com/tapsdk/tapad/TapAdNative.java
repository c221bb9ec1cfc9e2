// Stand-in for the TapAd SDK's ad loader (the real SDK cannot be had here): every load fills with
// a local reward video, unless a test sets noFillCode.
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TapAdNative {
    /** When not 0, loads answer onError(noFillCode, noFillMessage) instead of an ad. */
    public static volatile int noFillCode = 0;
    public static volatile String noFillMessage;

    TapAdNative() {
    }

    /** Delivers on the main looper onRewardVideoAdLoad(ad) then onRewardVideoCached(ad), or onError. */
    public void loadRewardVideoAd(AdRequest request, RewardVideoAdListener listener) {
        Log.d("TapAdSdk", "loadRewardVideoAd spaceId=" + request.spaceId);
        Handler main = new Handler(Looper.getMainLooper());
        int code = noFillCode;
        if (code != 0) {
            String message = noFillMessage;
            main.post(() -> listener.onError(code, message));
            return;
        }
        TapRewardVideoAd ad = new TapRewardVideoAd();
        main.post(() -> listener.onRewardVideoAdLoad(ad));
        main.post(() -> listener.onRewardVideoCached(ad));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TapRewardVideoAd ad);

        void onRewardVideoCached(TapRewardVideoAd ad);
    }
}
