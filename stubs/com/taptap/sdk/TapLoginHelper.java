// Stand-in for the TapTap sign-in SDK (the real SDK cannot be had here): signing in makes a local
// player with a fresh token instead of asking TapTap.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class TapLoginHelper {
    private static volatile String clientId;
    private static volatile AccessToken currentToken;
    private static volatile Profile currentProfile;

    public static void init(Context context, String tapClientId) {
        clientId = tapClientId;
        Log.d("TapLogin", "init clientId=" + tapClientId);
    }

    /** null until someone has signed in. */
    public static AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /** Answers on the main looper; fails when init was not given a client id. */
    public static void startTapLogin(Activity activity, LoginCallback callback) {
        String id = clientId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.isEmpty()) {
                callback.onLoginError("TapTap not initialised");
                return;
            }
            String openid = UUID.randomUUID().toString().replace("-", "");
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
            currentProfile = new Profile("Tap玩家" + openid.substring(0, 6), openid);
            currentToken = token;
            callback.onLoginSuccess(token);
        });
    }

    public static void logout() {
        currentToken = null;
        currentProfile = null;
    }

    public interface LoginCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginError(String msg);
    }
}
