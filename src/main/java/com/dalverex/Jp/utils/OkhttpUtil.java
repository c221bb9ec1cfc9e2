/*
 * Wraps one shared OkHttp client for form posts (with or without headers) and for gets. Each call
 * goes through enqueue. enqueue logs the URL, runs the request asynchronously and posts the answer
 * to the main looper, either onResponse with the body or onError.
 */
package com.dalverex.Jp.utils;

import android.os.Handler;
import android.os.Looper;

import com.dalverex.Jp.Listeners.CallBack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's HTTP calls. Form posts and gets run on OkHttp's threads; the answer reaches the
 * CallBack on the main thread, since the callers show dialogs and toasts in it. A status other
 * than 2xx counts as an error.
 */
public class OkhttpUtil {
    /**
     * One client serves all calls, so its connection pool and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Posting through a main-looper Handler is what moves each callback off OkHttp's threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void get(String url, CallBack callBack) {
        enqueue(new Request.Builder().url(url).get().build(), callBack);
    }

    public static void post(String url, Map<String, String> params, CallBack callBack) {
        enqueue(new Request.Builder().url(url).post(form(params)).build(), callBack);
    }

    public static void postHeader(String url, Map<String, String> headers, Map<String, String> params, CallBack callBack) {
        Request.Builder builder = new Request.Builder().url(url).post(form(params));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header replaces any earlier value with the same name.
            builder.header(header.getKey(), header.getValue());
        }
        enqueue(builder.build(), callBack);
    }

    private static FormBody form(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value (an id not known yet) is sent as an empty field.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return body.build();
    }

    private static void enqueue(Request request, CallBack callBack) {
        LogUtil.d("request " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("request failed " + call.request().url() + ": " + e);
                // The id passed to the callbacks is always 0.
                mainHandler.post(() -> callBack.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check. For example, a 500 reply throws
                    // IOException "HTTP 500", goes to onFailure, is logged and reaches the caller
                    // as onError.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    LogUtil.d("response " + call.request().url() + ": " + body);
                    mainHandler.post(() -> callBack.onResponse(body, 0));
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the connection on success and on error alike.
                    response.close();
                }
            }
        });
    }
}
