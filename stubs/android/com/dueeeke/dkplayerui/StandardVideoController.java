// Stand-in for the player's standard controller, written from the project's calls: a FrameLayout holding
// the added control components.
package com.dueeeke.dkplayerui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class StandardVideoController extends FrameLayout {
    private boolean enableOrientation = true;

    public StandardVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(View component) {
        addView(component, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }
}
