/*
 * Keeps the one Application object in a static field once onCreate runs, creates and registers the
 * WeChat API object in the shared static mWxApi, and tracks live activities through lifecycle
 * callbacks. exitApp() finishes every tracked activity, and each one leaves the list in its
 * destroy callback. Both statics stay null until onCreate has run.
 */
package com.mall.mallshop.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps itself for getInstance(), registers the WeChat API once, and tracks the
 * open activities so exitApp() can close them all.
 */
public class MyApp extends Application {

    public static IWXAPI mWxApi;
    private static MyApp instance;
    /**
     * Holds a strong reference to each created activity until its onActivityDestroyed callback
     * removes it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mWxApi.registerApp("YOUR_WX_APP_ID");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    public void exitApp() {
        // A copy is walked so that removals made by onActivityDestroyed cannot change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
