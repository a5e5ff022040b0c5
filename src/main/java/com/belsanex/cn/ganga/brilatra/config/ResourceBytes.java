package com.belsanex.cn.ganga.brilatra.config;

public final class ResourceBytes {
    public final static byte[] resourceSuffix = new byte[]{};

    public final static byte[] reservedData = new byte[]{};
    public final static byte[] extraData = new byte[]{};
}
