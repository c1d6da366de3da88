// Stand-in for the IM SDK's user profile, written from the project's calls. Nothing in this process sets an
// IM nickname or avatar, so both are empty.
package com.tencent.imsdk;

public class TIMUserProfile {
    private String nickName = "";
    private String faceUrl = "";

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
