package com.mall.mallshop.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's window for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter of the screen the keyboard counts as open, with that difference
 * as its height; when it grows back the keyboard counts as closed.
 */
public class KeyboardHelper {

    private Activity activity;
    private View rootView;
    private int keyboardHeight = 0;
    private boolean isOpen = false;
    private OnKeyboardStatusChangeListener onKeyboardStatusChangeListener;

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rootView.getRootView().getHeight();
            int height = screenHeight - rect.bottom;
            if (!isOpen && height > screenHeight / 4) {
                isOpen = true;
                keyboardHeight = height;
                if (onKeyboardStatusChangeListener != null) {
                    onKeyboardStatusChangeListener.onKeyboardPop(keyboardHeight);
                }
            } else if (isOpen && height <= screenHeight / 4) {
                isOpen = false;
                if (onKeyboardStatusChangeListener != null) {
                    onKeyboardStatusChangeListener.onKeyboardClose(keyboardHeight);
                }
            }
        }
    };

    public KeyboardHelper(Context context) {
        this.activity = (Activity) context;
    }

    public void onCreate() {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.onKeyboardStatusChangeListener = listener;
    }

    public interface OnKeyboardStatusChangeListener {

        void onKeyboardPop(int keyboardHeight);

        void onKeyboardClose(int keyboardHeight);
    }
}
