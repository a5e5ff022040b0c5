package com.brilatra.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.event.EventPublisher;
import com.brilatra.sdk.event.SDKEventKey;
import com.brilatra.sdk.util.ActivityLauncher;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.web.PayWebViewClient;
import com.brilatra.sdk.web.WebChromeHandler;

/**
 * H5页面：type 0 用户协议, type 4 H5支付
 */
public class AtyMLH5 extends AtyBaseWithNoFlow {
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_URL = "KEY_URL";
    /**
     * 用户协议页面
     */
    public static final int TYPE_AGREEMENT = 0;
    /**
     * H5支付页面
     */
    public static final int TYPE_PAY = 4;

    private WebView webView;
    private WebChromeHandler chromeHandler;
    private int type;

    public static void start(Context context, int type, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_URL, url);
        ActivityLauncher.startActivity(context, AtyMLH5.class, bundle);
    }

    public static void configureWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdIn(this, "ml_activity_h5"));
        // A missing type falls back to the agreement page.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_AGREEMENT);
        String url = getIntent().getStringExtra(KEY_URL);
        if (type == TYPE_AGREEMENT) {
            // The agreement page ignores the passed URL and always loads this fixed address.
            url = SdkApi.h5Url + "agreement.html";
        }

        findViewById(ResourceUtils.getIdId("lyt_backArea")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(ResourceUtils.getIdId("wv_content"));
        configureWebSettings(webView);

        chromeHandler = new WebChromeHandler(this);
        chromeHandler.setTitleView((TextView) findViewById(ResourceUtils.getIdId("tv_title")));
        chromeHandler.setProgressBar((ProgressBar) findViewById(ResourceUtils.getIdId("pgb_process")));
        webView.setWebChromeClient(chromeHandler);
        // Both types use PayWebViewClient. Only the pay page passes the extra flag.
        webView.setWebViewClient(type == TYPE_PAY ? new PayWebViewClient(this, true) : new PayWebViewClient(this));
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 网页选择文件的结果
        if (requestCode == 100 && chromeHandler.filePathCallback != null) {
            // The callback is cleared after one delivery so the page is never answered twice.
            chromeHandler.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            chromeHandler.filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is unwound first. The activity closes only when there is no page left to go
        // back to.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (type == TYPE_PAY) {
            // 与页面内关闭支付相同
            EventPublisher.instance().publish(SDKEventKey.ON_PAY_CANCEL, "支付取消");
            // Re-enabling login lets later SDK pages take landscape again, as set in the base
            // class.
            ChannelConfig.setLoginEnabled(true);
        }
        super.onBackPressed();
    }
}
