/*
 * Spinner dialog whose only content is a ProgressBar built in code. The Builder sets how it may be
 * cancelled and then creates it.
 */
package com.dalverex.Jp.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Loading dialog: a spinner shown while an ad or a page loads.
 */
public class MMLoading extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private MMLoading(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Both default to true, so the back key and touches outside close the spinner unless the
         * caller turns them off.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        /**
         * Each call makes a new dialog but does not show it.
         */
        public MMLoading create() {
            MMLoading loading = new MMLoading(context);
            loading.setContentView(new ProgressBar(context));
            loading.setCancelable(cancelable);
            loading.setCanceledOnTouchOutside(cancelOutside);
            return loading;
        }
    }
}
