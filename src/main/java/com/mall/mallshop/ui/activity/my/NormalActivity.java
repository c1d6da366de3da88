/*
 * Activity skeleton that returns layout id 0, has empty setup and data hooks, and has a click
 * handler whose switch has no cases, so it does nothing.
 */
package com.mall.mallshop.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.mall.mallshop.base.BaseActivity;

public class NormalActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
