/*
 * Holds one parsed server reply as mutable fields set through setters: a success flag, a numeric
 * code, a JSON payload and a timestamp.
 */
package com.brilatra.sdk.coupon;

import org.json.JSONObject;

public class ApiResponse {

    private boolean success;
    private int code;
    private JSONObject data;
    /**
     * Code and timestamp can only be written; only success and data have getters.
     */
    private long timestamp;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
