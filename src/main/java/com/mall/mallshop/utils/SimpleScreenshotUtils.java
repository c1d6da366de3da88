package com.mall.mallshop.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.mall.mallshop.nohttp.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves pictures (such as the share QR code) to the phone's Pictures folder.
 */
public class SimpleScreenshotUtils {

    /** Writes bitmap as a PNG, tells the gallery about it and toasts the outcome. */
    public static void saveBitmapToSdCard(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.showToast(context, "保存失败");
            return;
        }
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "mall_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtil.showToast(context, "已保存到相册");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "保存失败");
        }
    }
}
