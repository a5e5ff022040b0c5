/*
 * Immutable holder for the channel string that ChannelReader extracts from an APK.
 */
package com.brilatra.sdk.util.channel;

/**
 * APK 签名块中写入的渠道信息
 */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
