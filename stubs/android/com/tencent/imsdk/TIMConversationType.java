// Stand-in for the IM SDK's conversation types, written from the project's calls.
package com.tencent.imsdk;

public enum TIMConversationType {
    Group
}
