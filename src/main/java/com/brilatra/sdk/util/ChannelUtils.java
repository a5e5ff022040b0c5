/*
 * Finds the app's distribution channel by reading its own installed APK file. ChannelReader is
 * tried first, and only when it returns null is the APK opened as a zip and scanned for a
 * META-INF/mcId entry whose name carries the channel. The result is logged before it is returned
 * and may be empty.
 */
package com.brilatra.sdk.util;

import android.content.Context;

import com.brilatra.sdk.util.channel.ChannelInfo;
import com.brilatra.sdk.util.channel.ChannelReader;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    public static String getChannel(Context context) {
        String path = context.getApplicationInfo().sourceDir;

        ChannelInfo ci = ChannelReader.read(new File(path));
        String channel = null;
        if (null != ci) {
            channel = ci.getChannel();
        } else {
            channel = readChannelFromApk(path);
        }
        Logger.i("channel info: " + channel);

        return channel;
    }

    // 从APK中以META-INF/mcId开头的条目名读取渠道号
    private static String readChannelFromApk(String path) {
        ZipFile zipFile = null;
        // Starts empty, so a missing entry or a zip error falls through to the length check below
        // and yields "".
        String content = "";
        try {
            zipFile = new ZipFile(path);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String name = entry.getName();
                // Only the first matching entry in zip order is used.
                if (name.startsWith("META-INF/mcId")) {
                    content = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: "META-INF/mcId/abc" splits into three parts, and the substring after the first
        // "/" is "mcId/abc". An empty content splits into one part and returns "".
        String[] sps = content.split("/");
        if (null == sps || sps.length < 2) {
            return "";
        }

        // 返回正确的渠道号
        return content.substring(sps[0].length() + 1);
    }
}
