/*
 * Sends a form-encoded POST on a shared OkHttp client and hands the result to a Callback. onStart
 * runs on the caller's thread before the call is enqueued. OkHttp then answers on its own thread,
 * and both outcomes are posted to the main looper, where onFinish always runs before onError or
 * parse. initClient swaps the client used by later posts.
 */
package com.bradalix.sdk.framework.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.bradalix.sdk.framework.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts on the shared client; every answer reaches its Callback on the main looper.
 */
public class OkHttpUtils {
    private static OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void post(String url, Map<String, ?> params, final Callback<?> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // String.valueOf turns 7 into "7" and a null value into the text "null".
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        callback.onStart();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                        callback.onError(-1, "网络请求失败：" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    // Every HTTP status reaches parse; only a failed body read takes the error
                    // path.
                    text = response.body().string();
                } catch (IOException e) {
                    // A read failure reuses the transport path, so it also arrives as code -1; the
                    // finally block still closes the response afterwards.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String body = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                        callback.parse(body);
                    }
                });
            }
        });
    }
}
