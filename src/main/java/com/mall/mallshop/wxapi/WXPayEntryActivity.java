/*
 * Receives WeChat SDK responses, chiefly payment results, through its own IWXAPI, which onCreate
 * creates and registers with the app id. Both onCreate and onNewIntent pass the intent to that
 * api, which calls back onResp. A successful payment is announced to the rest of the app as Event
 * type 13 through EventBusUtil, and other payment outcomes show a "支付失败" toast. The activity is
 * registered with EventBus in onCreate and unregistered in onDestroy.
 */
package com.mall.mallshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mall.mallshop.bean.Event;
import com.mall.mallshop.utils.EventBusUtil;
import com.mall.mallshop.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusUtil.register(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Passes the new intent directly, which is the same object getIntent() returns after
        // setIntent.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses finish the activity here; other response types stay open and pass
        // only through the switch below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 支付结果
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

                // Event 13 carries no payload, so listeners learn only that the payment succeeded.
                EventBusUtil.sendEvent(new Event(13));
                finish();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();

            }
            finish();
        }

        LogUtils.e("onResp:------>");
        LogUtils.e("error_code:---->" + resp.errCode);
        // This switch runs for every response, payment ones included, so a payment whose errCode
        // is a cancel or denial code also gets the matching toast below after 支付失败.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //同意授权后的返回码
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权，随后同样提示取消
                Toast.makeText(this, "拒绝授权微信", Toast.LENGTH_LONG).show();
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                Toast.makeText(this, "取消了微信", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event event) {
    }
}
