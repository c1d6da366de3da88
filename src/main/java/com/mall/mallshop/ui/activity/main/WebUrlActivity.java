/*
 * Shows a web page in a WebView. initView reads TITLE and URL from the bundle that started the
 * screen, sets the title, turns on JavaScript and DOM storage, installs a plain WebViewClient and
 * then loads the URL; the back icon finishes the activity.
 */
package com.mall.mallshop.ui.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mall.mallshop.R;
import com.mall.mallshop.base.BaseActivity;

/**
 * Shows the page at "URL" under the title "TITLE". Links open inside the same WebView.
 */
public class WebUrlActivity extends BaseActivity {
    private Bundle bundle;
    private ImageView ivBack;
    private String title, url;
    private WebView webView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        webView = findViewById(R.id.web_view);
        bundle = getBundle();
        title = bundle.getString("TITLE");
        url = bundle.getString("URL");
        changeTitle(title);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are both needed for pages that run scripts or use local
        // storage; without them such pages may render blank or broken.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a client set, links open inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        // Loading comes after the settings and the client are in place, so the first page already
        // uses them.
        webView.loadUrl(url);
        ivBack.setOnClickListener(this);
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
        return R.layout.activity_web_url;
    }

    /**
     * Left empty because all loading already happens in initView.
     */
    @Override
    public void initData() {

    }
}
