/*
 * Each item pairs a label with a click listener, and its row shows the label and runs that
 * listener when the label is tapped.
 */
package com.brilatra.sdk.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.brilatra.sdk.util.MenuItem;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.List;

public class ServiceAdapter extends BaseListAdapter<MenuItem<String, View.OnClickListener>> {

    public ServiceAdapter(List<MenuItem<String, View.OnClickListener>> dataList){
        super(dataList, ResourceUtils.getLayoutId("ml_item_service_list"));
    }

    @Override
    protected void bindView(View view, MenuItem<String, View.OnClickListener> data, int pos) {
        TextView tvServiceInfo = findChildView(view, ResourceUtils.getIdId("tv_serviceInfo"));
        tvServiceInfo.setText(data.getFirst());
        // The listener goes on the text view, not the row, and a null second value leaves the
        // label with no listener.
        tvServiceInfo.setOnClickListener(data.getSecond());
    }
}
