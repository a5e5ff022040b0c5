/*
 * Adapts HttpUtils.ResultListener into typed callbacks. The JSON overload parses through
 * parseResponse, and the ApiResult overload goes straight to onError.
 */
package com.brilatra.sdk.callback;

import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;

import org.json.JSONException;

/**
 * 接口结果处理: 先解析返回的json, 成功回调 onSuccess, 失败回调 onError, 最后回调 onFinished
 * 在网络线程中回调
 */
public abstract class ResponseHandler<T> implements HttpUtils.ResultListener {

    protected abstract T parseResponse(String json) throws JSONException;

    protected abstract void onSuccess(T result);

    protected abstract void onError(ApiResult result);

    protected void onFinished() {
    }

    @Override
    public void onResult(String json) {
        T result;
        try {
            result = parseResponse(json);
        } catch (Exception e) {
            e.printStackTrace();
            ApiResult apiResult = new ApiResult();
            apiResult.setCode(-2);
            onError(apiResult);
            onFinished();
            return;
        }
        // onFinished runs after onSuccess or onError on each normal path. An exception thrown from
        // onSuccess is not caught here and skips onFinished.
        onSuccess(result);
        onFinished();
    }

    @Override
    public void onResult(ApiResult result) {
        onError(result);
        onFinished();
    }
}
