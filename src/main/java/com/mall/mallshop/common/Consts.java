package com.mall.mallshop.common;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared between screens while the app runs.
 */
public class Consts {
    /** The tab MainActivity selects when it starts. */
    public static int Index = 1;
    /** The number of goods in the cart, shown on the cart tab's badge. */
    public static int Mall_Num = 0;
    public static boolean TX_LOGIN = false;
    public static String currentLat = "";
    public static String currentLon = "";
    /** The emoji images by name. */
    public static Map<String, Bitmap> txDrawable = new HashMap<>();
}
