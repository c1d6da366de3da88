/*
 * Runs HTTP requests on a fixed pool of three background threads and posts each result back to the
 * main thread, optionally showing a loading dialog meanwhile. add() shows the dialog, queues the
 * request, runs it synchronously with NoHttp on a pool thread, then on the main looper dismisses
 * the dialog and calls the listener's onSucceed or onFailed. The pool and the handler are shared
 * through the lazily created singleton.
 */
package com.mall.mallshop.nohttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the requests off the main thread and hands each answer to its listener on the main thread.
 */
public class CallServer {

    private static CallServer instance;
    /**
     * Three threads cap how many requests run at once; further add() calls wait in the queue until
     * a thread frees.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so two threads calling this first cannot each create an instance.
     */
    public static synchronized CallServer getRequestInstance() {
        if (instance == null) {
            instance = new CallServer();
        }
        return instance;
    }

    /**
     * @param canCancel whether the loading dialog can be closed with back
     * @param isLoading whether a loading dialog shows until the answer comes
     */
    public <T> void add(Context context, int what, final Request<String> request, final CustomHttpListener<T> listener,
                        boolean canCancel, boolean isLoading) {
        // A dialog needs a live Activity window, so any other context, or an Activity that is
        // finishing, gets no dialog.
        final CustomProgress progress = isLoading && context instanceof Activity && !((Activity) context).isFinishing()
                ? CustomProgress.create(context) : null;
        if (progress != null) {
            progress.setCancelable(canCancel);
            progress.show();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A blocking call, which is why it runs on a pool thread and not the main thread.
                final Response<String> response = NoHttp.startRequestSync(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isShowing covers the case where back already closed the dialog when
                        // canCancel is true; closing it does not stop the request, and the
                        // listener is still called.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        // This runs on the main thread, so the listener may touch views directly.
                        if (response.isSucceed()) {
                            listener.onSucceed(response.get());
                        } else {
                            listener.onFailed(response.getException());
                        }
                    }
                });
            }
        });
    }
}
