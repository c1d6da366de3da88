// Stand-in for the player's title bar, written from the project's calls: an empty FrameLayout.
package com.dueeeke.dkplayerui.component;

import android.content.Context;
import android.widget.FrameLayout;

public class TitleView extends FrameLayout {
    public TitleView(Context context) {
        super(context);
    }
}
