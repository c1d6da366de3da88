// Stand-in for the IM SDK's manager, written from the project's calls: holds the user logged in through
// TUIKit, hands out group conversations and passes sent messages to this process's message listeners, except
// to those added while the sender was the login user: a sender does not get its own messages back as new.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    /** Each listener with the user logged in when it was added. */
    private final Map<TIMMessageListener, String> listeners = new LinkedHashMap<>();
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
        listeners.put(listener, loginUser);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    void deliver(TIMMessage msg) {
        Map<TIMMessageListener, String> copy;
        synchronized (this) {
            copy = new LinkedHashMap<>(listeners);
        }
        for (Map.Entry<TIMMessageListener, String> e : copy.entrySet()) {
            if (!e.getValue().equals(msg.getSender())) {
                e.getKey().onNewMessages(new ArrayList<>(Collections.singletonList(msg)));
            }
        }
    }
}
