/*
 * Shows the chat messages of a live session, coloring the first length characters of each with
 * matching_color1. Type 0 messages also pass through handlerEmojiText, which replaces bracketed
 * tokens such as "[smile]" with bitmaps from Consts.txDrawable; other types are only colored.
 * handlerEmojiText also works on an editable field, where it keeps the cursor position.
 */
package com.mall.mallshop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.mall.mallshop.R;
import com.mall.mallshop.bean.LiveMessageBean;
import com.mall.mallshop.common.Consts;
import com.mall.mallshop.utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播详情
 */

public class LiveMessageAdapter extends CommonAdapter<LiveMessageBean> {

    private Context mContext;
    private List<LiveMessageBean> mList = new ArrayList<>();

    public LiveMessageAdapter(Context context, int layoutId, List<LiveMessageBean> list) {
        super(context, layoutId, list);
        mContext = context;

        mList.clear();
        mList.addAll(list);
    }


    public void setData(List<LiveMessageBean> lists) {
        mList = lists;
    }

    @Override
    protected void convert(ViewHolder holder, LiveMessageBean info, int position) {
        TextView tv_message = holder.getView(R.id.tv_message);
        // Type 0 messages go through emoji matching with typing set to false, so the name color is
        // always applied. Other types get only the color and no emoji images.
        if (info.type == 0) {
            LogUtils.e("消息列表1：" + info.message + "==" + info.length + "==" + info.type);
            handlerEmojiText(tv_message, info.message, false, info.length);
        } else {
            LogUtils.e("消息列表2：" + info.message + "==" + info.length + "==" + info.type);
            // length must lie between 0 and the message length, or setSpan throws an
            // IndexOutOfBoundsException.
            SpannableStringBuilder ssb = new SpannableStringBuilder(info.message);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.matching_color1));
            ssb.setSpan(foregroundColorSpan, 0, info.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_message.setText(ssb);
        }
    }

    /**
     * Builds spans over a copy of txt and sets the result on the view; length bounds the colored
     * prefix, as in convert.
     */
    public void handlerEmojiText(TextView view, String txt, boolean typing, int length) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
        // A lazy match of non-space text in square brackets, so "[a][b]" yields two tokens, "[a]"
        // and "[b]", not one; bracketed text containing spaces never matches.
        String regex = "\\[(\\S+?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(txt);
        boolean isHasKey = false;
        while (matcher.find()) {
            String key = matcher.group();
            // Keys are whole tokens with their brackets; a token with no bitmap stays as plain
            // text.
            Bitmap bitmap = Consts.txDrawable.get(key);
            if (bitmap != null) {
                isHasKey = true;
                ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
                int start = matcher.start();
                int end = matcher.end();
                ssb.setSpan(imageSpan, start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // When typing is true and no known token is found, the view is left untouched.
        if (!isHasKey && typing)
            return;
        // The cursor position is read before setText, because replacing the text resets the
        // selection.
        int curIndex = view.getSelectionStart();// 当前光标的位置

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.matching_color1));
        ssb.setSpan(foregroundColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(ssb);
        if (view instanceof EditText)
            ((EditText) view).setSelection(curIndex);
    }
}
