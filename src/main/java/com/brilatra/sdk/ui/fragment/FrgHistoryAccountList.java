/*
 * Shows the list of previously used accounts, with a back area and a tip for when the list is
 * empty. AccountHistoryAdapter is built from the activity and supplies the rows on its own. The
 * fragment checks the adapter's count once after binding to decide on the empty tip, and it passes
 * the back area to the activity's back handling.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.ui.adapter.AccountHistoryAdapter;
import com.brilatra.sdk.util.ResourceUtils;

public class FrgHistoryAccountList extends FrgBase implements View.OnClickListener {
    private View backArea;
    private TextView titleView;
    private TextView emptyTip;
    private ListView accountList;
    private AccountHistoryAdapter accountAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_history_account_list"), null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        backArea = view.findViewById(ResourceUtils.getIdId("lyt_backArea"));
        titleView = (TextView) view.findViewById(ResourceUtils.getIdId("tv_title"));
        emptyTip = (TextView) view.findViewById(ResourceUtils.getIdId("tv_noDataTip"));

        titleView.setText(ActivityTracker.getApplication().getResources().getString(ResourceUtils.getStringId("ml_history_account")));
        backArea.setOnClickListener(this);

        accountAdapter = new AccountHistoryAdapter(activity);
        accountList = (ListView) view.findViewById(ResourceUtils.getIdId("lv_account"));
        accountList.setAdapter(accountAdapter);

        // Checked only once during setup: the tip is made visible when the adapter starts empty
        // and this fragment never hides it again, so otherwise its visibility is whatever the
        // layout sets.
        if (accountAdapter.getCount() <= 0) {
            emptyTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The back area is the only view registered with this listener.
        if (v == backArea) {
            activity.onBackPressed();
        }
    }
}
