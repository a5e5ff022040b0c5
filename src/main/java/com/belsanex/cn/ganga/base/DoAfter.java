package com.belsanex.cn.ganga.base;

/**
 * Order result callbacks: success gets the SFOrder, failure a message and exception.
 */
public interface DoAfter {
    void afterSuccess(SFOrder order);

    void afterFailed(String msg, Exception e);
}
