// Replacement for the chat kit's loaded face group, written from the project's calls.
package com.tencent.qcloud.tim.uikit.component.face;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * This stub has no getters, so nothing can read these values back, unlike the chat kit's group.
 */
public class FaceGroup {
    private int groupId;
    private String desc;
    private int pageColumnCount;
    private int pageRowCount;
    private Bitmap groupIcon;
    private ArrayList<Emoji> faces;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPageColumnCount(int pageColumnCount) {
        this.pageColumnCount = pageColumnCount;
    }

    public void setPageRowCount(int pageRowCount) {
        this.pageRowCount = pageRowCount;
    }

    public void setGroupIcon(Bitmap groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setFaces(ArrayList<Emoji> faces) {
        this.faces = faces;
    }
}
