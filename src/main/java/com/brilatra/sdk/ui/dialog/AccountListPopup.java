/*
 * Shows a focusable drop-down of saved accounts from an AccountAdapter, with a footer row below
 * the list and a touch area that closes it. Picking an account, tapping the footer or tapping the
 * touch area each reports to the Listener and then dismisses. Every dismissal, including one
 * PopupWindow makes itself on an outside touch, ends in Listener.onDismissed, so the owner gets
 * that call after onAccountSelected or onFooterClicked.
 */
package com.brilatra.sdk.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brilatra.sdk.account.UserAccount;
import com.brilatra.sdk.ui.adapter.AccountAdapter;
import com.brilatra.sdk.util.ResourceUtils;

public class AccountListPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private Listener listener;

    private ListView listView;
    private View footerView;
    private View touchArea;

    private AccountAdapter adapter = null;

    public AccountListPopup(Context context, Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        setupViews();
    }

    private void setupViews() {
        setWidth(ResourceUtils.getDimensionPixelSize(context, "ml_dialog_width"));
        setHeight(ResourceUtils.getDimensionPixelSize(context, "ml_account_list_win_height"));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Gives the window a transparent background; together with setOutsideTouchable this lets a
        // touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable());

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(ResourceUtils.getLayoutIdIn(context, "ml_win_account_list"), null);
        listView = (ListView) root.findViewById(ResourceUtils.getIdId("lv_account"));
        touchArea = root.findViewById(ResourceUtils.getIdId("v_touchArea"));
        touchArea.setOnClickListener(this);

        //初始化底部View
        footerView = inflater.inflate(ResourceUtils.getLayoutIdIn(context, "ml_footer_account_list"), null);
        // The footer is added before setAdapter, which older ListView versions require; it sits
        // after the last account, at position adapter.getCount().
        listView.addFooterView(footerView);

        //初始化数据
        adapter = new AccountAdapter(context);
        listView.setAdapter(adapter);

        //列表item点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The range check leaves out the footer row, whose position equals
                // adapter.getCount(), e.g. 3 for three accounts, so only real accounts reach
                // onAccountSelected; the popup closes either way.
                if (listener != null && position >= 0 && position < adapter.getCount()) {
                    listener.onAccountSelected(adapter.getItem(position));
                }
                dismiss();
            }
        });

        //footer 点击
        footerView.setOnClickListener(this);

        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == footerView) {
            if (listener != null) {
                listener.onFooterClicked();
            }
            dismiss();
        } else if (v == touchArea) {
            dismiss();
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismissed();
        }
    }



    /**
     * Callbacks for the popup's owner; onDismissed follows the other two whenever they fire.
     */
    public interface Listener {
        void onDismissed();

        void onFooterClicked();

        void onAccountSelected(UserAccount account);
    }
}
