/*
 * A vertically centred panel inflated from a named layout, holding a content text and confirm and
 * cancel buttons. Clicks go through onCancelClick and onConfirmClick, which subclasses override,
 * and then to an optional Callback. With no callback, cancel hides the view and confirm does
 * nothing. Visibility drives both show and hide and the measured height.
 */
package com.brilatra.sdk.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatra.sdk.util.ResourceUtils;

public class UserCenterTipView extends LinearLayout implements View.OnClickListener {
    protected TextView contentText;
    protected Button confirmButton;
    private Callback callback;
    protected Button cancelButton;

    public UserCenterTipView(Context context) {
        this(context, null);
    }

    public UserCenterTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // In the layout editor, neither inflation nor initViews runs, so the view fields stay
        // null.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdIn(context, "ml_view_usercenter_tip"), this);
            initViews();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A GONE view takes no height; otherwise it fills the given height
        int h = (getVisibility() == VISIBLE || getVisibility() == INVISIBLE) ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h);
    }

    /**
     * Only onConfirm must be implemented; the default onCancel hides the view, the same as having
     * no callback.
     */
    public static abstract class Callback {
        public abstract void onConfirm(UserCenterTipView v);

        public void onCancel(UserCenterTipView v) {
            v.hide();
        }
    }

    public void setCallback(Callback c) {
        this.callback = c;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public UserCenterTipView setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    protected void initViews() {
        // Views are looked up by resource name, so the inflated layout must contain these three
        // ids.
        contentText = (TextView) findViewById(ResourceUtils.getResourceId("R.id.tv_tipContent"));
        confirmButton = (Button) findViewById(ResourceUtils.getResourceId("R.id.btn_confirm_tipView"));
        cancelButton = (Button) findViewById(ResourceUtils.getResourceId("R.id.btn_cancel_tipView"));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity, and clicks from any other view are ignored.
        if (v == cancelButton) {
            onCancelClick();
        } else if (v == confirmButton) {
            onConfirmClick();
        }
    }

    protected void onCancelClick() {
        if (callback == null) {
            hide();
        } else {
            callback.onCancel(this);
        }
    }

    protected void onConfirmClick() {
        if (callback != null) {
            callback.onConfirm(this);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
