package com.mall.mallshop.common;

/**
 * The server's base address. It comes from the setting "mall.server" (a system property), which
 * points at this machine.
 */
public class HttpIP {
    public static String IP = System.getProperty("mall.server", "http://127.0.0.1:8089/");
}
