// Replacement for the options picker's listener, written from the project's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the picked position of each level (only the first level is used here, the others are 0). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
