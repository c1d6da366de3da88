// Replacement for the alert view's click listener, written from the project's calls.
package com.bigkoo.alertview;

/** Told which choice was picked: 0, 1, ... in the order the choices were given, -1 for cancel. */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
