// Replacement for the chat kit's emoji manager, written from the project's calls. It loads the app's emoji
// once: each "[name]" entry of the string array emoji_filter with its image from assets "emoji/[name]@2x.png",
// and turns known "[name]" codes in text into ImageSpans of those images.
package com.tencent.qcloud.tim.uikit.component.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceManager {
    private static final Pattern FACE_CODE = Pattern.compile("\\[(\\S+?)\\]");
    private static Map<String, Emoji> emojis;

    static synchronized ArrayList<Emoji> getEmojiList(Context context) {
        return new ArrayList<>(load(context).values());
    }

    private static synchronized Map<String, Emoji> load(Context context) {
        if (emojis != null || context == null) {
            return emojis == null ? new LinkedHashMap<String, Emoji>() : emojis;
        }
        emojis = new LinkedHashMap<>();
        int arrayId = context.getResources().getIdentifier("emoji_filter", "array", context.getPackageName());
        if (arrayId == 0) {
            return emojis;
        }
        for (String filter : context.getResources().getStringArray(arrayId)) {
            try (InputStream in = context.getAssets().open("emoji/" + filter + "@2x.png")) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    Emoji emoji = new Emoji();
                    emoji.setFilter(filter);
                    emoji.setIcon(bitmap);
                    emojis.put(filter, emoji);
                }
            } catch (Exception e) {
                // An emoji without its image is left out.
            }
        }
        return emojis;
    }

    public static synchronized boolean isFaceChar(String faceChar) {
        return emojis != null && emojis.containsKey(faceChar);
    }

    /**
     * Shows txt in view with every known face code drawn as its image, sized to the text. When typing and
     * no code is known, the view is left as it is. An EditText keeps its cursor.
     */
    public static void handlerEmojiText(TextView view, String txt, boolean typing) {
        Map<String, Emoji> faces = load(view.getContext());
        SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
        int size = Math.max(1, Math.round(view.getTextSize() * 1.2f));
        boolean found = false;
        Matcher matcher = FACE_CODE.matcher(txt);
        while (matcher.find()) {
            Emoji emoji = faces.get(matcher.group());
            if (emoji != null) {
                found = true;
                BitmapDrawable drawable = new BitmapDrawable(view.getResources(), emoji.getIcon());
                drawable.setBounds(0, 0, size, size);
                ssb.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!found && typing) {
            return;
        }
        int selection = view.getSelectionStart();
        view.setText(ssb);
        if (view instanceof EditText && selection >= 0) {
            ((EditText) view).setSelection(Math.min(selection, ssb.length()));
        }
    }
}
