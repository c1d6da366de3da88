// Stand-in for the IM SDK's new-message listener, written from the project's calls.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
