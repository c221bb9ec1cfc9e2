package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.dalverex.Jp.Listeners.CallBack;
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.dalverex.Jp.utils.dalverexUtil;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an SDK layout in the SDK's dialog style, as the other SDK dialogs do, and posts the
 * requests of the SDK's own panels.
 */
class Dialogs {

    static AlertDialog show(Activity activity, String layout, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity, MResource.getIdByName(activity, "style", "AlertDialog_PopupWindow"))
                .setView(LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", layout), null))
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }

    static <T> T find(Activity activity, AlertDialog dialog, String id) {
        return (T) dialog.findViewById(MResource.getIdByName(activity, "id", id));
    }

    interface DataListener {
        void onData(JSONObject data) throws JSONException;
    }

    interface FailListener {
        void onFail(String msg);
    }

    /**
     * Posts with the stored token. Code "1" hands on the data; a refusal or a network error shows
     * a toast and hands on its message.
     */
    static void post(Activity activity, String url, Map<String, String> params, DataListener onData, FailListener onFail) {
        OkhttpUtil.postHeader(url, dalverexUtil.authHeader(activity), params, new CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                fail("网络连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("code"))) {
                        onData.onData(jsonObject.getJSONObject("data"));
                    } else {
                        fail(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fail("数据错误");
                }
            }

            private void fail(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                onFail.onFail(msg);
            }
        });
    }
}
