// Stand-in for the player's on-demand control bar, written from the project's calls: an empty FrameLayout.
package com.dueeeke.dkplayerui.component;

import android.content.Context;
import android.widget.FrameLayout;

public class VodControlView extends FrameLayout {
    public VodControlView(Context context) {
        super(context);
    }
}
