// Replacement for the picture selector's result entry, written from the project's calls.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked picture: the file it was read from and, when compression was asked for, the copy. */
public class LocalMedia implements Serializable {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
