/*
 * Payment result callbacks, carried to the channel charger inside PayInfo.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
    void onSuccess(String msg);

    void onFailed(String msg);
}
