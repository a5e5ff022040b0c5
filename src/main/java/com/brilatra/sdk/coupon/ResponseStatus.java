/*
 * Result holder for an error code and a message, which start as 0 and null until set.
 */
package com.brilatra.sdk.coupon;

/**
 * 参与活动的结果
 */
public class ResponseStatus {

    private int errorCode;
    private String message; // 任务id

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
