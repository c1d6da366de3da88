// Replacement for the chat kit's custom face settings, written from the project's calls.
package com.tencent.qcloud.tim.uikit.config;

import com.tencent.qcloud.tim.uikit.component.face.CustomFaceGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomFaceConfig {
    private final List<CustomFaceGroup> faceGroups = new ArrayList<>();

    public List<CustomFaceGroup> getFaceGroups() {
        return faceGroups;
    }
}
