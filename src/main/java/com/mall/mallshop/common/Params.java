package com.mall.mallshop.common;

import com.mall.mallshop.ui.activity.main.MainActivity;

/**
 * References kept while the app runs.
 */
public class Params {
    public static MainActivity main;
}
