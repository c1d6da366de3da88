package com.mall.mallshop.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mall.mallshop.R;
import com.mall.mallshop.ui.dialog.UpdateDialog;

/**
 * The new-version dialog. "Update" opens the download link in the browser. A must-upgrade ("1")
 * dialog cannot be closed; otherwise the close icon dismisses it. type tells where it was asked
 * from (1 the home screen, 2 the settings); both show the same dialog.
 */
public class UpdateAppUtils {

    private Context mContext;
    private String version, link, mustUpgrade;
    private UpdateDialog updateDialog;

    public UpdateAppUtils(Context context, int type, String version, String link, String mustUpgrade) {
        this.mContext = context;
        this.version = version;
        this.link = link;
        this.mustUpgrade = mustUpgrade;
    }

    public void updateDialog() {
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(mContext, R.style.Dialog, mustUpgrade, link, version, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_dismiss:
                            updateDialog.dismiss();
                            break;
                        case R.id.tv_update:
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                            if (!"1".equals(mustUpgrade)) {
                                updateDialog.dismiss();
                            }
                            break;
                    }
                }
            });
            updateDialog.setCancelable(!"1".equals(mustUpgrade));
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }
}
