/*
 * Receives a share result as an integer code and a message.
 */
package com.dalverex.Jp.Listeners;

public interface TapShareCallback {
    void result(int code, String msg);
}
