/*
 * LoginDialog reports each login here: the token and uid, or a failure message.
 */
package com.dalverex.Jp.Listeners;

public interface OnLoginListener {
    void onLoginSuccessful(String token, String uid);

    void onLoginFailed(String msg);
}
