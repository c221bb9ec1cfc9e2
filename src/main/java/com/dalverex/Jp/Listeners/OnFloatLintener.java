package com.dalverex.Jp.Listeners;

import com.dalverex.Jp.ui.FloatView;

/**
 * Implemented by FloatViewService's binder and handed to LoginDialog, which shows the float
 * button through it after a login.
 */
public interface OnFloatLintener {
    void showFloat(FloatView floatView);
}
