/*
 * Declares an empty AppCompatActivity that adds no behaviour of its own.
 */
package com.mall.mallshop.ui.activity.mall;

import android.support.v7.app.AppCompatActivity;

public class ViewTypeActivity extends AppCompatActivity {
}
