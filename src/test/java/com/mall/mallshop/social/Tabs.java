package com.mall.mallshop.social;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.ui.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: opens the main screen's tabs and reads what lists and dialogs show. */
class Tabs {
    static MainActivity main(AppRun app) throws Exception {
        return app.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Clicks the tab's button and answers the view of the fragment that it shows. */
    static View open(MainActivity main, int button, Class<? extends Fragment> tab) {
        main.findViewById(button).performClick();
        AppRun.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The view with this id in the dialog shown last that has one, once it shows. */
    static View inDialog(int id) throws InterruptedException {
        View[] found = new View[1];
        AppRun.waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing()) found[0] = shown.get(i).findViewById(id);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the view showing exactly this text in the dialog shown last that has one. */
    static void tap(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            ArrayList<View> found = new ArrayList<>();
            if (shown.get(i).isShowing()) shown.get(i).getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (((TextView) v).getText().toString().equals(text)) {
                    v.performClick();
                    AppRun.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** Lays the list out in full and answers each row's text in the view with this id. */
    static List<String> rows(RecyclerView list, int id) {
        row(list, 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), id));
        return out;
    }

    /** Lays the list out in full and answers its row at this position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
