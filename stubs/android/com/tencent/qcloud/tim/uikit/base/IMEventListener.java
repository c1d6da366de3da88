// Replacement for the chat kit's IM event listener, written from the project's calls. The sign-in stand-in
// never forces anyone offline, so nothing calls it here.
package com.tencent.qcloud.tim.uikit.base;

public abstract class IMEventListener {
    public void onForceOffline() {
    }
}
