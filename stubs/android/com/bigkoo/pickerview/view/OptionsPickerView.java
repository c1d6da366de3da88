// Replacement for the options picker view, written from the project's calls: setPicker(list),
// show(). A Dialog at the bottom of the screen with cancel, title and "确定" across the top and
// the options below; a tap marks an option, "确定" reports the marked one and closes.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * Shows one level of options as a tappable list in a Dialog, not the library's scrolling wheels of
 * up to three levels: a tap marks a row, confirm reports the marked index with 0 for the other
 * levels, and show() rebuilds the rows from the list given to setPicker.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final LinearLayout options;
    private List<T> items;
    private int selected;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = barText("取消", builder.cancelColor, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = barText(builder.titleText, Color.BLACK, 1);
        title.setGravity(Gravity.CENTER);
        final TextView submit = barText("确定", builder.submitColor, 0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (builder.listener != null && items != null && !items.isEmpty()) {
                    builder.listener.onOptionsSelect(selected, 0, 0, submit);
                }
            }
        });
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(submit);
        root.addView(bar);

        options = new LinearLayout(builder.context);
        options.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(builder.context);
        scroll.addView(options);
        root.addView(scroll);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView barText(String text, int color, float weight) {
        TextView view = new TextView(builder.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(builder.subCalSize);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** The options to choose from; each is shown by its toString(). */
    public void setPicker(List<T> items) {
        this.items = items;
        selected = 0;
    }

    public void show() {
        // The list may have been refilled since setPicker, so the rows are made anew each time.
        options.removeAllViews();
        int count = items == null ? 0 : items.size();
        if (selected >= count) selected = 0;
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                View divider = new View(builder.context);
                divider.setBackgroundColor(builder.dividerColor);
                options.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int index = i;
            TextView row = new TextView(builder.context);
            row.setText(String.valueOf(items.get(i)));
            row.setTextSize(builder.contentTextSize);
            row.setGravity(Gravity.CENTER);
            // The line spacing multiplier sets the room between rows.
            int space = (int) (row.getTextSize() * (builder.lineSpacingMultiplier - 1) / 2);
            row.setPadding(0, space, 0, space);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    markSelected();
                }
            });
            options.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        markSelected();
        dialog.show();
    }

    /**
     * Here the tapped row takes textColorCenter, whereas the library gives that colour to the item
     * in the middle of its wheel.
     */
    private void markSelected() {
        for (int i = 0, row = 0; i < options.getChildCount(); i++) {
            View child = options.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(row == selected ? builder.textColorCenter : builder.textColorOut);
                row++;
            }
        }
    }
}
