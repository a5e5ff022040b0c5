/*
 * Sends signed form POST requests through one shared OkHttp client and reports each outcome to a
 * listener with two callbacks. postForm checks connectivity and copies the base URL list. doPost
 * then signs the parameters, builds the body and enqueues the call. On an unknown host or a
 * non-200 status, the first base URL is dropped and doPost runs again with the next one, until a
 * single base is left. Results become negative local codes or the server's "state" value. Only
 * state 1 is delivered as the raw response string.
 */
package com.brilatra.sdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.util.CrashHandler;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.Md5Encoder;
import com.brilatra.sdk.util.ToastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class HttpUtils {

    /**
     * All requests share this client; only the connect timeout is set, so read and write timeouts
     * keep OkHttp's defaults.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(6000, TimeUnit.MILLISECONDS)
            .build();

    /**
     * Same as the five-argument form with error toasts turned on.
     */
    public static void postForm(String path, ArrayList<String> urls, Map<String, String> params, ResultListener listener) {
        postForm(path, urls, params, true, listener);
    }

    public static void postForm(String path, ArrayList<String> urls, Map<String, String> params, boolean openErrorDialog, ResultListener listener) {
        // When offline, no request is made and the listener gets code -1 at once, on the calling
        // thread.
        if (!isNetworkAvailable()) {
            if (listener != null) {
                ApiResult apiResult = new ApiResult();
                apiResult.setCode(-1);
                listener.onResult(apiResult);
            }
            if (openErrorDialog) {
                ToastUtils.showShort(ResponseParser.getStatusMessage(-1));
            }
            return;
        }
        try {
            // The copy matters because switchDomain removes entries, and the caller's list must
            // stay intact. A null list or an empty list throws here, since doPost reads
            // urls.get(0) before enqueueing; either case reaches the listener as code -3.
            doPost(path, params, openErrorDialog, listener, new ArrayList<>(urls));
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                ApiResult apiResult = new ApiResult();
                apiResult.setCode(-3);
                listener.onResult(apiResult);
            }
        }
    }

    /**
     * The request URL is the first base joined directly to path: base A with path "login" gives
     * "Alogin". urls must be non-empty.
     */
    private static void doPost(final String path, Map<String, String> params, final boolean openErrorDialog, final ResultListener listener, final ArrayList<String> urls) {
        String requestUrl = urls.get(0) + path;
        // With null params, an empty form is posted and no sign is added.
        FormBody body = new FormBody.Builder().build();
        if (params != null) {
            SdkConfig.fillCommonParams(params);
            // The sign is the MD5 hex of "k1=v1&k2=v2" in the map's iteration order, followed by
            // the channel id. A map with a different iteration order gives a different signature.
            // The sign is written into the caller's own map.
            String sign = Md5Encoder.md5Hex(buildSignString(params) + SdkConfig.getChannelId());
            DebugLog.debug("sign: " + sign);
            params.put("sign", sign);
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                DebugLog.debug(entry.getKey() + "=" + entry.getValue());
                // Empty values are left out here just as buildSignString leaves them out, so the
                // signed fields and the sent fields match.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            body = builder.build();
        }
        try {
            if (DebugLog.isDebug() && params != null) {
                DebugLog.debug("请求Url: " + requestUrl + encodeParams(params, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(requestUrl)
                .post(body)
                .build();
        // OkHttp runs these callbacks on its own background thread, so the listener is called
        // there and not on the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                DebugLog.debug("Callback.onFailure " + e.getClass().getName() + " : " + e.getMessage());
                // -4 covers general I/O failures, and -5 marks a timeout.
                int code = -4;
                if (e instanceof SocketTimeoutException) {
                    code = -5;
                } else if (e instanceof UnknownHostException) {
                    // An unknown host moves on to the next base without a toast or a listener
                    // call, so only the last attempt reports.
                    if (hasBackupDomain()) {
                        switchDomain();
                        return;
                    }
                }
                if (openErrorDialog) {
                    ToastUtils.showShort(ResponseParser.getStatusMessage(code));
                }
                handleResult(null, code, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The code stays -2 when a 200 body is not JSON or has no integer "state".
                int code = -2;
                String message = null;
                String result = null;
                result = response.body().string();
                int httpCode = response.code();
                Logger.info("http code: " + httpCode);
                if (httpCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        code = jsonObject.getInt("state");
                        message = jsonObject.optString("msg", null);
                    } catch (JSONException e) {
                        code = -2;
                        e.printStackTrace();
                        CrashHandler.getInstance().reportCrash(e);
                    }
                } else {
                    // Any non-200 status, such as a 500 from base A, retries on base B while a
                    // backup remains.
                    if (hasBackupDomain()) {
                        switchDomain();
                        return;
                    }
                    code = -4;
                    String httpMessage = "http code: " + httpCode;
                    if (openErrorDialog) {
                        ToastUtils.showShort(httpMessage);
                    }
                }
                DebugLog.debug("result: " + result);
                Logger.info("result: " + result);
                handleResult(httpCode, code, message, result);
            }

            // 切换域名
            private void switchDomain() {
                // The list is shared by every retry of one postForm call, so each failure shortens
                // it by one.
                urls.remove(0);
                String requestUrl = urls.get(0) + path;
                DebugLog.warn("请求Api失败,切换到备用域名: " + requestUrl);
                // params already holds "sign", but buildSignString skips that key, so the old
                // signature is not folded into the new one.
                doPost(path, params, openErrorDialog, listener, urls);
            }

            private boolean hasBackupDomain() {
                // True when at least one base would remain after the current one is dropped.
                return urls.size() >= 2;
            }

            private void handleResult(Integer httpCode, int code, String message, String result) {
                // Exceptions thrown by the listener are caught and reported so they do not escape
                // the OkHttp callback.
                try {
                    boolean isOk = code == 1;
                    if (listener != null) {
                        if (isOk) {
                            listener.onResult(result);
                        } else {
                            ApiResult apiResult = new ApiResult();
                            // httpCode is null for transport failures, and 200 is not recorded, so
                            // only real HTTP errors set it.
                            if (httpCode != null && httpCode != 200) {
                                apiResult.setHttpCode(httpCode);
                            }
                            apiResult.setCode(code);
                            apiResult.setMessage(message);
                            listener.onResult(apiResult);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("callback回调中发生异常: " + e.getMessage());
                    CrashHandler.getInstance().reportCrash(e);
                }
            }
        });
    }

    /**
     * Skips empty values and the sign key: {a=1, b="", sign=x} gives "a=1".
     */
    private static String buildSignString(Map<String, String> params) {
        String sign = "";
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (key.equals("sign")) {
                continue;
            }
            sign += "&" + key + "=" + value;
        }
        // Removes the leading separator added before the first pair.
        if (sign.startsWith("&")) {
            sign = sign.substring(1);
        }
        return sign;
    }


    /**
     * URL-encodes each non-empty pair and joins the pairs with "&"; {q="a b"} gives "q=a+b", since
     * URLEncoder turns a space into "+".
     */
    public static String encodeParams(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
            String encodeKey = URLEncoder.encode(key, charset);
            String encodeVal = URLEncoder.encode(value, charset);
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(encodeKey)
                    .append("=")
                    .append(encodeVal);
        }
        return sb.toString();
    }


    /**
     * The String overload receives the body on state 1, and the ApiResult overload receives every
     * other outcome.
     */
    public static interface ResultListener {
        public void onResult(String result);

        public void onResult(ApiResult result);
    }

    public static boolean isNetworkAvailable() {
        // Only an active network in the CONNECTED state counts; a null active network means
        // offline.
        ConnectivityManager connMgr = (ConnectivityManager) ActivityTracker.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

}
