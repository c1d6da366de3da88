// Stand-in for the player's error screen (there are no play errors here, so it stays hidden), written from the project's calls: an empty FrameLayout.
package com.dueeeke.dkplayerui.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ErrorView extends FrameLayout {
    public ErrorView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }
}
