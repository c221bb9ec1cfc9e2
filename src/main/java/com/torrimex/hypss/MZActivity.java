/*
 * Routes calls from Unity scripts to dalverexSDK for init, login, logout, role selection, payment
 * and the review page, and also opens two deep links directly. Every SDK call is wrapped in the
 * passed activity's runOnUiThread, so the Unity caller returns at once and the result arrives
 * later through a listener. Each listener turns its outcome into one flat string for a fixed A2U_*
 * method. Apart from the log tag, the methods share no state.
 */
package com.torrimex.hypss;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dalverex.Jp.Listeners.OnInitListener;
import com.dalverex.Jp.Listeners.OnLogOutListener;
import com.dalverex.Jp.Listeners.OnLoginListener;
import com.dalverex.Jp.Listeners.OnpayListener;
import com.dalverex.Jp.dalverexSDK;
import com.unity3d.player.UnityPlayer;

/**
 * Bridge between the Unity game and dalverexSDK. Results go back only through
 * UnityPlayer.UnitySendMessage to the object "(singleton) TapTapSDK", so that name and every A2U_*
 * method name must match the Unity side exactly.
 */
public class MZActivity extends UnityPlayerActivity {

    /**
     * Only the init and pay listeners and the old review jump log under this tag.
     */
    private static final String TAG = "mz muzi_sdk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void SDK_init(final Activity activity, String data) {
        // The SDK call is posted to the activity's UI thread, not run on the thread that called
        // this method from Unity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dalverexSDK.sdkInitialize(activity, new OnInitListener() {
                    @Override
                    public void Success() {
                        Log.d(TAG, "initSuccess: ");
                        // Init reports "1" for success and "2" for failure; payment uses "0" for
                        // failure instead.
                        UnityPlayer.UnitySendMessage("(singleton) TapTapSDK", "A2U_InitCallBack", "1");
                    }

                    @Override
                    public void Faile() {
                        Log.d(TAG, "initFaile: ");
                        UnityPlayer.UnitySendMessage("(singleton) TapTapSDK", "A2U_InitCallBack", "2");
                    }
                });
            }
        });
    }

    public void SDK_Login(final Activity activity, String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dalverexSDK.getInstance().Login(activity, new OnLoginListener() {
                    @Override
                    public void onLoginSuccessful(String ltoken, String uid) {
                        // Token and uid are joined with '|'; for example, token "abc" and uid "42"
                        // send "abc|42".
                        UnityPlayer.UnitySendMessage("(singleton) TapTapSDK", "A2U_LoginCallBack", ltoken + "|" + uid);
                    }

                    @Override
                    public void onLoginFailed(String msg) {
                        // A failed login goes to a different Unity method than success and carries
                        // only the raw message.
                        UnityPlayer.UnitySendMessage("(singleton) TapTapSDK", "A2U_LoginFailCallBack", msg);

                    }
                });
            }
        });
    }

    public void SDK_Logout(final Activity activity, String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logout posts nothing back to Unity; the listener's id and msg never reach the
                // game.
                dalverexSDK.getInstance().Logout(true, new OnLogOutListener() {
                    @Override
                    public void click(String id, String msg) {
                        id.equals("101");
                    }
                });
            }
        });

    }

    public void SDK_Xuanjue(final Activity activity, String serverid, String userid, String guid, String shiplevel,
                            String vipLevel, String username, String servername) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The seven role fields are forwarded in parameter order, and no result is sent
                // back to Unity.
                dalverexSDK.getInstance().SelectRole(serverid, userid, guid, shiplevel, vipLevel, username, servername);
            }
        });
    }

    public void SDK_Pay(final Activity activity, String sku, String cporderid, String cText) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The sku, CP order id and extra text go to the SDK unchanged, and the outcome
                // arrives in one of the two callbacks below.
                dalverexSDK.getInstance().Payment(activity, sku, cporderid, cText, new OnpayListener() {
                    @Override
                    public void success(String data) {
                        // Success and failure share A2U_PayCallBack, told apart by a status
                        // prefix; for example, data "x1" sends "1|x1" and a failure message "m"
                        // sends "0|m".
                        Log.d(TAG, "success: " + data); UnityPlayer.UnitySendMessage("(singleton) TapTapSDK","A2U_PayCallBack", "1|"+data);
                    }
                    @Override
                    public void failed(String msg) {
                        Log.d(TAG, "failed: " + msg); UnityPlayer.UnitySendMessage("(singleton) TapTapSDK","A2U_PayCallBack", "0|"+msg);

                    }
                });
            }
        });

    }

    public void joinQQGroup(Activity activity, String key) {
        Intent intent = new Intent();
        // The key is appended as-is after the already encoded k= parameter, so it is not escaped
        // here.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            activity.startActivity(intent);
            // This call runs on the calling thread, and "true" only means startActivity did not
            // throw, not that the group was joined.
            UnityPlayer.UnitySendMessage("(singleton) TapTapSDK", "A2U_joinQQGroupCallBack", "true");
        } catch (Exception e) {
            // Sent when startActivity throws, for example when no installed app handles the
            // scheme.
            UnityPlayer.UnitySendMessage("(singleton) TapTapSDK", "A2U_joinQQGroupCallBack", "false");

        }
    }

    public void openTapTap(final Activity activity, String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The review page is opened by the SDK with a fixed id.
                dalverexSDK.getInstance().openTapReview("280105");
            }
        });
    }

    //旧版本跳转方式
    public void openTapTap_old1(final Activity activity, String data) {
        Intent intent = new Intent();
        try {
            Log.d(TAG, "jumpToTap: ");
            intent.setData(Uri.parse("taptap://taptap.com/app?tab_name=review&app_id=280105"));
            // Failure here is only printed, so Unity receives no callback from this older jump.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
