/*
 * Builds a WeChat web-page message from a link, title and description, attaches a small copy of
 * the launcher icon as its thumbnail when the icon can be decoded, and sends it through the
 * app-wide API object held in MyApp.mWxApi.
 */
package com.mall.mallshop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mall.mallshop.R;
import com.mall.mallshop.application.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * WeChat sharing through MyApp.mWxApi.
 */
public class ShareUtils {

    /**
     * Shares a link card with the app icon as its picture. scene 0 sends it to a chat, 1 to
     * moments.
     */
    public static void wxShareUrl(Context context, String url, String title, String desc, int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = desc;
        // BitmapFactory returns null when the resource cannot be decoded. In that case the message
        // goes out with no thumbnail instead of failing.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        if (icon != null) {
            // Both sides are forced to 120 pixels, so an icon that is not square is stretched
            // rather than cropped.
            Bitmap thumb = Bitmap.createScaledBitmap(icon, 120, 120, true);
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond clock gives each request its own transaction id, for example "webpage"
        // followed by the current millis.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only 0 picks a chat. Any other value, not just 1, posts to moments.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        MyApp.mWxApi.sendReq(req);
    }
}
