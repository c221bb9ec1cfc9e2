/*
 * Opens the wallet panel and shows the account's points from a getUserInfo request.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.Jp.utils.dalverexUtil;

/**
 * The points wallet: the account's points.
 */
public class Wallet_dialog {

    public Wallet_dialog(Activity activity) {
        AlertDialog dialog = Dialogs.show(activity, "dialog_wallet", false);
        ImageView img_back = Dialogs.find(activity, dialog, "img_back");
        TextView tv_jifen = Dialogs.find(activity, dialog, "tv_jifen");
        img_back.setOnClickListener(v -> dialog.dismiss());
        // On failure, Dialogs.post shows a toast and the empty handler leaves the panel with its
        // layout text.
        Dialogs.post(activity, dalverexUtil.getInstance().getUserInfo, dalverexUtil.getInstance().gameParams(activity),
                data -> tv_jifen.setText("积分：" + data.getString("jifen")), msg -> {
                });
    }
}
