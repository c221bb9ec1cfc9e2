/*
 * Opens the settings panel and fills it from a getUserInfo request with the masked mobile and
 * whether real-name verification is done.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.Jp.utils.dalverexUtil;

/**
 * The settings panel: the account's masked mobile and its real-name state.
 */
public class Person_setting_Dialog {

    public Person_setting_Dialog(Activity activity) {
        AlertDialog dialog = Dialogs.show(activity, "dialog_person_setting", false);
        ImageView img_back = Dialogs.find(activity, dialog, "img_back");
        TextView tv_mobile = Dialogs.find(activity, dialog, "tv_mobile");
        TextView tv_realname = Dialogs.find(activity, dialog, "tv_realname");
        img_back.setOnClickListener(v -> dialog.dismiss());
        // The failure handler does nothing. Dialogs.post already shows the toast, and the panel
        // keeps its layout text.
        Dialogs.post(activity, dalverexUtil.getInstance().getUserInfo, dalverexUtil.getInstance().gameParams(activity), data -> {
            tv_mobile.setText("手机号：" + dalverexUtil.changPhoneNumber(data.getString("mobile")));
            // Only "1" counts as verified; any other value shows as unverified.
            tv_realname.setText("1".equals(data.getString("is_real_name")) ? "已实名认证" : "未实名认证");
        }, msg -> {
        });
    }
}
