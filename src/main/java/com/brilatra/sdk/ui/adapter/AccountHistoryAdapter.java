/*
 * Lists stored history accounts from AccountHistoryStore, each row showing the formatted account
 * name, last server, last login time and a copy button. Pressing copy goes back in the
 * login/register activity and, if the fragment its switcher then reports is the login form, fills
 * that form with the chosen account.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.ui.fragment.FrgLogin;
import com.brilatra.sdk.util.DateUtils;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.Date;

public class AccountHistoryAdapter extends BaseListAdapter<UserAccount> implements View.OnClickListener {

    public AccountHistoryAdapter(Context context) {
        super(context, AccountHistoryStore.getInstance().getHistoryAccounts(), ResourceUtils.getLayoutIdIn(context, "ml_item_account_history_list"));
    }


    /**
     * Overrides the base count so maxCount is ignored and every history entry is shown.
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    protected void bindView(View convertView, UserAccount item, int pos) {
        TextView tvAccount = findChildView(convertView, ResourceUtils.getIdId("tv_account"));
        TextView tvZone = findChildView(convertView, ResourceUtils.getIdId("tv_recentlyZone"));
        TextView tvTime = findChildView(convertView, ResourceUtils.getIdId("tv_loginTime"));
        Button btnCopy = findChildView(convertView, ResourceUtils.getIdId("btn_copyAccount"));
        String account = String.format(context.getResources().getString(ResourceUtils.getStringId("ml_format_account")), item.getAccountName());
        tvAccount.setText(account);

        // An empty or null server name is shown as 无 inside the zone format.
        String zone = TextUtils.isEmpty(item.getServerName()) ? "无" : item.getServerName();
        zone = String.format(context.getResources().getString(ResourceUtils.getStringId("ml_format_login_zone")), zone);
        tvZone.setText(zone);

        // A timestamp of 0 is treated as no recorded login and shows 无; otherwise the milliseconds
        // are formatted with DateUtils.dateFormat.
        String time = item.getTimestamp() == 0L ? "无" : DateUtils.format(new Date(item.getTimestamp()), DateUtils.dateFormat);
        time = String.format(context.getResources().getString(ResourceUtils.getStringId("ml_format_login_time")), time);
        tvTime.setText(time);

        // The button's tag carries the row's account so onClick can fill the form with it.
        btnCopy.setTag(item);
        btnCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UserAccount account = (UserAccount) v.getTag();
        // Only a login/register activity context leads anywhere; from any other context the click
        // does nothing.
        if (context instanceof AtyLoginRegister) {
            // The switcher is fetched first and the back press happens before the check, so the
            // check sees whatever fragment the switcher reports after going back.
            AtyLoginRegister.FragmentSwitcher switcher = ((AtyLoginRegister) context).getSwitcher();
            ((AtyLoginRegister) context).onBackPressed();
            if (switcher.getCurrentFragment() instanceof FrgLogin) {
                ((FrgLogin) switcher.getCurrentFragment()).fillAccountRecord(account);
            }
        }
    }
}
