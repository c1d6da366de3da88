/*
 * Each permission is first checked with ContextCompat. Only when one is missing is the whole array
 * handed to AndPermission, whose granted and denied actions both report to the same listener.
 */
package com.mall.mallshop.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Runtime permissions: when every permission is already held the listener hears at once;
 * otherwise they are asked for and the answer goes to the listener.
 */
public class MPermissionUtils {

    public static void requestPermissionsResult(Context context, int requestCode, String[] permissions,
                                                final OnPermissionListener listener) {
        // One missing permission is enough to clear the flag. An empty array leaves it true, so
        // the listener is told at once that everything is granted.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPermissionGranted();
            // Returning here keeps AndPermission from asking again and calling the listener a
            // second time.
            return;
        }
        // This result arrives later, on AndPermission's callbacks; the listener gets no list of
        // which permissions were granted or denied.
        AndPermission.with(context).runtime().permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onPermissionGranted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onPermissionDenied();
                    }
                })
                .start();
    }

    public interface OnPermissionListener {

        void onPermissionGranted();

        void onPermissionDenied();
    }
}
