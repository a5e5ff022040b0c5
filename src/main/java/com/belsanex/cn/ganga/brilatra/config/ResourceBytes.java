/*
 * Holds byte-array constants; resourceSuffix is appended to IR.Base() to name the resource
 * GameConfig reads.
 */
package com.belsanex.cn.ganga.brilatra.config;

public final class ResourceBytes {
    public final static byte[] resourceSuffix = new byte[]{98,114,105,108,97,116,114,97,46,99,102,103}; // "brilatra.cfg"

    public final static byte[] reservedData = new byte[]{};
    public final static byte[] extraData = new byte[]{};
}
