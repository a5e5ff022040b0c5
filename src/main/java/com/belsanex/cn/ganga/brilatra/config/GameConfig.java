/*
 * Loads the app id, app key and orientation once from a packaged resource and caches them in one
 * static instance. readConfigBytes pulls the raw bytes. getInstance passes them through
 * IBH.decodeXorVB1 with argument 7, checks the leading int and then reads the fields in resource
 * order.
 */
package com.belsanex.cn.ganga.brilatra.config;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;

public class GameConfig {
    private static GameConfig instance;

    public String appId;
    public String appKey;
    public int orientation;

    /**
     * The instance is assigned before loading starts, so a failure anywhere only prints a stack
     * trace. Every later call then returns that same object with whatever was filled, for example
     * appId and appKey null and orientation 0.
     */
    public static GameConfig getInstance() {
        if (instance == null) {
            try {
                instance = new GameConfig();
                IPW bos = readConfigBytes();
                byte[] data = IBH.decodeXorVB1(bos.toByteArray(), 7);
                IPR reader = new IPR(data);
                // If the first int is not this constant, loading stops here and all three fields
                // stay unset.
                if (reader.readI32() != -1995896575)
                    throw new Exception();
                // appId, appKey and orientation must be read in this order to match the resource
                // layout.
                instance.appId = reader.readUTF8AsStringWithLength(2);
                instance.appKey = reader.readUTF8AsStringWithLength(2);
                instance.orientation = reader.readI16();
            } catch (Throwable e) {
                new Exception("don't find the necessary configuration file").printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Returns the whole resource, read in 1024-byte chunks, or null on any failure. A missing
     * resource also gives null, because getResourceAsStream returns null and the read then throws.
     */
    private static IPW readConfigBytes() {
        InputStream inStream = null;
        IPW bos = null;
        try {
            inStream = GameConfig.class.getResourceAsStream(IR.Base() + new String(ResourceBytes.resourceSuffix));
            bos = new IPW();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer, 0, 1024)) >= 0) {
                bos.write(buffer, 0, len);
            }
        } catch (Throwable e) {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Throwable e1) {
                }
            }
            return null;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Throwable e) {
                }
            }
        }
        return bos;
    }
}
