package com.mall.mallshop.ui.views.gridpasswordview;

/**
 * What a GridPasswordView accepts: NUMBER takes digits only, shown as dots.
 */
public enum PasswordType {
    NUMBER
}
