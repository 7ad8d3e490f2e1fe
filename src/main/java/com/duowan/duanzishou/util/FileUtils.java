/*
 * Sums file lengths by walking the tree recursively through getFolderSize.
 */
package com.duowan.duanzishou.util;

import java.io.File;

/**
 * 文件工具
 */
public final class FileUtils {
    /**
     * Bytes of every file under dir, subdirectories included; a file gives its own length.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable path, so the path's own length
        // is used; for a missing path that length is 0.
        if (files == null) {
            return dir.length();
        }
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }
}
