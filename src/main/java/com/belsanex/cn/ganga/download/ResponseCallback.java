/*
 * Hooks into an HttpURLConnection, and gets the request params and target URL before connecting.
 */
package com.belsanex.cn.ganga.download;

import java.net.HttpURLConnection;
import java.net.URL;

public interface ResponseCallback {
    /**
     * 连接前调用，可设置请求头
     */
    void prepareRequest(HttpURLConnection connection, RequestParams params, URL url);

    /**
     * 收到应答后调用
     */
    void handleResponse(HttpURLConnection connection);
}
