/*
 * Bound service that holds the one float button a login shows. Its binder is both a handle to the
 * service and the OnFloatLintener that LoginDialog calls. A call to showFloat goes from the binder
 * into the service, which keeps the view so later hideFloat or destroyFloat calls can reach it.
 * Destroying the service destroys the view too.
 */
package com.dalverex.Jp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dalverex.Jp.Listeners.OnFloatLintener;
import com.dalverex.Jp.ui.FloatView;
import com.dalverex.Jp.utils.LogUtil;

/**
 * Keeps the float button that a login shows, so the SDK can hide or remove it later.
 */
public class FloatViewService extends Service {
    private FloatView mFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewServiceBinder();
    }

    public void showFloat(FloatView floatView) {
        mFloatView = floatView;
        mFloatView.show();
    }

    public void hideFloat() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    public void destroyFloat() {
        if (mFloatView != null) {
            mFloatView.destroy();
            // Clearing the field turns later hide and destroy calls into no-ops.
            mFloatView = null;
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.k("FloatViewService onDestroy");
        destroyFloat();
        super.onDestroy();
    }

    public class FloatViewServiceBinder extends Binder implements OnFloatLintener {
        public FloatViewService getService() {
            return FloatViewService.this;
        }

        @Override
        public void showFloat(FloatView floatView) {
            FloatViewService.this.showFloat(floatView);
        }
    }
}
