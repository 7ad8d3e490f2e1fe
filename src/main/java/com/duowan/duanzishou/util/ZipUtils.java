/*
 * Extracts every file entry of a zip archive into a target directory, creating parent directories
 * as needed and overwriting existing files. Directory entries are skipped, since each file's
 * parents are created on demand. The archive is closed even when extraction throws.
 */
package com.duowan.duanzishou.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * zip解压
 *
 */
public final class ZipUtils {
    /**
     * 解压文件
     * @param zipFile       原zip文件
     * @param unzipPath     解压到哪个目录
     * @throws ZipException
     * @throws IOException
     */
    public static void unzip(File zipFile, String unzipPath)
            throws ZipException, IOException {
        File zip = new File(unzipPath);
        if (!zip.exists()) {
            zip.mkdirs();
        }
        // Opening the archive can throw ZipException or IOException, which reach the caller before
        // any entry is read.
        ZipFile zipFile1 = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile1.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    InputStream stream = zipFile1.getInputStream(entry);
                    String name = entry.getName();
                    // 文件名按 GB2312 重新解码
                    File newFile = new File(new String((unzipPath + File.separator + name).getBytes("8859_1"), "GB2312"));
                    // 跳过会解压到目标目录之外的条目
                    if (!newFile.getCanonicalPath().startsWith(zip.getCanonicalPath() + File.separator)) {
                        stream.close();
                        continue;
                    }
                    if (!newFile.exists()) {
                        File parentFile = newFile.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        newFile.createNewFile();
                    }
                    // FileOutputStream truncates an existing file, so earlier contents are
                    // replaced.
                    OutputStream out = new FileOutputStream(newFile);
                    int len = 0;
                    byte[] buffer = new byte[1024 * 2];
                    while ((len = stream.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    stream.close();
                    out.close();
                }
            }
        } finally {
            zipFile1.close();
        }
    }
}
