package com.dalverex.Jp.Listeners;

import okhttp3.Call;

/**
 * Answer of an OkhttpUtil request, delivered on the main thread.
 */
public interface CallBack {
    void onError(Call call, Exception e, int id);

    void onResponse(String response, int id);
}
