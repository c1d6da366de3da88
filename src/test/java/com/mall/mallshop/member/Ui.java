package com.mall.mallshop.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;

import java.util.ArrayList;


import org.robolectric.shadows.ShadowDialog;

/** Test helper for the member screens: list rows, texts, dialog buttons and activity results. */
final class Ui {
    private Ui() {
    }


    /** Clicks the view with this id and opens the screen that the click started. */
    static <T extends Activity> T open(AppRun app, Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        T next = app.next();
        AppRun.waitFor(() -> true);
        return next;
    }

    static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rv_info);
    }

    static int count(Activity a) {
        return rows(a).getAdapter().getItemCount();
    }

    /** The row at position i of the screen's list, laid out as the screen draws it. */
    static View row(Activity a, int i) {
        RecyclerView rv = rows(a);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the view whose whole text is label. */
    static void click(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing reads " + label);
    }

    /** Hands the result the callee finished with back to the caller, as the system would. */
    static void deliver(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(new Intent(caller, callee.getClass()), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }
}
