/*
 * Reports an outcome through one of two argument-less methods, Success or Faile.
 */
package com.dalverex.Jp.Listeners;

public interface OnInitListener {
    void Success();

    void Faile();
}
