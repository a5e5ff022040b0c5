/*
 * Shows notice titles as checkable rows where at most one row is checked: the one whose position
 * equals selectedIndex.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.brilatra.sdk.coupon.NoticeList;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<NoticeList.Notice> {

    /**
     * -1 matches no position, so no row is checked at first.
     */
    private int selectedIndex = -1;

    public NoticeAdapter(Context context, List<NoticeList.Notice> dataList) {
        super(context, dataList, ResourceUtils.getLayoutIdIn(context, "ml_item_notice_list"));
    }

    @Override
    protected void bindView(View view, NoticeList.Notice data, int position) {
        CheckedTextView cktvNoticeTitle = findChildView(view, ResourceUtils.getIdId("tv_noticeTitle"));
        cktvNoticeTitle.setText(data.getNoticeTitle());
        cktvNoticeTitle.setChecked(position == selectedIndex);
    }

    /**
     * An index outside the list checks no row. Invalidating the data set makes the list rebind its
     * rows so the checked state updates.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetInvalidated();
    }
}
