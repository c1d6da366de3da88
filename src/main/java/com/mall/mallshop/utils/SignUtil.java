package com.mall.mallshop.utils;

import java.security.MessageDigest;

/**
 * Passwords go to the server as the lowercase hex MD5 of their UTF-8 bytes.
 */
public class SignUtil {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
