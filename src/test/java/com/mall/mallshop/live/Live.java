package com.mall.mallshop.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.mall.mallshop.AppRun;
import com.mall.mallshop.R;
import com.mall.mallshop.common.SpParam;
import com.mall.mallshop.ui.activity.main.MainActivity;
import com.mall.mallshop.utils.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper for the live jobs: the me tab of a logged-in member, list taps and the screens the app opens. */
final class Live {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the member in, opens the main screen on its me tab and waits until the member's info is stored. */
    static MainActivity me(AppRun app, String memberId) throws Exception {
        app.login(memberId);
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = app.start(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.ll_five).performClick();
        AppRun.waitFor(() -> !PreferencesUtils.getString(app(), SpParam.SHOP_ID, "").isEmpty());
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens asked for on the way (permissions) are left unopened
        }
        return main;
    }

    /** The intent as another activity gets it: through a parcel, so its extras are copies. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Waits until the app asks for a screen and opens it. */
    static <T extends Activity> T opened(AppRun app) throws Exception {
        AppRun.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return app.next();
    }

    /** The row's view, laid out as on the screen. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView rv, int position) {
        row(rv, position).performClick();
    }

    /** Clicks the view with this id in the dialog shown last. */
    static void inDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppRun.idle();
    }

    /** The text of the message dialog shown last ("" while the last one is another dialog). */
    static String dialogText() {
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        return title == null ? "" : title.getText().toString();
    }

    /** The lines of a room's message list. */
    static List<String> lines(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(rv, i), R.id.tv_message));
        }
        return out;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
