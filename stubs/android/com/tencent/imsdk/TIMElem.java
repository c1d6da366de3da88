// Stand-in for the IM SDK's message element, written from the project's calls.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
