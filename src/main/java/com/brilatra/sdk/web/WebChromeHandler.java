/*
 * Connects a WebView's page events to optional views and the hosting activity: titles go to an
 * optional TextView, loading progress to an optional ProgressBar, and file-input requests to a
 * system chooser started with request code 100. The pending filePathCallback is public and stays
 * set until code outside this class answers and clears it, or the next chooser request replaces
 * it.
 */
package com.brilatra.sdk.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebChromeHandler extends WebChromeClient {

    private Activity activity;

    private ProgressBar progressBar;

    /*缓存文件回调*/
    public ValueCallback<Uri[]> filePathCallback;

    private TextView titleView;

    public WebChromeHandler(Activity activity) {
        this.activity = activity;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        String urlCurr = view.getUrl();
        try {
            if (urlCurr.contains(title)) {
                String urlHead = urlCurr.substring(0, urlCurr.lastIndexOf(title));
                if (!urlHead.toLowerCase().contains("http")) {
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }
            } else {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        } catch (Exception e) {
            // Exceptions, e.g. from a null current URL, are printed and the title is left as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar hides at 100 and reappears for any lower value, so the next load shows it
            // again.
            progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // An earlier request still pending is answered with null, which the WebView treats as
        // cancelled, so it is not left waiting.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }

        this.filePathCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        try {
            activity.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // With no chooser app, the callback is dropped and false tells the WebView this class
            // did not handle the request.
            this.filePathCallback = null;
            return false;
        }
        return true;
    }
}
