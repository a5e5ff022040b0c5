package com.belsanex.cn.ganga.protocol;

/**
 * Wrapper that ResponseDecoder stores in Message, one per registered id found.
 */
public class ResponseData {
    public Request result;
}
