/*
 * Comment input anchored to the bottom of the screen. onCreate inflates the layout, sizes the
 * window to the full display width, opens the soft keyboard on the edit text, and wires up a live
 * character counter and a publish button. Publishing passes non-empty text to the
 * DialogViewListener and then cancels the dialog; the dismiss override hides the keyboard on the
 * way out. setDialogViewListener must be called before the user publishes, because the click
 * handler calls the listener without checking it. clearContent resets the text for reuse and, like
 * dismiss, needs onCreate to have run.
 */
package com.mall.mallshop.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.nohttp.ToastUtil;

public class CommentEditDialog extends Dialog {
     /**
      * Used only in the counter text; nothing in this class stops input from going past it.
      */
     int maxNum = 100;
     EditText commentEditText;
     TextView tv_maxnum,tv_fabu;
     private DialogViewListener listener;
     Context context;

    public void setDialogViewListener(DialogViewListener listener){
        this.listener = listener;
    }

    public CommentEditDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public CommentEditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view  = LayoutInflater.from(context).inflate(R.layout.dialog_comment_edit,null);
        setContentView(view);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置dialog的位置
        window.setBackgroundDrawableResource(R.color.trans);   // 解除系统属性默认的背景色
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  //键盘弹出时调整布局
        // Zero decor padding, together with the display-width attribute set below, lets the
        // content run edge to edge along the bottom of the screen.
        window.getDecorView().setPadding(0,0,0,0);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = window.getAttributes();//获取属性值到 attributes
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        attributes.width = wm.getDefaultDisplay().getWidth();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        commentEditText = view.findViewById(R.id.commont_edittext);
        showKeyboard(commentEditText);
        tv_maxnum = view.findViewById(R.id.tv_maxnum);
        tv_fabu = view.findViewById(R.id.tv_fabu);

        tv_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = commentEditText.getText().toString();
                // On empty input the dialog stays open and only a toast is shown; the listener is
                // not called.
                if (TextUtils.isEmpty(s)){
                    ToastUtil.showToast(context,"请输入内容");
                    return;
                }
                listener.onListSureClick(v,s);
                // cancel() runs dismiss(), so the overridden dismiss also hides the keyboard here.
                cancel();
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Example: after 12 characters are typed the counter reads "12/100".
                tv_maxnum.setText(length+"/"+maxNum);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }



    /**
     * 弹窗显示并拉起键盘
     */
    public void showKeyboard(EditText mCommentEdt) {
        // A null view returns without touching the keyboard. The focusable flags are set and focus
        // is requested first so the input method has a target.
        if (mCommentEdt == null)
            return;
        mCommentEdt.setFocusable(true);
        mCommentEdt.setFocusableInTouchMode(true);
        mCommentEdt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mCommentEdt, 0);
    }



    @Override
    public void dismiss() {
        // Requires onCreate to have run, since commentEditText is assigned there. The keyboard is
        // hidden first, while the view still holds its window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        super.dismiss();
    }

    /**
     * setText("") also fires onTextChanged, which writes the same "0/100". Both views exist only
     * after onCreate.
     */
    public void clearContent(){
        tv_maxnum.setText("0/" + maxNum);
        commentEditText.setText("");
    }


    /**
     * Receives the clicked publish view and the entered text, which is never empty when this is
     * called.
     */
    public interface DialogViewListener{
        void onListSureClick(View view, String str);
    }
}
