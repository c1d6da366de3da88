// Stand-in for the player's gesture layer, written from the project's calls: an empty FrameLayout.
package com.dueeeke.dkplayerui.component;

import android.content.Context;
import android.widget.FrameLayout;

public class GestureView extends FrameLayout {
    public GestureView(Context context) {
        super(context);
    }
}
