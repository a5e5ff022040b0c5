package com.belsanex.cn.ganga.helper;

public interface SFOnlineInitListener {
    /**
     * @param result "success" 或 "fail"
     */
    void onResponse(String result, String msg);
}
