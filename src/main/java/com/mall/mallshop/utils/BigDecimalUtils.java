package com.mall.mallshop.utils;

import java.math.BigDecimal;

/**
 * Exact arithmetic and comparison on amounts given as strings, such as "99.00".
 */
public class BigDecimalUtils {

    /** v1 × v2, rounded half up to scale digits after the point: mul("0.3", "100", 1) is "30.0". */
    public static String mul(String v1, String v2, int scale) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Whether v1 is greater than v2. */
    public static boolean compare(String v1, String v2) {
        return new BigDecimal(v1).compareTo(new BigDecimal(v2)) > 0;
    }

    /** Whether v1 is greater than or equal to v2. */
    public static boolean compareDeng(String v1, String v2) {
        return new BigDecimal(v1).compareTo(new BigDecimal(v2)) >= 0;
    }
}
