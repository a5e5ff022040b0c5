/*
 * Builds a contact screen whose list has one row for each contact channel that is set in the
 * channel config: a chat account, a chat group and a phone number. initView reads the shared
 * config object held in a field and adds a row only when that value is non-empty. Each row gets a
 * click handler that tries the matching IntentUtils helper and falls back to a toast, or for the
 * group, to the clipboard. The finished rows go to a ServiceAdapter, so the list shows chat, group
 * and phone in that order and skips any that are blank.
 */
package com.brilatra.sdk.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.coupon.AppInfo;
import com.brilatra.sdk.util.IntentUtils;
import com.brilatra.sdk.util.MenuItem;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.ui.adapter.ServiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class FrgContactUs extends FrgUserCenterTitleBase {
    private ListView serviceList;
    private View cancelView;

    /**
     * Captured when the fragment instance is constructed; every row test and click handler below
     * reads from this same object.
     */
    private AppInfo.GameBrand contactConfig = ChannelConfig.getChannelConfig();


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by name at runtime and inflated with no parent, so no layout
        // params from the container are applied.
        View view = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_contact_us"), null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        setupTitleBarWithResKey(view, "ml_contact_service", false);
        cancelView = view.findViewById(ResourceUtils.getIdId("v_cancel"));
        serviceList = (ListView) view.findViewById(ResourceUtils.getIdId("lv_service"));

        // The cancel area acts like the system back key and leaves the pop or finish to the
        // activity.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // Rows are added in a fixed order and only for non-empty values, so a config with none of
        // the three values set leaves the list empty.
        List<MenuItem<String, View.OnClickListener>> data = new ArrayList<>();
        if (!TextUtils.isEmpty(contactConfig.getServiceQq())) {
            data.add(new MenuItem("客服QQ", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast shows only when openQqChat returns false, meaning the chat could
                    // not be opened.
                    if (!IntentUtils.openQqChat(activity, contactConfig.getServiceQq())) {
                        ToastUtils.showLong("没有安装QQ客户端或版本不支持!");
                    }
                }
            }));
        }

        if (!TextUtils.isEmpty(contactConfig.getServiceQqGroup())) {
            data.add(new MenuItem("客服QQ群", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to copying the plain group number when no join URI is set or
                    // joining fails; isEmpty short-circuits, so joinQqGroup is never called with
                    // an empty URI.
                    if (TextUtils.isEmpty(contactConfig.getServiceQqGroupUri()) || !IntentUtils.joinQqGroup(activity, contactConfig.getServiceQqGroupUri())) {
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("客服QQ群", contactConfig.getServiceQqGroup());
                        // Without a clipboard service the number is shown in a long toast instead,
                        // so the user still gets it.
                        if (cmb != null) {
                            cmb.setPrimaryClip(clip);
                            ToastUtils.showShort("客服QQ群号已复制到剪贴板!");
                        } else {
                            ToastUtils.showLong("客服QQ群:" + contactConfig.getServiceQqGroup());
                        }
                    }
                }
            }));
        }

        if (!TextUtils.isEmpty(contactConfig.getServicePhone())) {
            data.add(new MenuItem("电话客服", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The failure toast appears only when dialPhone reports that the dialer could
                    // not be opened.
                    if (!IntentUtils.dialPhone(activity, contactConfig.getServicePhone())) {
                        ToastUtils.showLong("打开拨号盘失败!");
                    }
                }
            }));
        }

        // The adapter gets the list exactly as built; with zero rows the list view renders empty.
        ServiceAdapter adapter = new ServiceAdapter(data);
        serviceList.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
