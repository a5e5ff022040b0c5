/*
 * Shows the account history from AccountManager as a list, each row with the account name, a
 * formatted last server and a delete icon. Tapping the icon removes the account from the adapter's
 * list and then calls AccountManager.removeLastAccount. The adapter keeps the list object
 * AccountManager returned rather than a copy, so both steps act on that history.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.util.ResourceUtils;

public class AccountAdapter extends BaseListAdapter<UserAccount> implements View.OnClickListener {


    public AccountAdapter(Context context) {
        super(context, AccountManager.getAccountHistory(), ResourceUtils.getLayoutIdIn(context, "ml_item_account_list"));
    }

    @Override
    protected void bindView(View convertView, UserAccount item, int pos) {
        TextView tvAccount = findChildView(convertView, ResourceUtils.getIdId("tv_account"));
        TextView tvZone = findChildView(convertView, ResourceUtils.getIdId("tv_recentlyZone"));
        ImageView ivDel = findChildView(convertView, ResourceUtils.getIdId("iv_exit"));

        tvAccount.setText(item.getAccountName());

        // An empty or null server name shows as the placeholder 无 before being inserted into the
        // format string.
        String zone = TextUtils.isEmpty(item.getServerName()) ? "无" : item.getServerName();
        zone = String.format(context.getResources().getString(ResourceUtils.getStringId("ml_format_login_zone_symbol")), zone);
        tvZone.setText(zone);

        // The row's account rides on the icon's tag so onClick knows which item to delete.
        ivDel.setTag(item);
        ivDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UserAccount account = (UserAccount) v.getTag();
        removeItem(account);
        AccountManager.removeLastAccount(account);
    }
}
