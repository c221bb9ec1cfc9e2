package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

/**
 * A minor's play time for today is up. The dialog cannot be cancelled; its button closes the
 * game.
 */
public class Nonage_Dialog {

    public Nonage_Dialog(Activity activity) {
        AlertDialog dialog = Dialogs.show(activity, "dialog_nonage", false);
        Button btn_exit = Dialogs.find(activity, dialog, "btn_exit");
        btn_exit.setOnClickListener(v -> {
            dialog.dismiss();
            activity.finishAffinity();
        });
    }
}
