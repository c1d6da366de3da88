package com.mall.mallshop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Picture compression for previews.
 */
public class PhotoUtil {

    /**
     * Re-encodes image as JPEG at quality, lowering the quality by 10 at a time (down to 10) while
     * the result is larger than maxSizeKb, and returns the decoded result.
     */
    public static Bitmap qualityCompress(Bitmap image, int quality, int maxSizeKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
