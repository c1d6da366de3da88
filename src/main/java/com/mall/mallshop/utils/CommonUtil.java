/*
 * Three separate static helpers: phone-number checking with a precompiled pattern, looking up the
 * app's version name, and Gson serialisation.
 */
package com.mall.mallshop.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.util.regex.Pattern;

public class CommonUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: eleven digits starting with 1 and 3 to 9. */
    public static boolean isMobileNO(String mobile) {
        // A null number gives false instead of an exception; "12345678901" fails because its
        // second digit is 2.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** The installed version name. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, an empty string is returned.
            return "";
        }
    }

    public static String Beans2Json(Object bean, Class<?> clazz) {
        // Serialises against the given class type, creating a new Gson on each call.
        return new Gson().toJson(bean, clazz);
    }
}
