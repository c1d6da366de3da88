// Stand-in for the IM SDK's manager, written from the project's calls: holds the user logged in through
// TUIKit, hands out group conversations and passes sent messages to this process's message listeners.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    public synchronized void login(String identifier, String userSig) {
        loginUser = identifier == null ? "" : identifier;
    }

    /** Logs out and drops the message listeners, as a shut-down SDK would. */
    public synchronized void unInit() {
        loginUser = "";
        listeners.clear();
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    void deliver(TIMMessage msg) {
        List<TIMMessageListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (TIMMessageListener listener : copy) {
            listener.onNewMessages(new ArrayList<>(Collections.singletonList(msg)));
        }
    }
}
