/*
 * Each call to get starts a new thread, reads the whole response body into memory, and then posts
 * exactly one of onSuccess or onFailure to the main looper, so callbacks may touch views. The
 * connection is disconnected in the finally block on both paths.
 */
package com.mall.mallshop.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP GET off the main thread; the body (or the failure) is handed to the callback on the
 * main thread.
 */
public class OkHttpUtils {

    /**
     * This handler is bound to the main looper when the class loads, so posting to it works from
     * any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Requests to WeChat's API go to the address in the setting "wechat.api" (a system property)
     * when it is set.
     */
    public static void get(String address, final ResultCallback<String> callback) {
        String api = System.getProperty("wechat.api");
        final String url = api == null ? address : address.replace("https://api.weixin.qq.com/", api);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each have a 10 second limit; a timeout throws and
                    // ends in onFailure.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200, including other 2xx codes such as 204, is turned
                    // into an exception so it takes the failure path.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The stream is closed in the finally block even if reading fails partway.
                    try {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    // The body is decoded as UTF-8 regardless of any charset named in the response
                    // headers.
                    final String body = out.toString("UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    // Every exception, including a malformed URL or a timeout, reaches the
                    // callback on the main thread as the failure.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    public interface ResultCallback<T> {

        void onSuccess(T response);

        void onFailure(Exception e);
    }
}
