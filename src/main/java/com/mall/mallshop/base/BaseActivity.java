/*
 * Gives each screen a fixed setup order in onCreate. It keeps itself as mContext, sets the layout
 * from getLayoutId(), tries EventBus registration, then calls initView and initData. This order
 * means subclasses can find views in initView and start loading in initData. It also offers
 * helpers for toasts, starting screens with extras, a lazily made progress dialog, the soft
 * keyboard and window brightness. onDestroy dismisses the dialog and unregisters from EventBus.
 */
package com.mall.mallshop.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mall.mallshop.R;
import com.mall.mallshop.nohttp.CustomProgress;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens: the layout comes from getLayoutId(), then initView and initData run. A
 * screen with @Subscribe methods is registered with EventBus while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity mContext;
    protected Request<String> mRequest;
    /**
     * Made on the first showCustomProgress call and reused after that, so one screen has one
     * dialog.
     */
    private CustomProgress customProgress;

    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before initView, or findViewById there would find nothing.
        setContentView(getLayoutId());
        try {
            // Registration comes before initView and initData, so the screen is already subscribed
            // while they run.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            // no @Subscribe methods
        }
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not stay attached to a window
        // that is going away.
        hideCustomProgress();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void changeTitle(String title) {
        // A layout without tv_title is left unchanged rather than failing.
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startBundleActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** The extras the screen was started with. */
    public Bundle getBundle() {
        // Returns null when the screen was started without extras, as startActivity(Class) does.
        return getIntent().getExtras();
    }

    public void showCustomProgress() {
        showCustomProgress(null);
    }

    public void showCustomProgress(String msg) {
        if (customProgress == null) {
            customProgress = CustomProgress.create(this);
        }
        customProgress.setTitle(msg);
        // A finishing screen does not show the dialog, but its title is still set for a later
        // call.
        if (!isFinishing()) {
            customProgress.show();
        }
    }

    public void hideCustomProgress() {
        // Does nothing when the dialog was never made or is already hidden, so it can be called at
        // any time.
        if (customProgress != null && customProgress.isShowing()) {
            customProgress.dismiss();
        }
    }

    public void showSoftKeyBoard(EditText editText) {
        // Focus is requested first so the keyboard targets this field; SHOW_IMPLICIT makes it an
        // implicit rather than a forced request.
        editText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Sets this window's brightness, 0 to 1; BRIGHTNESS_OVERRIDE_NONE gives it back to the system. */
    public void setWindowBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, 0.5f sets half brightness for this window only.
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    public void hideSoftKeyBoard() {
        // With no focused view there is no window token to pass, so nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
