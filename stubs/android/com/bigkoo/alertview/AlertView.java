// Replacement for the AlertView choice dialog, written from the project's calls:
// new AlertView(title, msg, cancel, destructive[], others[], context, style, listener).show().
// A Dialog with the title, the message and one button per choice; the listener hears the picked
// choice's position (destructive ones first, then the others) or -1 for cancel.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;

    /**
     * Style is ignored here: both styles give the same dialog with stacked buttons, whereas the
     * library shows ActionSheet as a sheet at the bottom of the screen and Alert as a centred box.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (title != null) {
            addText(root, title, 18);
        }
        if (msg != null) {
            addText(root, msg, 15);
        }
        List<String> choices = new ArrayList<>();
        if (destructive != null) choices.addAll(Arrays.asList(destructive));
        if (others != null) choices.addAll(Arrays.asList(others));
        for (int i = 0; i < choices.size(); i++) {
            addButton(root, choices.get(i), i, onItemClickListener);
        }
        if (cancel != null) {
            addButton(root, cancel, -1, onItemClickListener);
        }
        dialog.setContentView(root);
    }

    private void addText(LinearLayout root, String text, int sizeSp) {
        TextView view = new TextView(root.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        root.addView(view);
    }

    private void addButton(LinearLayout root, String text, final int position, final OnItemClickListener listener) {
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        root.addView(button);
    }

    public void show() {
        dialog.show();
    }
}
