/*
 * Shows a titled page of HTML passed in the launch bundle. The WebView is created in code and
 * appended to the ll_web container. The title comes from HEAD_TITLE and the markup from INFO,
 * loaded with no base URL. When loading finishes, the view is measured with unspecified size so it
 * reports its content height. On destroy it is detached and destroyed.
 */
package com.mall.mallshop.ui.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;

public class WebActivity extends BaseActivity {
    private Bundle bundle;
    private ImageView ivBack;
    private LinearLayout llWeb;
    private String head_title, info;
    private WebView webView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        llWeb = findViewById(R.id.ll_web);
        // Expects a bundle carrying HEAD_TITLE and INFO; a missing INFO string loads no content.
        bundle = getBundle();
        head_title = bundle.getString("HEAD_TITLE");
        info = bundle.getString("INFO");
        changeTitle(head_title);
        initWeb();
        webView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 计算WebView的高度
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // Measuring with UNSPECIFIED width and height lets the WebView size itself to its
                // loaded content rather than to its parent.
                webView.measure(w, h);
            }

        });
        llWeb.addView(webView);
        ivBack.setOnClickListener(this);

    }

    private void initWeb() {
        webView = new WebView(mContext);
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy, and the field is set to null so it
        // is not reused afterwards.
        if (webView != null) {
            llWeb.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData() {

    }
}
