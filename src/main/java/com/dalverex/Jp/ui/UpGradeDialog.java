/*
 * Update prompt that its Builder creates from the dialog_upgrade layout in the SDK's popup style.
 * create fills in the description and wires the update button. It wires the cancel button only
 * when a cancel listener was given. Neither button dismisses the dialog on its own; each passes
 * the dialog to its listener, which decides whether to close it.
 */
package com.dalverex.Jp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalverex.Jp.utils.MResource;

/**
 * Update dialog. Without a cancel button it is forced: it cannot be cancelled and stays after the
 * update button is pressed.
 */
public class UpGradeDialog extends Dialog {

    private UpGradeDialog(Context context) {
        super(context, MResource.getIdByName(context, "style", "AlertDialog_PopupWindow"));
    }

    public static class Builder {
        private final Context context;
        private String message;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public UpGradeDialog create() {
            UpGradeDialog dialog = new UpGradeDialog(context);
            // The layout must hold tv_update_desc, btn_update and btn_cancel, which the next lines
            // look up by name.
            dialog.setContentView(MResource.getIdByName(context, "layout", "dialog_upgrade"));
            ((TextView) dialog.findViewById(MResource.getIdByName(context, "id", "tv_update_desc"))).setText(message);
            Button update = dialog.findViewById(MResource.getIdByName(context, "id", "btn_update"));
            Button cancel = dialog.findViewById(MResource.getIdByName(context, "id", "btn_cancel"));
            update.setOnClickListener(v -> positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            // With no cancel listener, the cancel button is hidden and the back key cannot close
            // the dialog.
            if (cancelListener == null) {
                cancel.setVisibility(View.GONE);
                dialog.setCancelable(false);
            } else {
                // In this case the dialog stays cancellable, which is Dialog's default, so the
                // back key also closes it without calling this listener.
                cancel.setOnClickListener(v -> cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            }
            return dialog;
        }
    }
}
