package com.brilatra.sdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.DeviceUtils;
import com.brilatra.sdk.util.Downloader;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;

import java.io.File;

/**
 * Shown on an account error. Confirm opens the installed client app or downloads it. The dialog is
 * also the download listener and switches between the operation area and the progress area.
 */
public class AccountErrorDialog extends BaseDialog implements Downloader.DownloadListener {
    private ImageView cancelButton;
    private View operationLayout;
    private Button confirmButton;
    private Button dialButton;
    private TextView tipContent;
    private TextView tipContentLv2;


    // 进度区域
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 下载进度百分比
     */
    private TextView processPercent;
    private View progressArea;
    /**
     * 下载速度
     */
    private TextView processSpeed;


    // 下载器
    private Downloader downloader = Downloader.getInstance();
    /**
     * 下载请求
     */
    private Downloader.DownloadRequest downloadRequest = new Downloader.DownloadRequest(SdkApi.getInstance().getDownloadUrl(), AppUtils.getAppDataDir().getAbsolutePath());

    public AccountErrorDialog(@NonNull Context context) {
        super(context, ResourceUtils.getResourceId("R.style.ml_dialogBase"));
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(ResourceUtils.getLayoutIdIn(context, "ml_dialog_account_error"));
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        confirmButton = (Button) decorView.findViewById(ResourceUtils.getIdId("btn_confirm"));
        dialButton = (Button) decorView.findViewById(ResourceUtils.getIdId("btn_dial"));
        tipContent = (TextView) decorView.findViewById(ResourceUtils.getIdId("tv_tipContent"));
        tipContentLv2 = (TextView) decorView.findViewById(ResourceUtils.getIdId("tv_tipContentLv2"));
        processPercent = (TextView) decorView.findViewById(ResourceUtils.getIdId("tv_processPercent"));
        processSpeed = (TextView) decorView.findViewById(ResourceUtils.getIdId("tv_processSpeed"));
        progressBar = (ProgressBar) decorView.findViewById(ResourceUtils.getIdId("pgb_process"));
        cancelButton = (ImageView) decorView.findViewById(ResourceUtils.getIdId("iv_cancel"));
        operationLayout = decorView.findViewById(ResourceUtils.getIdId("lyt_operation"));
        progressArea = decorView.findViewById(ResourceUtils.getIdId("lyt_progressArea"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
            }
        });
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialPhone();
            }
        });

        // The label is chosen once, at construction. The click handler checks again, so an app
        // installed in the meantime is launched even though the label still says download.
        if (AppUtils.isClientAppInstalled()) {
            confirmButton.setText("打开APP");
        } else {
            confirmButton.setText("下载APP");
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isClientAppInstalled()) {
                    AppUtils.launchLogin();
                } else {
                    startDownload();
                }
            }
        });
    }

    @Override
    public boolean showSafely() {
        // The text is set on every show, so the app name from ChannelConfig is read at display
        // time, not at construction.
        tipContent.setText(ResourceUtils.getFormattedString("ml_account_error_please_verify", ChannelConfig.getChannelConfig().getAppName()));
        return super.showSafely();
    }

    private void dialPhone() {
        // Any failure to start the dialer, such as no activity handling ACTION_DIAL, is caught,
        // and the dialog stays open.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:4000000000"));
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }


    //-----------以下是下载相关代码-----------------

    private void showDownloading() {
        operationLayout.setVisibility(View.GONE);
        progressArea.setVisibility(View.VISIBLE);
        tipContent.setText("正在下载...");
        tipContentLv2.setVisibility(View.GONE);
        // While downloading, the close icon is hidden and back-key cancel is turned off. Both the
        // complete and the failed callbacks turn them back on.
        cancelButton.setVisibility(View.GONE);
        setCancelable(false);
    }

    private void startDownload() {
        showDownloading();
        // The first download and a retry pass false. The re-download path passes true, after
        // deleting the old file.
        downloader.download(downloadRequest, this, false);
    }

    @Override
    public void onDownloadComplete(final File file) {
        Logger.log("下载完成 保存路径--> " + file.getAbsolutePath());
        // The installer starts as soon as the file arrives. The UI then moves to a done state,
        // which replaces both button listeners.
        DeviceUtils.installApk(file.getAbsolutePath());
        progressArea.setVisibility(View.GONE);
        operationLayout.setVisibility(View.VISIBLE);
        tipContent.setText("下载完成");
        tipContentLv2.setText("如安装失败,请重新下载");
        tipContentLv2.setVisibility(View.VISIBLE);

        confirmButton.setText("打开");
        // Replaces the initial listener. If the app still isn't installed, clicking reruns the
        // installer on the same file.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isClientAppInstalled()) {
                    AppUtils.launchLogin();
                } else {
                    DeviceUtils.installApk(file.getAbsolutePath());
                }
            }
        });

        setCancelable(true);
        cancelButton.setVisibility(View.VISIBLE);
        dialButton.setText("重新下载");
        // After completion the dial button becomes re-download. onDownloadFailed sets it back to
        // dialing support.
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old file is removed before the forced re-download starts.
                new File(file.getAbsolutePath()).delete();
                showDownloading();
                downloader.download(downloadRequest, AccountErrorDialog.this, true);
            }
        });
    }

    @Override
    public void onDownloadProgress(int progress, String progressSpeed) {
        progressBar.setProgress(progress);
        // The raw value is shown with a % sign, so progress is treated as a percentage. The bar's
        // range comes from the layout.
        processPercent.setText(progress + "%");
        // 将速度数据显示到界面
        processSpeed.setText(progressSpeed);
    }

    @Override
    public void onDownloadFailed(String message) {
        tipContent.setText("下载失败");
        tipContentLv2.setText("未知错误或者网络不佳!");
        tipContentLv2.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.VISIBLE);
        progressArea.setVisibility(View.GONE);

        cancelButton.setVisibility(View.VISIBLE);
        setCancelable(true);
        // 设置两个按钮操作
        dialButton.setText(ResourceUtils.getString("ml_contact_service"));
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialPhone();
            }
        });

        confirmButton.setText("点击重试");
        // Retry goes through startDownload, which hides the close icon and blocks cancel again.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownload();
            }
        });
    }
}
