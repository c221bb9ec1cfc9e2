package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

/**
 * The account is banned or its login has expired: shows msg. The dialog cannot be cancelled;
 * its button closes the game.
 */
public class BannedDialog {

    public BannedDialog(Context context, String msg) {
        Activity activity = (Activity) context;
        AlertDialog dialog = Dialogs.show(activity, "dialog_banned", false);
        TextView tv_msg = Dialogs.find(activity, dialog, "tv_msg");
        Button btn_exit = Dialogs.find(activity, dialog, "btn_exit");
        tv_msg.setText(msg);
        btn_exit.setOnClickListener(v -> {
            dialog.dismiss();
            activity.finishAffinity();
        });
    }
}
