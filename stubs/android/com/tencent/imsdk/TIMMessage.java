// Stand-in for the IM SDK's message, written from the project's calls. The sender is the user logged in
// when the message was sent; the stand-in keeps no IM profiles, so the sender's nickname is that user's
// IM identifier. Profile answers come on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender = "";
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSenderNickname() {
        return sender;
    }

    public void getSenderProfile(final TIMValueCallBack<TIMUserProfile> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new TIMUserProfile());
            }
        });
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        return new TIMGroupMemberInfo(sender);
    }
}
