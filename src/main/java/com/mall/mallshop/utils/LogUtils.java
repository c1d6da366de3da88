package com.mall.mallshop.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "mallshop";

    public static void e(String msg) {
        // Logs at error level under one fixed tag; a null message prints as "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
