package com.mall.mallshop.utils;

import com.baidu.location.LocationClientOption;

/**
 * Settings for the location client.
 */
public class LocationUtils {

    public static LocationClientOption initOption() {
        return new LocationClientOption();
    }
}
