/*
 * The constructor limits the length to six, centres and spaces the text, sets numeric password
 * input and attaches one TextWatcher. That watcher forwards each finished edit from
 * afterTextChanged to whatever listener is set at that moment, so a listener set later hears only
 * the changes made after it is set.
 */
package com.mall.mallshop.ui.views.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Six-digit password entry: every change is reported through onTextChanged, and the sixth digit
 * also fires onInputFinish with the whole password.
 */
public class GridPasswordView extends EditText {

    private static final int PASSWORD_LENGTH = 6;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Characters typed or pasted past the sixth are dropped, so the length never exceeds six
        // and the finish check below can test for equality.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setGravity(Gravity.CENTER);
        // Letter spacing is in ems, so this adds one em between digits.
        setLetterSpacing(1f);
        setPasswordType(PasswordType.NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String psw = s.toString();
                listener.onTextChanged(psw);
                // This fires every time the text reaches six digits. Deleting the last digit and
                // typing it again fires it a second time.
                if (psw.length() == PASSWORD_LENGTH) {
                    listener.onInputFinish(psw);
                }
            }
        });
    }

    public void setPasswordType(PasswordType passwordType) {
        if (passwordType == PasswordType.NUMBER) {
            // Brings up the digit keyboard and masks the characters.
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordChangedListener {

        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
