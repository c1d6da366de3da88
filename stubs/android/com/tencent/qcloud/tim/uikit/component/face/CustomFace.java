// Replacement for the chat kit's custom face entry (an asset image with its size), written from the project's calls.
package com.tencent.qcloud.tim.uikit.component.face;

public class CustomFace {
    private String faceName;
    private String assetPath;
    private int faceWidth;
    private int faceHeight;

    public String getFaceName() {
        return faceName;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getFaceWidth() {
        return faceWidth;
    }

    public int getFaceHeight() {
        return faceHeight;
    }
}
