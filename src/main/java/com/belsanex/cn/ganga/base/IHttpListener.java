/*
 * Callback passed to ComReq.request. Charger reads the reader only when result is true.
 */
package com.belsanex.cn.ganga.base;

public interface IHttpListener {
    void response(boolean result, IPR reader, String data);
}
