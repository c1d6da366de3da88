/*
 * Runs the same setup as BaseActivity, but inside onCreateView. mContext is taken from the host,
 * the layout is inflated without attaching, EventBus registration is tried, then initView gets the
 * new view and initData runs. Registration is tied to the view's life: onDestroyView unregisters,
 * so a fragment whose view is rebuilt registers again. Toasts and screen starts use mContext as
 * the Context.
 */
package com.mall.mallshop.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the tabs: the view comes from getLayoutId(), then initView and initData run. A tab with
 * @Subscribe methods is registered with EventBus while its view lives.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mContext;
    protected Request<String> mRequest;

    public abstract int getLayoutId();

    public abstract void initView(View view, @Nullable Bundle savedInstanceState);

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity() is read again on each view creation and is null while the fragment is
        // detached.
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            // no @Subscribe methods
        }
        // initView receives the view just inflated, since the fragment's own getView() is not set
        // until onCreateView returns.
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void startBundleActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
