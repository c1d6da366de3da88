/*
 * Every read and write opens the same private preferences file. Writes use commit, which finishes
 * the write before returning and reports whether it succeeded.
 */
package com.mall.mallshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. A missing text reads as "", a missing number as -1.
 */
public class PreferencesUtils {

    private static final String NAME = "mallshop";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // This overload calls the three-argument version with "" as the default.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return sp(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // A stored -1 reads the same as a missing key.
        return sp(context).getInt(key, -1);
    }

    public static boolean putInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }
}
