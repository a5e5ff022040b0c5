/*
 * Shows an introduction page for the client app and moves one button through open, download,
 * install and re-download states. initViews fills in the app name and icon, from bundled resources
 * on the default channel or from the channel config otherwise, and wires the button and the
 * expand/collapse link. Each onResume works out the button label from whether the client app is
 * installed and from the state of the single download request held in a field. A click either
 * launches login, installs a valid downloaded APK, downloads again, or starts a first download,
 * and the Downloader callbacks post label changes back to the button.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.util.ApkUtils;
import com.brilatra.sdk.util.AppUtils;
import com.brilatra.sdk.util.CrashHandler;
import com.brilatra.sdk.util.DeviceUtils;
import com.brilatra.sdk.util.Downloader;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.image.ImageLoader;

import java.io.File;

public class FrgAppIntroduce extends FrgUserCenterTitleBase implements View.OnClickListener, Downloader.DownloadListener {
    private Button operationButton;
    private TextView showMoreView;
    private TextView contentView;

    private TextView appNameView;
    private ImageView appIconView;
    private Downloader downloadManager = Downloader.getInstance();
    /**
     * Built once when the fragment is constructed, from the SDK download URL and the app data
     * directory; every isDownloaded, isDownloading, getDownloadedFile and download call here uses
     * this same instance.
     */
    private Downloader.DownloadRequest downloadRequest = new Downloader.DownloadRequest(SdkApi.getInstance().getDownloadUrl(), AppUtils.getAppDataDir().getAbsolutePath());
    /**
     * Starts true, so the first tap on the show-more view collapses the content to two lines.
     */
    private boolean contentExpanded = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View introLayout = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_app_introduce"), null);
        initViews(introLayout);
        return introLayout;
    }

    //初始化view
    private void initViews(View view) {
        appNameView = (TextView) view.findViewById(ResourceUtils.getIdId("tv_appName"));
        appIconView = (ImageView)view.findViewById(ResourceUtils.getIdId("iv_appIcon"));

        // The default channel uses the bundled brand name and icon; any other channel takes its
        // name from the channel config and hands the icon URL to ImageLoader, with
        // ml_app_icon_default as the drawable passed alongside.
        if (ChannelConfig.isDefaultChannel()){
            setupTitleBarWithResKey(view, "ml_brand_name" , true);
            appNameView.setText(ResourceUtils.getString("ml_brand_name"));
            appIconView.setImageResource(ResourceUtils.getDrawableId("ml_app_icon"));
        }else {
            setupTitleBar(view, ChannelConfig.getChannelConfig().getAppName() , true);
            appNameView.setText(ChannelConfig.getChannelConfig().getAppName());
            ImageLoader.getInstance().display(ChannelConfig.getChannelConfig().getIconUrl() , appIconView ,ResourceUtils.getDrawableId("ml_app_icon_default"));
        }
        operationButton = (Button)view.findViewById(ResourceUtils.getIdId("btn_operation"));;
        showMoreView = (TextView)view.findViewById(ResourceUtils.getIdId("tv_show"));;
        contentView= (TextView)view.findViewById(ResourceUtils.getIdId("tv_content"));

        operationButton.setOnClickListener(this);
        showMoreView.setOnClickListener(this);
    }

    //更新按钮文字
    private void updateButtonText() {
       // The checks run in priority order: an installed app wins over any downloaded file, and a
       // finished download wins over one still running.
       if (AppUtils.isClientAppInstalled()) {
           operationButton.setText("打开");
       } else {
           if (downloadManager.isDownloaded(downloadRequest)) {
               File file = downloadManager.getDownloadedFile(downloadRequest);
               // A downloaded file is offered for install only when ApkUtils accepts it; otherwise
               // the label asks for a new download.
               if (ApkUtils.isValidApk(ActivityTracker.getApplication(), file.getAbsolutePath())) {
                   operationButton.setText("点击安装");
               } else {
                   operationButton.setText("安装包损坏,点击重新下载");
               }
           } else if (downloadManager.isDownloading(downloadRequest)) {
               // While a download is running no label is set here; download is called with this
               // fragment as listener and false, leaving the text to the progress callback.
               downloadManager.download(downloadRequest, this, false);
           } else {
               operationButton.setText(ResourceUtils.getString("ml_immediately_download"));
           }
       }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluating on every resume picks up changes made while the page was hidden, such as
        // the app having been installed meanwhile.
        updateButtonText();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //监听展开/收起按钮 以及 下载/打开 按钮
    @Override
    public void onClick(View v) {
        // Toggles between two visible lines and Integer.MAX_VALUE, with the link text switching
        // between 更多 (more) and 收起 (collapse).
        if (v == showMoreView) {
            if (contentExpanded) {
                contentView.setMaxLines(2);
                showMoreView.setText("更多");
                contentExpanded = false;
            } else {
                contentView.setMaxLines(Integer.MAX_VALUE);
                showMoreView.setText("收起");
                contentExpanded = true;
            }
        } else if (v == operationButton) {
            if (AppUtils.isClientAppInstalled()) {
                AppUtils.launchLogin();
            } else if (downloadManager.isDownloaded(downloadRequest)) {
                File appFile = downloadManager.getDownloadedFile(downloadRequest);
                // The download record can outlast the file, so existence is checked before
                // validating; a missing file falls to the else branch and downloads again with
                // true.
                if (appFile != null && appFile.exists() && appFile.isFile()) {
                    if (ApkUtils.isValidApk(ActivityTracker.getApplication(), appFile.getAbsolutePath())) {
                        DeviceUtils.installApk(appFile.getAbsolutePath());
                    } else {
                        ToastUtils.showShort("安装包损坏,开始重新下载...");
                        // A failed delete is only printed; the new download starts either way.
                        try {
                            appFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        downloadManager.download(downloadRequest, this, true);
                    }
                } else {
                    ToastUtils.showShort("安装文件被删除,开始重新下载...");
                    downloadManager.download(downloadRequest, this, true);
                }
            } else if (downloadManager.isDownloading(downloadRequest)) {
                ToastUtils.showShort("任务下载中,请稍候!");
            } else {
                ToastUtils.showShort(ResourceUtils.getString("ml_start_download_please_wait"));
                downloadManager.download(downloadRequest, this, false);
            }
        }
    }

    /**
     * 下载成功,回调安装 DownloadListener
     * @param file 下载后文件
     */
    @Override
    public void onDownloadComplete(File file) {
        // Installation starts directly from the callback; only the label change is posted to the
        // button, which runs it on that view's thread whatever thread calls back.
        Logger.debug("onDownloadSuccess");
        Logger.info("下载完成 保存路径--> " + file.getAbsolutePath());
        // 安装应用
        DeviceUtils.installApk(file.getAbsolutePath());

        //更新界面
        operationButton.post(new Runnable() {
            @Override
            public void run() {
                operationButton.setText("点击安装");
            }
        });
    }

    /**
     *  实时回调下载进度 DownloadListener
     * @param progress 下载进度
     */
    @Override
    public void onDownloadProgress(final int progress, String message) {
        Logger.debug("onDownloading: " + progress);
        try {
            // Each progress value becomes a label such as 下载中...42%; an exception from posting is
            // sent to CrashHandler instead of propagating.
            operationButton.post(new Runnable() {
                @Override
                public void run() {
                    operationButton.setText("下载中..." + progress + "%");
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().reportCrash(e);
        }
    }

    /**
     * 下载失败  DownloadListener
     * @param errorMsg 失败信息
     */
    @Override
    public void onDownloadFailed(String errorMsg) {
        // The failure message is shown as is, and the button text changes to 重新下载 (download
        // again), so the next click goes through onClick's branches afresh.
        ToastUtils.showLong(errorMsg);
        //更新界面
        operationButton.post(new Runnable() {
            @Override
            public void run() {
                operationButton.setText("重新下载");
            }
        });
    }
}
