/*
 * Lists the string keys used to store and read user and session values in the app's preferences;
 * each constant is shared by every place that writes or reads that value.
 */
package com.mall.mallshop.common;

/**
 * Keys of the values kept in the app's preferences.
 */
public class SpParam {
    /**
     * The key strings, not the constant names, are what gets stored; changing one means values
     * saved under the old string are no longer found.
     */
    public static final String USER_TOKEN = "user_token";
    public static final String IS_LOGIN = "is_login";
    public static final String MEMBER_ID = "member_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_PHONE = "user_phone";
    public static final String NICK_NAME = "nick_name";
    public static final String HEAD_PIC = "head_pic";
    public static final String SEX = "sex";
    public static final String ADDRESS = "address";
    public static final String IS_SHIMING = "is_shiming";
    public static final String IS_SET_PAY = "is_set_pay";
    public static final String SHARE_CODE = "share_code";
    public static final String FA_DONGTAI = "fa_dongtai";
    public static final String SHOP_ID = "shop_id";
    public static final String IS_DIY = "is_diy";
    public static final String DIY_SHOP = "diy_shop";
    public static final String OPEN_DIY = "open_diy";
    public static final String IS_PLATFORM = "is_platfrom";
    public static final String TENCENT_SIGN = "tencen_sign";
}
