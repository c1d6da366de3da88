// Stand-in for the IM SDK's message element types, written from the project's calls.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom, Face
}
