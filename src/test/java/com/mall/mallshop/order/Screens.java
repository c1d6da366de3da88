package com.mall.mallshop.order;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.mall.mallshop.AppRun;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;

/** Test helper for the buying screens: list rows once laid out, and screens left by an earlier test. */
final class Screens {

    /** The item view at a position of a list, scrolled to and laid out. */
    static View item(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        AppRun.pass(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Takes every screen still alive off the EventBus, so that the next test's events reach only its own. */
    static void forget() {
        EventBus bus = EventBus.getDefault();
        for (Stage stage : Stage.values()) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (bus.isRegistered(a)) bus.unregister(a);
                if (!(a instanceof FragmentActivity)) continue;
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (bus.isRegistered(f)) bus.unregister(f);
                }
            }
        }
    }
}
