/*
 * Holds the header names, range unit, content-encoding names and decoder class name used for HTTP
 * range downloads, built once in the static initializer from byte tables through
 * Utils.decodeString. It also gives empty default versions of both ResponseCallback hooks, so a
 * subclass such as FileDownloader overrides only the hooks it needs. FileDownloader reads these
 * constants to build Range and If-Range requests and to check and decode responses.
 */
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
        CONTENT_RANGE_HEADER = Utils.decodeString(new byte[]{68,104,105,115,98,105,115,42,85,102,105,96,98}); // "Content-Range"
        CONTENT_DIGEST_HEADER = Utils.decodeString(new byte[]{68,104,105,115,98,105,115,42,74,67,50}); // "Content-MD5"
        Utils.decodeString(new byte[]{});
        Utils.decodeString(new byte[]{});
        RANGE_HEADER = Utils.decodeString(new byte[]{85,102,105,96,98}); // "Range"
        RANGE_PREFIX = Utils.decodeString(new byte[]{101,126,115,98,116,58}); // "bytes="
        CONTENT_RANGE_UNIT = Utils.decodeString(new byte[]{101,126,115,98,116}); // "bytes"
        IF_RANGE_HEADER = Utils.decodeString(new byte[]{78,97,42,85,102,105,96,98}); // "If-Range"
        ENCODING_GZIP = Utils.decodeString(new byte[]{96,125,110,119}); // "gzip"
        ETAG_HEADER = Utils.decodeString(new byte[]{66,83,102,96}); // "ETag"
        ENCODING_COMPRESS = Utils.decodeString(new byte[]{100,104,106,119,117,98,116,116}); // "compress"
        ENCODING_DEFLATE = Utils.decodeString(new byte[]{99,98,97,107,102,115,98}); // "deflate"
        INFLATER_CLASS_NAME = Utils.decodeString(new byte[]{109,102,113,102,41,114,115,110,107,41,125,110,119,41,78,105,97,107,102,115,98,117,78,105,119,114,115,84,115,117,98,102,106}); // "java.util.zip.InflaterInputStream"
        LAST_MODIFIED_HEADER = Utils.decodeString(new byte[]{75,102,116,115,42,74,104,99,110,97,110,98,99}); // "Last-Modified"
    }

    /**
     * Does nothing by default. FileDownloader's override uses this hook to set range headers on
     * the connection before the request goes out.
     */
    @Override
    public void prepareRequest(HttpURLConnection connection, RequestParams params, URL url) {

    }

    /**
     * Does nothing by default. FileDownloader's override reads the status, headers and body here.
     */
    @Override
    public void handleResponse(HttpURLConnection connection) {

    }
}
