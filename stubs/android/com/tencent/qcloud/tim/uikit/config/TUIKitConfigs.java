// Replacement for the chat kit's settings, written from the project's calls. No custom face groups are configured.
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
    private static final TUIKitConfigs configs = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public CustomFaceConfig getCustomFaceConfig() {
        return null;
    }
}
