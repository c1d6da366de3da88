// Stand-in for the player's play-complete screen (nothing completes here, so it stays hidden), written from the project's calls: an empty FrameLayout.
package com.dueeeke.dkplayerui.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class CompleteView extends FrameLayout {
    public CompleteView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }
}
