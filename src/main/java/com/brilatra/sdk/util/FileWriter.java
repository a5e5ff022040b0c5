/*
 * Reads and writes whole text files by path. readFileText loads every byte into memory and decodes
 * it with the given charset, while writeFileText and append always encode as UTF-8 and create
 * missing parent directories first. The private close helper releases each stream and only prints
 * close failures. Read errors surface as RuntimeException, write errors as a false result.
 */
package com.brilatra.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写
 */
public final class FileWriter {

    /**
     * 读取整个文件的文本, 文件不存在时返回 null
     */
    public static StringBuilder readFileText(String filePath, String charsetName) {
        File file = new File(filePath);
        // A missing path and a directory both yield null rather than an exception.
        if (!file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Decoding once over the full byte array keeps multi-byte characters intact even when
            // they straddle two 4096-byte reads; an unknown charsetName throws an IOException
            // subclass, rethrown below.
            return new StringBuilder(new String(bos.toByteArray(), charsetName));
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            close(is);
        }
    }

    /**
     * 覆盖写入文本
     */
    public static boolean writeFileText(String filePath, String content) {
        return append(filePath, content, false);
    }

    /**
     * 写入文本
     *
     * @param append true 追加到文件末尾, false 覆盖
     */
    public static boolean append(String filePath, String content, boolean append) {
        OutputStream os = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            // The mkdirs result is ignored; if it fails, the FileOutputStream constructor throws
            // and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            os = new FileOutputStream(file, append);
            os.write(content.getBytes("UTF-8"));
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(os);
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns true when nothing exists at the path, so deleting twice still succeeds; false
        // only when an existing entry could not be removed, such as a non-empty directory.
        return !file.exists() || file.delete();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
