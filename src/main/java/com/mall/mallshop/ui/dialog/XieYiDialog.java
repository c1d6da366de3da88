/*
 * Shows an HTML string in a WebView above two buttons, and both buttons report clicks to one
 * listener supplied by the caller. initView configures the WebView through initWeb before loading
 * the HTML. It then attaches a client that re-measures the WebView once the page has finished
 * loading. The context must be an Activity, because initWeb casts it to read the display metrics.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mall.mallshop.R;

public class XieYiDialog extends Dialog {

    private Context mContext;
    private WebView webView;
    private String msg;
    private View.OnClickListener mClickListener;
    private TextView tvTongyi, tvCancel;

    public XieYiDialog(Context context, int themeResId, String msg, View.OnClickListener mClickListener) {
        super(context, themeResId);
        this.mContext = context;
        this.msg = msg;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xieyi);
        initView();
    }

    private void initView() {
        webView = findViewById(R.id.webview);
        tvTongyi = findViewById(R.id.tv_tongyi);
        tvCancel = findViewById(R.id.tv_cancel);

        initWeb();

        // msg is loaded as a complete HTML document decoded as UTF-8, not as a URL, and no base
        // URL is given.
        webView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Measure specs of size 0 with UNSPECIFIED mode let the WebView take the size its
                // loaded content asks for, so its measured height follows the page.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //重新测量
                webView.measure(w, h);

            }
        });
        tvTongyi.setOnClickListener(mClickListener);
        tvCancel.setOnClickListener(mClickListener);
    }

    private void initWeb() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A wide viewport with overview mode fits the page width to the view, and SINGLE_COLUMN
        // lays the text out to that width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        // Default zoom follows screen density. HIGH, XHIGH and TV get FAR, and LOW gets CLOSE.
        // MEDIUM gets MEDIUM, as does any other density, such as XXHIGH at 480 dpi.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }
}
