// Stand-in for the IM SDK's conversation, written from the project's calls. Sending always succeeds: on the
// main thread the callback gets the message, then every message listener of this process gets it as new.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.conversation = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
                TIMManager.getInstance().deliver(msg);
            }
        });
    }
}
