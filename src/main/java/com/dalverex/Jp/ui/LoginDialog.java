/*
 * Runs a login and reports it to an OnLoginListener. The first constructor shows the login dialog,
 * whose buttons send an SMS code, log in by phone or start a TapTap login. The second constructor
 * skips the UI and posts a role login at once. Every path ends in login, which posts through
 * Dialogs.post. On success it stores the token, closes any dialog and tells the listener. Only
 * phone and TapTap logins also show the float button and start play-time reporting.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalverex.Jp.Listeners.CallBack;
import com.dalverex.Jp.Listeners.OnFloatLintener;
import com.dalverex.Jp.Listeners.OnLoginListener;
import com.dalverex.Jp.service.FloatViewService;
import com.dalverex.Jp.utils.LogUtil;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.dalverex.Jp.utils.dalverexUtil;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.TapLoginHelper;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login by phone number and SMS code, or by TapTap when the stored taptapLoginSwitch is "1". A
 * login stores the token and the account in LoginMemory, answers the listener, shows the float
 * button and starts play-time reporting. The second constructor logs a role in with the stored
 * token, without a dialog.
 */
public class LoginDialog {
    private final Activity mActivity;
    private final OnLoginListener mOnLoginListener;
    /**
     * Set only by the dialog constructor. It stays null for a role login, as do mFloatView and
     * mAlertDialog.
     */
    private OnFloatLintener mOnFloatLintener;
    private FloatView mFloatView;
    private AlertDialog mAlertDialog;
    private EditText et_phone, et_code;

    public LoginDialog(Activity activity, OnLoginListener onLoginListener, OnFloatLintener onFloatLintener,
                       FloatViewService floatViewService, FloatView floatView) {
        this.mActivity = activity;
        this.mOnLoginListener = onLoginListener;
        this.mOnFloatLintener = onFloatLintener;
        this.mFloatView = floatView;
        LogUtil.k("LoginDialog floatViewService==" + floatViewService);
        initUi();
    }

    public LoginDialog(Activity activity, String roleId, OnLoginListener onLoginListener) {
        this.mActivity = activity;
        this.mOnLoginListener = onLoginListener;
        HashMap<String, String> params = dalverexUtil.getInstance().gameParams(activity);
        params.put("roleId", roleId);
        // A null autoLogin means only the token is stored, with no float button and no play-time
        // reporting afterwards.
        login(dalverexUtil.getInstance().RoleLogin, params, null);
    }

    private void initUi() {
        mAlertDialog = Dialogs.show(mActivity, "dialog_login", false);
        et_phone = Dialogs.find(mActivity, mAlertDialog, "et_phone");
        et_code = Dialogs.find(mActivity, mAlertDialog, "et_code");
        Button btn_getcode = Dialogs.find(mActivity, mAlertDialog, "btn_getcode");
        Button btn_login = Dialogs.find(mActivity, mAlertDialog, "btn_login");
        Button btn_taptap = Dialogs.find(mActivity, mAlertDialog, "btn_taptap");
        btn_getcode.setOnClickListener(v -> sendCode());
        btn_login.setOnClickListener(v -> phoneLogin());
        // Any stored value other than "1", including no value at all, hides the TapTap button.
        if ("1".equals(preferences().getString("taptapLoginSwitch", ""))) {
            btn_taptap.setOnClickListener(v -> tapLogin());
        } else {
            btn_taptap.setVisibility(View.GONE);
        }
    }

    private SharedPreferences preferences() {
        return mActivity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
    }

    private void sendCode() {
        String phone = et_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = dalverexUtil.getInstance().gameParams(mActivity);
        params.put("mobile", phone);
        // Posted without the stored token. Whatever the reply's code, the server's msg is shown as
        // a toast; a reply with no msg only logs the exception.
        OkhttpUtil.post(dalverexUtil.getInstance().get_Phone_code, params, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Toast.makeText(mActivity, new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void phoneLogin() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and nothing
        // is sent.
        if (phone.isEmpty() || code.isEmpty()) {
            Toast.makeText(mActivity, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = dalverexUtil.getInstance().gameParams(mActivity);
        params.put("mobile", phone);
        params.put("code", code);
        login(dalverexUtil.getInstance().Phone_Login, params, "1");
    }

    private void tapLogin() {
        TapLoginHelper.startTapLogin(mActivity, new TapLoginHelper.LoginCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                HashMap<String, String> params = dalverexUtil.getInstance().gameParams(mActivity);
                params.put("kid", token.kid);
                params.put("mac_key", token.macKey);
                params.put("openid", TapLoginHelper.getCurrentProfile().openid);
                params.put("name", TapLoginHelper.getCurrentProfile().name);
                login(dalverexUtil.getInstance().Tap_Login, params, "2");
            }

            @Override
            public void onLoginError(String msg) {
                // A failed TapTap login leaves the dialog open for another try and reports the
                // message to the listener.
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                mOnLoginListener.onLoginFailed(msg);
            }
        });
    }

    /**
     * Posts a login request. autoLogin is what Float_Dialog reads to show the account: "1" a
     * phone login, "2" a TapTap login, null a role login (the account stays as it was).
     */
    private void login(String url, HashMap<String, String> params, String autoLogin) {
        // A refusal or network error skips all of this. Dialogs.post shows a toast, onLoginFailed
        // gets the message and the dialog stays open.
        Dialogs.post(mActivity, url, params, data -> {
            // If any field read below is missing, getString throws and Dialogs.post reports a data
            // error as a failure. For example, a phone-login reply without mobile fails before
            // commit, so no token is stored.
            String token = data.getString("access_token");
            String uid = data.getString("uid");
            SharedPreferences.Editor editor = preferences().edit().putString("access_token", token);
            if ("1".equals(autoLogin)) {
                editor.putString("Auto_login", "1").putString("Phone_Num", data.getString("mobile"));
            } else if ("2".equals(autoLogin)) {
                editor.putString("Auto_login", "2").putString("TapTapName", data.getString("name"));
            }
            // commit writes synchronously, so the token is already in LoginMemory when the
            // listener runs and can be read from there.
            editor.commit();
            // Null for a role login, which shows no dialog.
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
            mOnLoginListener.onLoginSuccessful(token, uid);
            if (autoLogin != null) {
                // Both the binder and the view must have been passed in; otherwise the login goes
                // on without a float button.
                if (mOnFloatLintener != null && mFloatView != null) {
                    mOnFloatLintener.showFloat(mFloatView);
                }
                // Reporting starts with the new uid. Account switching stops it again by passing
                // null and false.
                dalverexUtil.getInstance().updateGametime(uid, mActivity, true);
            }
        }, mOnLoginListener::onLoginFailed);
    }
}
