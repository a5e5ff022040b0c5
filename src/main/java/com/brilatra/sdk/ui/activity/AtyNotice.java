package com.brilatra.sdk.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.core.NoticeManager;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.coupon.NoticeList;
import com.brilatra.sdk.ui.adapter.NoticeAdapter;
import com.brilatra.sdk.ui.flow.FlowViewManager;
import com.brilatra.sdk.ui.flow.VoucherDialogHelper;
import com.brilatra.sdk.util.ActivityLauncher;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.List;

/**
 * 公告页面：左侧公告标题列表,右侧公告内容
 */
public class AtyNotice extends AtyBaseWithNoFlow {
    private List<NoticeList.Notice> notices;
    private NoticeAdapter noticeAdapter;
    private WebView contentView;

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, AtyNotice.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdIn(this, "ml_activity_notice"));
        // Requires a non-empty list: showNotice(0) runs right after and throws on an empty one.
        notices = NoticeManager.getNotices();

        findViewById(ResourceUtils.getIdId("iv_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentView = (WebView) findViewById(ResourceUtils.getIdId("wv_noticeContent"));
        ListView titleList = (ListView) findViewById(ResourceUtils.getIdId("lv_noticeTitle"));
        noticeAdapter = new NoticeAdapter(this, notices);
        titleList.setAdapter(noticeAdapter);
        titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showNotice(position);
            }
        });
        showNotice(0);
    }

    private void showNotice(int index) {
        NoticeList.Notice notice = notices.get(index);
        noticeAdapter.setSelectedIndex(index);
        contentView.loadDataWithBaseURL(null, notice.getInfo(), "text/html", "utf-8", null);
        // 弹出过的公告,只弹一次的不再弹出
        AccountHistoryStore.getInstance().markNoticePopupShown(notice.getNoticeId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Limited to a real close, so recreation on a configuration change does not continue the
        // login flow twice.
        if (isFinishing()) {
            // 公告关闭后,继续登录完成的流程: 代金券提示和悬浮球
            NoticeManager.setNoticeClosed(true);
            VoucherDialogHelper.getInstance().showVoucherDialogIfNeeded(ActivityTracker.getCurrentActivity());
            FlowViewManager.getInstance().showFlowView(ActivityTracker.getCurrentActivity());
        }
    }
}
