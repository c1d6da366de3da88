// Replacement for the chat kit's message record, written from the project's calls.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * This stub only stores what its setters receive and offers no getters to read it back, unlike the
 * chat kit's message record.
 */
public class MessageInfo {
    public static final int MSG_TYPE_CUSTOM_FACE = 112;

    private Object extra;
    private long msgTime;
    private TIMElem element;
    private boolean self;
    private TIMMessage timMessage;
    private String fromUser;
    private int msgType;

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setElement(TIMElem element) {
        this.element = element;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setTIMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
