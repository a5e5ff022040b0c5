/*
 * Performs blocking HTTP GET and form-encoded POST calls over HttpURLConnection, with 5-second
 * connect and read timeouts. On a 200 reply the body is read line by line into one string. httpGet
 * reports both through its return value and through an optional Callback2, and requestAsync runs
 * it on a new thread. httpPost returns the body or an empty string and lets IOException reach its
 * caller. buildQuery encodes a map into the key=value&... form used for the GET query string and
 * the POST body.
 */
package com.brilatra.sdk.api;

import android.text.TextUtils;
import android.util.Log;

import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.DebugLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    /**
     * httpGet calls at most one of these two methods per request; its answered flag keeps
     * onFailure from following a result already delivered.
     */
    public interface Callback2 {
        void onFailure();

        void onSuccess(String str);
    }

    /**
     * Starts a new thread for every call, so callbacks run on that background thread rather than
     * the caller's, and the string httpGet returns is dropped.
     */
    public static void requestAsync(final String str, final Map<String, String> map, final Callback2 callback2) {
        new Thread() {

            @Override
            public void run() {
                try {
                    HttpUtil.httpGet(str, map, callback2);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback2 != null) {
                        callback2.onFailure();
                    }
                }
            }
        }.start();
    }

    /**
     * Returns the joined body on a 200 reply, and "" on any other status or on an exception; the
     * callback may be null.
     */
    public static String httpGet(String str, Map<String, String> map, Callback2 callback2) {
        InputStreamReader inputStreamReader = null;
        HttpURLConnection httpURLConnection = null;
        String str3 = "";
        boolean answered = false;
        try {
            if (map != null) {
                str = str + "?" + buildQuery(map, "UTF-8");
            }
            Logger.debug("the fullUrl is " + str);
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setConnectTimeout(5000);
            // Only status 200 counts as success; any other code, including other 2xx codes, goes
            // to onFailure with an empty result.
            if (httpURLConnection.getResponseCode() == 200) {
                inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuffer stringBuffer = new StringBuffer();
                // readLine strips line terminators, so a multi-line body comes back with its lines
                // joined and no separators between them.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                str3 = stringBuffer.toString();
                if (callback2 != null) {
                    // The flag is set before onSuccess runs, so if onSuccess throws, the catch
                    // below does not also call onFailure.
                    answered = true;
                    callback2.onSuccess(str3);
                }
            } else {
                Log.e("HttpLog", "get connection failed. code:" + httpURLConnection.getResponseCode() + ";url:" + str);
                if (callback2 != null) {
                    answered = true;
                    callback2.onFailure();
                }
                str3 = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from URL parsing, connecting or reading reach the callback here only when
            // it has not already been answered.
            if (callback2 != null && !answered) {
                callback2.onFailure();
            }
        } finally {
            // Runs on every exit path; a close failure is only printed, so the finally block
            // cannot replace the method's result.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str3;
    }

    /**
     * Sends the encoded map as the request body and returns the reply body on 200, or "" on any
     * other status; connection and I/O errors are thrown, not caught.
     */
    public static String httpPost(String str, Map<String, String> map) throws IOException {
        HttpURLConnection httpURLConnection = null;
        String str2 = "";
        InputStreamReader inputStreamReader = null;
        try {
            // A null map sends an empty body rather than skipping the write.
            String buildQuery = map != null ? buildQuery(map, "UTF-8") : "";
            DebugLog.log("url: " + str);
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            // The body has to be written and the stream closed before getResponseCode, which
            // completes the request and reads the status line.
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes keeps only the low byte of each char, which loses nothing here because
            // URLEncoder output is plain ASCII.
            dataOutputStream.writeBytes(buildQuery);
            dataOutputStream.flush();
            dataOutputStream.close();
            Logger.info("http state code : " + httpURLConnection.getResponseCode());
            if (httpURLConnection.getResponseCode() == 200) {
                inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                str2 = stringBuffer.toString();
                DebugLog.log("result: " + str2);
                // Returning from inside the try still runs the finally block, so the connection is
                // disconnected on this path too.
                return str2;
            }
            // A non-200 reply is only logged; the method then returns the initial empty string.
            Logger.warn("post connection failed. code:" + httpURLConnection.getResponseCode() + ";url:" + str);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str2;
    }

    /**
     * Entries whose key or value is null or empty are skipped, and "&" is added only between kept
     * pairs, so {a=1, b="", c="x y"} gives "a=1&c=x+y". Pair order follows the map's key iteration
     * order.
     */
    public static String buildQuery(Map<String, String> map, String str) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String str2 : map.keySet()) {
            String str3 = map.get(str2);
            // Every key is logged, including the ones skipped below.
            Log.e("HttpLog", "key :" + str2);
            if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
                String encode = URLEncoder.encode(str2, str);
                String encode2 = URLEncoder.encode(str3, str);
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(encode).append("=").append(encode2);
            }
        }
        return sb.toString();
    }
}
