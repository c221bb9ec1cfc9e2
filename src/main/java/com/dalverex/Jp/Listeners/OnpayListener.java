/*
 * Select_Payment_dialog reports here: the order number on success, otherwise a message.
 */
package com.dalverex.Jp.Listeners;

public interface OnpayListener {
    void success(String data);

    void failed(String msg);
}
