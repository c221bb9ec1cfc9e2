/*
 * Receives a code and a message; account switching reports code "101" here.
 */
package com.dalverex.Jp.Listeners;

public interface OnLogOutListener {
    void click(String code, String msg);
}
