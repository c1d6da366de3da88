package com.mall.mallshop.utils;

import java.io.File;

/**
 * Size of a file, or of everything in a folder, in the unit given by sizeType: 1 B, 2 KB, 3 MB,
 * 4 GB.
 */
public class FileSizeUtil {

    public static double getFileOrFilesSize(File file, int sizeType) {
        return formatSize(getSize(file), sizeType);
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    private static double formatSize(long size, int sizeType) {
        switch (sizeType) {
            case 2:
                return size / 1024.0;
            case 3:
                return size / (1024.0 * 1024);
            case 4:
                return size / (1024.0 * 1024 * 1024);
            default:
                return size;
        }
    }
}
