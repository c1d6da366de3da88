// Replacement for the chat kit's custom face group settings, written from the project's calls.
package com.tencent.qcloud.tim.uikit.component.face;

import java.util.ArrayList;

/**
 * Nothing in this stub sets these fields, so a group always has id 0, null icon name and path,
 * zero page counts and an empty face list, unlike the chat kit's group, which has setters.
 */
public class CustomFaceGroup {
    private int faceGroupId;
    private String faceIconName;
    private String faceIconPath;
    private int pageColumnCount;
    private int pageRowCount;
    private ArrayList<CustomFace> customFaceList = new ArrayList<>();

    public int getFaceGroupId() {
        return faceGroupId;
    }

    public String getFaceIconName() {
        return faceIconName;
    }

    public String getFaceIconPath() {
        return faceIconPath;
    }

    public int getPageColumnCount() {
        return pageColumnCount;
    }

    public int getPageRowCount() {
        return pageRowCount;
    }

    public ArrayList<CustomFace> getCustomFaceList() {
        return customFaceList;
    }
}
