package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.download.TaskState;
import com.belsanex.cn.ganga.net.DataRequest;
import com.belsanex.cn.ganga.utils.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向聚合服务器发一个请求（子线程联网），应答在主线程交给 IHttpListener
 */
public class ComReq {
    static final String SERVER_URL = "https://ganga.belsanex.example/ganga/request";

    /**
     * Sends on a new thread; the result reaches the listener on the main thread. reqId goes into
     * the frame, respId is kept on DataRequest.
     */
    public void request(Context context, IPW body, int reqId, int respId, IHttpListener listener) {
        final DataRequest dr = new DataRequest();
        dr.requestId = respId;
        dr.listener = listener;
        // Encoded on the calling thread before the thread starts, so later changes to body do not
        // reach the frame.
        final byte[] frame = dr.codec.encode(reqId, body.toByteArray());
        // Bound to the main looper, so delivery is on the main thread whichever thread called
        // request.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                TaskState state = TaskState.Finished;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(frame);
                    out.close();
                    InputStream in = conn.getInputStream();
                    DataRequest.copyStream(in, dr.buffer, 4096, null);
                    in.close();
                } catch (Throwable t) {
                    Logger.error("ga", t.toString());
                    state = TaskState.Error;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Copied into a final local so the posted Runnable can capture it.
                final TaskState result = state;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dr.onStateChanged(result);
                    }
                });
            }
        }).start();
    }
}
