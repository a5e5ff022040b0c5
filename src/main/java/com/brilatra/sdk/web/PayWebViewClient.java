package com.brilatra.sdk.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.ArrayMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.event.EventPublisher;
import com.brilatra.sdk.event.SDKEventKey;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.util.DebugLog;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWebViewClient extends WebViewClient {

    private Activity    activity;

    /**
     * When false, a type 3 result closes the page without publishing any pay event; types 1 and 2
     * publish regardless.
     */
    private boolean payCallbackEnabled = false;


    public PayWebViewClient(Activity activity) {
        super();
        this.activity = activity;
    }

    public PayWebViewClient(Activity activity, boolean payCallbackEnabled){
        super();
        this.activity = activity;
        this.payCallbackEnabled = payCallbackEnabled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DebugLog.log("onPageStarted:" + url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }


    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }


    /**
     * 用于拦截支付完成页面及非 http 链接
     */
    public interface UrlInterceptListener {
        boolean shouldInterceptUrl(WebView view, String url);

        void onPayFinished(boolean success);
    }

    private UrlInterceptListener urlInterceptListener;

    public void setUrlInterceptListener(UrlInterceptListener urlInterceptListener) {
        this.urlInterceptListener = urlInterceptListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d("url: " + url);

        // startsWith("http") also matches https, so both land in this branch.
        if (url.startsWith("https") || url.startsWith("http") || url.startsWith("file://")) {
            String successUrl = SdkApi.h5Url + "pay/success.do";
            String menuUrl = SdkApi.h5Url + "pay/menu.do";
            // Drops the query string, so e.g. h5Url + "pay/success.do?order=1" compares equal to
            // the success URL.
            int indexEnd = url.lastIndexOf("?");
            String interceptUrl = indexEnd >= 0 ? url.substring(0, indexEnd) : url;
            Logger.d("interceptUrl:" + interceptUrl);

            boolean intercept = false;
            if (urlInterceptListener != null) {
                if (interceptUrl.equals(successUrl) || interceptUrl.equals(menuUrl)) {
                    intercept = true;   //点击支付完成
                }
                // With a listener set, it hears about every http-family navigation, with true only
                // for the success or menu page.
                urlInterceptListener.onPayFinished(intercept);
            }
            // Returning the default lets the WebView load the page itself.
            return super.shouldOverrideUrlLoading(view, url);
        }else if (url.startsWith("protocol://H5_Pay")){
            Logger.d("h5支付页面url:" + url);
            boolean protocolEnd = false;
            // The scheme is handled here and true is returned, so the WebView never tries to load
            // it.
            if (url.contains("protocol://H5_Pay")){
                protocolEnd = true;
                Map<String, String> params = parseParams(url, "protocol://H5_Pay");
                //处理支付结果
                handlePayResult(params.get("type"), params.get("result"));
            }
            return protocolEnd;
        }else {		//其他协议交给系统中能处理的应用打开
            try {
                // A listener that returns true handles the URL itself; otherwise an app able to
                // view the URL is started in a new task.
                if (((urlInterceptListener == null || !urlInterceptListener.shouldInterceptUrl(view, url)))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtils.showShort("客户端不存在!");
                return super.shouldOverrideUrlLoading(view, url);
            } catch (Exception e) {
                e.printStackTrace();
                return super.shouldOverrideUrlLoading(view, url);
            }
            // True stops the WebView from loading a scheme it cannot handle.
            return true;
        }
    }

    private Map<String, String> parseParams(String url, String start) {

        ArrayMap<String, String> resultMap = new ArrayMap<>();

        if (url.contains(start)) {
            String strParams = url.substring(url.indexOf(start) + start.length() + 1);
            String[] arrayResult = strParams.split("&");

            for (int n = 0; n < arrayResult.length; n++) {
                String loginVal = "";
                if (arrayResult[n].toLowerCase().startsWith("result")) {
                    loginVal = strParams.substring(strParams.indexOf("result=") + "result=".length());
                    resultMap.put("result", loginVal);
                } else {
                    String[] itemArray = arrayResult[n].split("=");
                    // A piece without = maps its key to an empty string.
                    if (itemArray.length > 1) {
                        loginVal = itemArray[1];
                    }
                    resultMap.put(itemArray[0].toLowerCase(), loginVal);
                }
            }
        }
        return resultMap;
    }

    /**
     * Type 1 publishes a cancel and type 2 a success, then the page closes; type 2 also starts
     * AtyUserCenter. Type 3 reads the integer state from the result JSON: 1 success, 0 failure, 3
     * or 4 cancel, anything else unknown. Any other type does nothing and leaves the page open.
     */
    private void handlePayResult(String type, String jsonStr) {

        if (type.equals("1")) {
            // 支付关闭
            EventPublisher.instance().publish(SDKEventKey.ON_PAY_CANCEL, "支付取消");
            finishPayPage();
        } else if (type.equals("2")) {
            EventPublisher.instance().publish(SDKEventKey.ON_PAY_SUCCESS, "支付成功");
            finishPayPage();
            AtyUserCenter.start(activity, 3);
        } else if (type.equals("3")) {
            // 支付完成
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // state arrives as a string, e.g. "1", and is parsed to an int.
                int state = Integer.parseInt(jsonObject.getString("state"));
                Logger.d("state:" + state);
                if (payCallbackEnabled){
                    switch (state) {
                        case 1:
                            EventPublisher.instance().publish(SDKEventKey.ON_PAY_SUCCESS, "支付成功");
                            break;
                        case 0:
                            EventPublisher.instance().publish(SDKEventKey.ON_PAY_FAILURE, "支付失败");
                            break;
                        case 3:
                        case 4:
                            EventPublisher.instance().publish(SDKEventKey.ON_PAY_CANCEL, "支付取消");
                            break;
                        default:
                            EventPublisher.instance().publish(SDKEventKey.ON_PAY_UNKNOWN, "未知错误");
                            break;
                    }
                }
            } catch (JSONException e) {
                // Malformed result JSON or a missing state is reported as unknown when callbacks
                // are enabled, and the page still closes below.
                DebugLog.log("H5支付页面点击后数据返回异常：" + e.getMessage());
                if (payCallbackEnabled) {
                    EventPublisher.instance().publish(SDKEventKey.ON_PAY_UNKNOWN, "未知错误");
                }
            }
            finishPayPage();
        }
    }

    private void finishPayPage() {
        // Login is re-enabled on every path that closes the pay page.
        ChannelConfig.setLoginEnabled(true);
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL certificate error cancels the load rather than proceeding.
        handler.cancel();
    }
}
