// Replacement for the picture selector's constants, written from the project's calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Selection mode: one picture (the project also passes it as the literal 1). */
    public static final int SINGLE = 1;
    /** Request code of a picker result (the project's other screens use the literal 188). */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
