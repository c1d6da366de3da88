package com.mall.mallshop.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mall.mallshop.AppRun;

import org.robolectric.RuntimeEnvironment;

/** Test helper for the shopping screens: rows of lists, taps on them and the screens they open. */
final class Ui {
    private Ui() {
    }

    /** The view of a list row, laid out as the screen would show it. */
    static View row(RecyclerView rv, int pos) {
        View root = rv.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        rv.scrollToPosition(pos);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) throw new AssertionError("row " + pos + " not shown of " + rv.getAdapter().getItemCount());
        return h.itemView;
    }

    static void tap(RecyclerView rv, int pos) {
        row(rv, pos).performClick();
        AppRun.idle();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The screen the app asked for last (taken off the queue). */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Asserts that the app opened the screen and returns the string extra under key. */
    static String opened(Class<? extends Activity> screen, String key) {
        Intent i = started();
        if (i == null || !screen.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but got " + i);
        }
        return key == null ? null : i.getStringExtra(key);
    }
}
