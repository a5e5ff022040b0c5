/*
 * Turns the tip view into a network-error prompt paired with a LoadingDialog. Showing it displays
 * the error text with only the retry button. Confirming shows the dialog before the callback runs,
 * and hiding or cancelling dismisses it. loadingDialog is created in initViews, which the base
 * constructor calls only outside edit mode.
 */
package com.brilatra.sdk.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.brilatra.sdk.ui.dialog.LoadingDialog;
import com.brilatra.sdk.util.DebugLog;

public class UserCenterNetStateTipView extends UserCenterTipView {
    private LoadingDialog loadingDialog;

    public UserCenterNetStateTipView(Context context) {
        super(context);
    }

    public UserCenterNetStateTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterNetStateTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs from the superclass constructor, so the dialog exists before any public method can
        // be called.
        loadingDialog = new LoadingDialog(getContext());
    }

    public void showLoadingAndHide() {
        DebugLog.log("======showLoading==========");
        // INVISIBLE still reserves the view's height in the base onMeasure while the delayed
        // dialog appears.
        setVisibility(INVISIBLE);
        loadingDialog.showDelayed();
    }

    public void showLoadingDialog() {
        DebugLog.log("======showLoading==========");
        loadingDialog.show();
    }

    @Override
    public void show() {
        showNetworkError();
    }

    public void showNetworkError() {
        showError(null);
    }

    public void showError(String errorMsg) {
        loadingDialog.dismiss();
        confirmButton.setText("重新加载");
        // Null or empty text falls back to the default network-error message.
        if (!TextUtils.isEmpty(errorMsg)) {
            contentText.setText(errorMsg);
        } else {
            contentText.setText("网络错误,是否重新加载?");
        }
        setVisibility(VISIBLE);
        // With cancel hidden, retry is the only action left.
        cancelButton.setVisibility(GONE);
    }

    @Override
    protected void onCancelClick() {
        loadingDialog.dismiss();
        super.onCancelClick();
    }

    @Override
    protected void onConfirmClick() {
        // The dialog is shown before the callback, so a retry request starts with loading already
        // visible.
        loadingDialog.show();
        super.onConfirmClick();
    }

    @Override
    public void hide() {
        DebugLog.log("======dismissLoading==========");
        loadingDialog.dismiss();
        super.hide();
    }
}
