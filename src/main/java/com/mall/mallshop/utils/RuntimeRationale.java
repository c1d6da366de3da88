/*
 * AndPermission calls showRationale when earlier requests were refused. It turns the permission
 * names into readable labels with Permission.transformText, shows them in a dialog, and passes the
 * user's choice back through the RequestExecutor: the positive button runs the request again and
 * the negative one cancels it.
 */
package com.mall.mallshop.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Shown when permissions were refused before: names them and lets the user ask again or cancel.
 */
public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> names = Permission.transformText(context, permissions);
        // The dialog can't be cancelled, so it can't be dismissed by back or an outside tap, and
        // one of the two buttons always answers the executor.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("需要以下权限才能继续：\n" + TextUtils.join("\n", names))
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks for the same permissions again.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends this permission request without asking again.
                        executor.cancel();
                    }
                })
                .show();
    }
}
