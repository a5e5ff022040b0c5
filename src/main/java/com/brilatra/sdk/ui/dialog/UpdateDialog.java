package com.brilatra.sdk.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilatra.sdk.coupon.AppInfo;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.DeviceUtils;
import com.brilatra.sdk.util.Downloader;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;

import java.io.File;

/**
 * App update dialog. It is never cancelable by back key or outside touch. In forced mode the only
 * ways forward are download, install or retry.
 */
public class UpdateDialog extends BaseDialog implements Downloader.DownloadListener {

    private Button updateButton;
    private Button enterGameButton;
    private TextView updateTipLv1;
    private TextView updateTipLv2;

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
    private View operationLayout;
    private View buttonSplitLine;


    // 下载器
    private Downloader downloader = Downloader.getInstance();

    /**
     * 更新信息
     */
    private AppInfo.UpdateInfo updateInfo;

    /**
     * 下载请求
     */
    private Downloader.DownloadRequest downloadRequest;

    /**
     * 创建更新界面的时候更新信息必须存在
     */
    public UpdateDialog(@NonNull Context context, AppInfo.UpdateInfo updateInfo) {
        super(context, ResourceUtils.getResourceId("R.style.ml_dialogBase"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResourceUtils.getLayoutIdIn(context, "ml_dialog_update"));
        this.updateInfo = updateInfo;
        // updateInfo must be non-null, because its download URL is read here immediately.
        downloadRequest = new Downloader.DownloadRequest(updateInfo.getDownloadUrl(), AppUtils.getAppDataDir().getAbsolutePath());
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        updateButton = (Button) decorView.findViewById(ResourceUtils.getIdId("btn_update"));
        enterGameButton = (Button) decorView.findViewById(ResourceUtils.getIdId("btn_enterGame"));
        operationLayout = decorView.findViewById(ResourceUtils.getIdId("lyt_operation"));
        progressArea = decorView.findViewById(ResourceUtils.getIdId("lyt_progressArea"));
        updateTipLv1 = (TextView) decorView.findViewById(ResourceUtils.getIdId("tv_updateTipLv1"));
        updateTipLv2 = (TextView) decorView.findViewById(ResourceUtils.getIdId("tv_updateTipLv2"));
        processPercent = (TextView) decorView.findViewById(ResourceUtils.getIdId("tv_processPercent"));
        processSpeed = (TextView) decorView.findViewById(ResourceUtils.getIdId("tv_processSpeed"));
        progressBar = (ProgressBar) decorView.findViewById(ResourceUtils.getIdId("pgb_process"));
        buttonSplitLine = decorView.findViewById(ResourceUtils.getIdId("v_line_btn_split"));


        // 强制更新时,不显示进入游戏按钮
        if (updateInfo.isForceUpdate()) {
            enterGameButton.setVisibility(View.GONE);
        }


        // 设置更新&进入游戏两个按钮操作
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownload();
            }
        });

        enterGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 强制更新时,不可取消
                if (!updateInfo.isForceUpdate()) {
                    UpdateDialog.this.dismiss();
                    // The SDK is reset after dismissing, when the user skips the update.
                    ChannelConfig.resetSdk();
                }
            }
        });
    }

    /**
     * Unlike AccountErrorDialog, this doesn't touch cancelable state; the dialog stays
     * non-cancelable throughout.
     */
    private void showDownloadingState() {
        operationLayout.setVisibility(View.GONE);
        progressArea.setVisibility(View.VISIBLE);
        updateTipLv2.setVisibility(View.GONE);
        updateTipLv1.setText("正在下载...");
    }

    private void startDownload() {
        showDownloadingState();
        downloader.download(downloadRequest, this, false);
    }

    private void hideEnterGame() {
        enterGameButton.setVisibility(View.GONE);
        buttonSplitLine.setVisibility(View.GONE);
    }

    private void showEnterGame() {
        enterGameButton.setVisibility(View.VISIBLE);
        buttonSplitLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadComplete(final File file) {
        Logger.log("下载完成 保存路径--> " + file.getAbsolutePath());
        // The installer starts at once. The update button then reruns install on the same file.
        DeviceUtils.installApk(file.getAbsolutePath());
        progressArea.setVisibility(View.GONE);
        operationLayout.setVisibility(View.VISIBLE);
        updateTipLv1.setText("下载完成");
        updateTipLv2.setVisibility(View.VISIBLE);
        updateTipLv2.setText("如安装失败,请点击重新下载");
        updateButton.setText("点击安装");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceUtils.installApk(file.getAbsolutePath());
            }
        });
        // Only the label and listener change. Visibility is left alone, so in forced mode, where
        // the button is GONE, it stays hidden.
        enterGameButton.setText("重新下载");
        enterGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 先删除文件,再重新下载
                new File(file.getAbsolutePath()).delete();
                showDownloadingState();
                // Passes true, unlike the first download and retries, which pass false.
                downloader.download(downloadRequest, UpdateDialog.this, true);
            }
        });
    }

    @Override
    public void onDownloadProgress(int progress, String progressSpeed) {
        progressBar.setProgress(progress);
        processPercent.setText(progress + "%");
        // 将速度数据显示到界面
        processSpeed.setText(progressSpeed);
    }

    @Override
    public void onDownloadFailed(String message) {
        updateTipLv1.setText("下载失败");
        updateTipLv2.setVisibility(View.VISIBLE);
        updateTipLv2.setText("未知错误或者网络不佳");
        operationLayout.setVisibility(View.VISIBLE);
        progressArea.setVisibility(View.GONE);

        // Visibility is reset on failure in both modes, undoing any earlier state.
        if (updateInfo.isForceUpdate()) {
            // 强制更新情况下隐藏"进入游戏"按钮
            hideEnterGame();
        } else {
            // 将"进入游戏"按钮更改为取消
            showEnterGame();
            enterGameButton.setText("取消");
        }
        updateButton.setText("点击重试");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击重试重新触发下载
                startDownload();
            }
        });
        // Replaces the re-download listener set after a completed download.
        enterGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击取消
                if (!updateInfo.isForceUpdate()) {
                    // 非强制更新情况下,才能进入游戏..
                    UpdateDialog.this.dismiss();
                    ChannelConfig.resetSdk();
                }
            }
        });
    }
}
