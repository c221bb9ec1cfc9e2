/*
 * Drives one purchase from showing the product to answering the game's OnpayListener. The
 * constructor fetches the product and, when the pay button is pressed, places an order. The order
 * number and the listener live in static fields, so the static Pay, called after the pay page
 * closes, can answer the latest purchase. Each failure before the pay page opens goes through
 * fail, which closes the dialog.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalverex.Jp.Listeners.OnpayListener;
import com.dalverex.Jp.utils.dalverexUtil;

import java.util.HashMap;

/**
 * Shows the product from v2/order/getProductInfo, lets the player choose how to pay, orders it
 * with v2/order/payOrder and opens the pay page (PullPay). PullPay checks the order when it
 * closes and answers through Pay(int).
 */
public class Select_Payment_dialog {
    /**
     * Static and overwritten by each new dialog, so a Pay call answers only the most recent
     * purchase.
     */
    private static OnpayListener mOnpayListener;
    private static String mOrderNo;
    private final AlertDialog mAlertDialog;

    public Select_Payment_dialog(Activity activity, String productId, String cpOrderId, String cText, OnpayListener onpayListener) {
        mOnpayListener = onpayListener;
        mAlertDialog = Dialogs.show(activity, "dialog_payment", false);
        ImageView img_back = Dialogs.find(activity, mAlertDialog, "img_back");
        TextView tv_product_name = Dialogs.find(activity, mAlertDialog, "tv_product_name");
        TextView tv_product_price = Dialogs.find(activity, mAlertDialog, "tv_product_price");
        RadioButton rb_wechat = Dialogs.find(activity, mAlertDialog, "rb_wechat");
        Button btn_pay = Dialogs.find(activity, mAlertDialog, "btn_pay");
        // Backing out counts as a failed payment, not a silent close.
        img_back.setOnClickListener(v -> fail("取消支付"));

        HashMap<String, String> params = dalverexUtil.getInstance().gameParams(activity);
        params.put("productId", productId);
        Dialogs.post(activity, dalverexUtil.getInstance().getProductInfo, params, data -> {
            tv_product_name.setText(data.getString("name"));
            tv_product_price.setText("¥" + data.getString("price"));
        }, this::fail);

        btn_pay.setOnClickListener(v -> {
            HashMap<String, String> order = dalverexUtil.getInstance().gameParams(activity);
            order.put("productId", productId);
            order.put("cpOrderId", cpOrderId);
            order.put("cText", cText);
            // Payment type code: "2" when the WeChat option is checked, otherwise "1".
            order.put("payType", rb_wechat.isChecked() ? "2" : "1");
            Dialogs.post(activity, dalverexUtil.getInstance().selectPay, order, data -> {
                // Stored before the pay page opens, because Pay reports this number on success
                // rather than cpOrderId.
                mOrderNo = data.getString("orderNo");
                mAlertDialog.dismiss();
                Intent intent = new Intent(activity, PullPay.class);
                intent.putExtra("Payurl", data.getString("payUrl"));
                intent.putExtra("orderNo", mOrderNo);
                intent.putExtra("host", data.getString("host"));
                activity.startActivity(intent);
            }, this::fail);
        });
    }

    /**
     * The pay page's answer: 1 paid, anything else not paid.
     */
    public static void Pay(int status) {
        if (status == 1) {
            mOnpayListener.success(mOrderNo);
        } else {
            mOnpayListener.failed("支付未完成");
        }
    }

    /**
     * Used for cancelling, product-info failures and order failures alike: the dialog closes and
     * the listener gets the message.
     */
    private void fail(String msg) {
        mAlertDialog.dismiss();
        mOnpayListener.failed(msg);
    }
}
