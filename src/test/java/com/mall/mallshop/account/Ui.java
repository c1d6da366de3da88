package com.mall.mallshop.account;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper for the account screens: typing, tapping, list rows, toasts and the region pickers. */
class Ui {
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills in the login screen, ticks the agreement and taps log in. */
    static void logIn(Activity login, String phone, String pwd) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.cb_choose)).setChecked(true);
        tap(login, R.id.btn_login);
    }

    /** Taps "get code" and gives the SMS code the stand-in then sent to this phone. */
    static String code(AppRun app, Activity a, int id, String phone) throws InterruptedException {
        app.server.smsCodes.remove(phone);
        tap(a, id);
        AppRun.waitFor(() -> app.server.smsCodes.containsKey(phone));
        return app.server.smsCodes.get(phone);
    }

    /** A six-digit code other than this one. */
    static String other(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Waits until a toast has said this, so an answer has come back; then forgets the toasts shown. */
    static void toast(String text) throws InterruptedException {
        AppRun.waitFor(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }


    /** Taps the view under root that shows exactly this text. */
    static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            AppRun.idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A copy of a small picture of the app, as a file in the phone's album. */
    static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.copy(Paths.get("src/main/res/mipmap-xxhdpi/sy1.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Taps the row of the list at this position, once the list has it. */
    static void row(Activity a, int listId, int pos) throws InterruptedException {
        RecyclerView rv = a.findViewById(listId);
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() > pos);
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        AppRun.idle();
    }

    /** Picks province, city and county (rows given) on the three picker screens the tap opened. */
    static void region(AppRun app, int p, int c, int r) throws Exception {
        row(app.next(), R.id.rv_info, p);
        row(app.next(), R.id.rv_info, c);
        row(app.next(), R.id.rv_info, r);
    }
}
