/*
 * Inflates a layout that ResourceUtils looks up by name, fills three text fields with fixed text,
 * and hides itself when its back area is clicked. After hiding, it notifies the single optional
 * DismissCallback.
 */
package com.brilatra.sdk.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatra.sdk.util.ResourceUtils;

public class RemittanceInfoView extends LinearLayout implements View.OnClickListener {

    private View backArea;
    private DismissCallback dismissCallback;

    public RemittanceInfoView(Context context) {
        this(context, null);
    }

    public RemittanceInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemittanceInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // In edit mode nothing is inflated and initViews is skipped, so backArea stays null.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdIn(context, "ml_view_remittance_info"), this);
            initViews();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void initViews() {
        backArea = findViewById(ResourceUtils.getIdId("lyt_backArea"));
        // The view is its own click listener, so a click on the back area goes through onClick to
        // dismiss.
        backArea.setOnClickListener(this);

        TextView tvServiceQQ = (TextView)findViewById(ResourceUtils.getIdId("tv_serviceQQ"));
        TextView tvCardNum = (TextView)findViewById(ResourceUtils.getIdId("tv_cardNum"));
        TextView tvAccount = (TextView)findViewById(ResourceUtils.getIdId("tv_account"));

        tvAccount.setText("张三");
        tvServiceQQ.setText("QQ 123456789");
        tvCardNum.setText("6200 0000 0000 0000 000");
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    public void dismiss() {
        // The view is set to GONE before the callback runs, so the callback already sees it
        // hidden. Each call notifies again, even when the view is already gone.
        setVisibility(GONE);
        if (dismissCallback != null)
            dismissCallback.onDismiss();
    }

    /**
     * Only one callback is kept: a new one replaces the old, and null removes it.
     */
    public void setCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    public static interface DismissCallback {
        void onDismiss();
    }
}
