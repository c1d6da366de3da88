// Replacement for the chat kit's emoji panel, written from the project's calls: a grid of the loaded emoji
// with a delete key at the end; a tap reports the emoji (or the delete) to the listener.
package com.tencent.qcloud.tim.uikit.component.face;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.List;

/**
 * Only the loaded emoji show here, in one scrolling grid of seven columns with a single delete key
 * after the last one, and onCustomFaceClick is never called; the chat kit's panel pages its emoji,
 * with a delete key on each page, and adds tabs for custom face groups.
 */
public class FaceFragment extends Fragment {
    private OnEmojiClickListener listener;

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);

        void onCustomFaceClick(int groupIndex, Emoji emoji);
    }

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final List<Emoji> emojiList = FaceManager.getEmojiList(context);
        final int cell = ScreenUtil.getPxByDp(32);
        int space = ScreenUtil.getPxByDp(8);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setPadding(space, space, space, space);
        grid.setVerticalSpacing(space);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojiList.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emojiList.size() ? emojiList.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                image.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                if (position < emojiList.size()) {
                    image.setImageBitmap(emojiList.get(position).getIcon());
                    image.setContentDescription(emojiList.get(position).getFilter());
                } else {
                    image.setImageResource(android.R.drawable.ic_input_delete);
                    image.setContentDescription("delete");
                }
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position < emojiList.size()) {
                    listener.onEmojiClick(emojiList.get(position));
                } else {
                    listener.onEmojiDelete();
                }
            }
        });
        return grid;
    }
}
