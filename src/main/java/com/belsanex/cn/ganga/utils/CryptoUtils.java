/*
 * Byte and file helpers. decode forwards to the IBH XOR transform, and the file methods read or
 * write whole files, closing the stream in finally even when I/O fails.
 */
package com.belsanex.cn.ganga.utils;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.net.DataRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CryptoUtils {

    public static byte[] decode(byte[] data, int key) {
        return IBH.decodeXorVB1(data, key);
    }

    public static void writeFileBytes(byte[] data, File file) throws IOException {
        // An existing file is truncated and overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static byte[] readFileBytes(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // Passes the file length as an int, a step of 4096 and a null callback to
            // DataRequest.readBytes. A length beyond Integer.MAX_VALUE overflows the cast.
            return DataRequest.readBytes(in, (int) file.length(), 4096, null);
        } finally {
            in.close();
        }
    }
}
