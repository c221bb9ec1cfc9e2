package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import com.dalverex.Jp.Listeners.OnLogOutListener;
import com.dalverex.Jp.dalverexSDK;
import com.dalverex.Jp.utils.dalverexUtil;

/**
 * Asks to confirm switching account. Confirm forgets the login, stops play-time reporting, hides
 * the float button and reports "101" to the given listener and to the game's logout listener.
 */
public class Change_acount_dialog {

    public Change_acount_dialog(Activity activity, OnLogOutListener onLogOutListener) {
        AlertDialog dialog = Dialogs.show(activity, "dialog_change_account", false);
        Button btn_confirm = Dialogs.find(activity, dialog, "btn_confirm");
        Button btn_cancel = Dialogs.find(activity, dialog, "btn_cancel");
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_confirm.setOnClickListener(v -> {
            activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).edit().remove("access_token").commit();
            dalverexUtil.getInstance().updateGametime(null, activity, false);
            dalverexSDK.getInstance().hideFloatingView();
            dialog.dismiss();
            onLogOutListener.click("101", "切换账号");
            if (dalverexSDK.mOnLogOutListener != null) {
                dalverexSDK.mOnLogOutListener.click("101", "切换账号");
            }
        });
    }
}
