/*
 * Carries a request outcome as a status code, an optional HTTP status and an optional message, and
 * turns them into display text.
 */
package com.brilatra.sdk.api;

import android.text.TextUtils;

public class ApiResult {
    private Integer code;
    private Integer httpCode;
    private String message;

    public void setHttpCode(Integer num) {
        this.httpCode = num;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public Integer getCode() {
        if (this.code == null) {
            // An unset code reads as -7, so callers of getCode never receive null.
            return -7;
        }
        return this.code;
    }

    public void setCode(Integer num) {
        this.code = num;
    }

    public String getErrorMessage() {
        if (!TextUtils.isEmpty(this.message)) {
            return this.message;
        }
        // A non-empty message wins. Otherwise the code is mapped through ResponseParser, with
        // "(httpCode:N)" appended only when the code is -4 and an HTTP code was set. With no code
        // at all, the fixed fallback text is returned.
        return this.code != null ? (this.code.intValue() != -4 || this.httpCode == null) ? ResponseParser.getStatusMessage(this.code.intValue()) : ResponseParser.getStatusMessage(this.code.intValue()) + "(httpCode:" + this.httpCode + ")" : "未知错误";
    }
}
