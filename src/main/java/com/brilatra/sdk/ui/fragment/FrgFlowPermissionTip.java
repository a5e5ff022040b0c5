/*
 * Shows a floating-window settings tip page with a title set in code and a back area that hands
 * control to the activity's back handling. The layout is inflated by name and wired in initView.
 * The fragment is its own click listener and tells views apart by identity.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatra.sdk.util.ResourceUtils;

public class FrgFlowPermissionTip extends FrgBase implements View.OnClickListener {
    private TextView titleView;
    private View backArea;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_flow_permission"), null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {
        backArea = view.findViewById(ResourceUtils.getIdId("lyt_backArea"));
        titleView = (TextView) view.findViewById(ResourceUtils.getIdId("tv_title"));
        // The title text is set directly here instead of coming from a string resource key.
        titleView.setText("悬浮窗设置");
        backArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so it is the only click that does
        // anything.
        if (v == backArea) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
