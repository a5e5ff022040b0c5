package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbstractResponseCallback implements ResponseCallback {
    public static final String CONTENT_RANGE_HEADER;
    public static final String CONTENT_DIGEST_HEADER;
    public static final String RANGE_PREFIX;
    public static final String CONTENT_RANGE_UNIT;
    public static final String IF_RANGE_HEADER;
    public static final String RANGE_HEADER;
    public static final String ENCODING_GZIP;
    public static final String ETAG_HEADER;
    public static final String ENCODING_COMPRESS;
    public static final String ENCODING_DEFLATE;
    public static final String INFLATER_CLASS_NAME;
    public static final String LAST_MODIFIED_HEADER;

    static {
        CONTENT_RANGE_HEADER = Utils.decodeString(new byte[]{});
        CONTENT_DIGEST_HEADER = Utils.decodeString(new byte[]{});
        Utils.decodeString(new byte[]{});
        Utils.decodeString(new byte[]{});
        RANGE_HEADER = Utils.decodeString(new byte[]{});
        RANGE_PREFIX = Utils.decodeString(new byte[]{});
        CONTENT_RANGE_UNIT = Utils.decodeString(new byte[]{});
        IF_RANGE_HEADER = Utils.decodeString(new byte[]{});
        ENCODING_GZIP = Utils.decodeString(new byte[]{});
        ETAG_HEADER = Utils.decodeString(new byte[]{});
        ENCODING_COMPRESS = Utils.decodeString(new byte[]{});
        ENCODING_DEFLATE = Utils.decodeString(new byte[]{});
        INFLATER_CLASS_NAME = Utils.decodeString(new byte[]{});
        LAST_MODIFIED_HEADER = Utils.decodeString(new byte[]{});
    }

    @Override
    public void prepareRequest(HttpURLConnection connection, RequestParams params, URL url) {

    }

    @Override
    public void handleResponse(HttpURLConnection connection) {

    }
}
