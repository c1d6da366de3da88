package com.mall.mallshop.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.ui.activity.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Test helper for the shopping screens: opening them, rows of their lists, texts and the screens they start. */
final class Ui {
    private Ui() {
    }

    /** MainActivity reached from the launcher past the splash, its home page loaded (location already allowed). */
    static MainActivity home(AppRun app) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.launch();
        AppRun.pass(Duration.ofSeconds(3));
        MainActivity main = app.next();
        RecyclerView blocks = main.findViewById(R.id.rv_info);
        AppRun.waitFor(() -> count(blocks) > 0);
        return main;
    }

    /** Opens the screen with the string extras its caller puts (key, value, ...). */
    static <T extends Activity> T open(AppRun app, Class<T> screen, String... extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return app.start(i);
    }

    /** Adds n copies of a stand-in item, field set to "9" + index, and returns them. */
    static List<JsonObject> copies(AppRun app, String list, String field, String value, int n) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            JsonObject o = app.server.state.find(list, field, value).deepCopy();
            o.addProperty(field, "9" + i);
            app.server.state.list(list).add(o);
            out.add(o);
        }
        return out;
    }

    /** The view of a list row, laid out as the screen would show it. */
    static View row(RecyclerView rv, int pos) {
        View root = rv.getRootView();
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            rv.scrollToPosition(pos);
        }
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) throw new AssertionError("row " + pos + " not shown of " + count(rv));
        return h.itemView;
    }

    static void tap(RecyclerView rv, int pos) {
        row(rv, pos).performClick();
        AppRun.idle();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The text of the view with this id in an activity, dialog or view. */
    static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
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
