// Stand-in for the checks that the project's com.tencent.liteav.basic.b.c calls, written from that file:
// a(Context) tells whether a network is connected, a(long) whether external storage has room for that many bytes.
package com.tencent.liteav.basic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class c {
    public static boolean a(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean a(long size) {
        return Environment.getExternalStorageDirectory().getUsableSpace() > size;
    }
}
