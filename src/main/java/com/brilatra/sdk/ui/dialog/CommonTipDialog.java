package com.brilatra.sdk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilatra.sdk.util.ResourceUtils;

/**
 * Generic tip dialog. The constructor is private, so instances come only from
 * CommonTipDialogBuilder.
 */
public class CommonTipDialog extends BaseDialog implements View.OnClickListener{
    private TextView tipContent;
    private Button cancelButton;
    private View dividerLine;

    private Button confirmButton;

    private CommonTipCallback callback;

    private CommonTipDialog(@NonNull Context context) {
        super(context, ResourceUtils.getStyleId("ml_dialogBase"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResourceUtils.getLayoutId("ml_dialog_common_tip"));
        initViews();
    }

    private void initViews() {
        View decorView = getWindow().getDecorView();
        tipContent = (TextView) decorView.findViewById(ResourceUtils.getIdId("tv_tipContent"));
        confirmButton = (Button) decorView.findViewById(ResourceUtils.getIdId("btn_confirm"));
        cancelButton = (Button) decorView.findViewById(ResourceUtils.getIdId("btn_cancel"));
        dividerLine = decorView.findViewById(ResourceUtils.getIdId("v_line"));


        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            // Cancel dismisses before calling back. Confirm doesn't, so onConfirm must dismiss if
            // it wants the dialog gone.
            dismiss();

            if (callback != null) {
                callback.onCancel(this);
            }
        } else if (view == confirmButton) {
            if (callback != null) {
                callback.onConfirm(this);
            }
        }
    }

    @Override
    public void show() {
        // onShow runs before the base show, even when BaseDialog then refuses because the Activity
        // is finishing.
        if (callback != null) {
            callback.onShow();
        }
        super.show();
    }

    public static class CommonTipDialogBuilder {
        private Activity activity;
        private String content;
        private String confirmText;
        private String cancelText;
        private CommonTipCallback callback;
        private boolean hideButtons;

        public CommonTipDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonTipDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public CommonTipDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public CommonTipDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public CommonTipDialogBuilder setCallback(CommonTipCallback callback) {
            this.callback = callback;
            return this;
        }

        public CommonTipDialogBuilder setHideButtons(boolean hideButtons) {
            this.hideButtons = hideButtons;
            return this;
        }

        public CommonTipDialog build() {
            CommonTipDialog dialog = new CommonTipDialog(activity);
            // A null content shows as empty text.
            dialog.tipContent.setText(content);

            // Null or empty text keeps the layout's default button labels.
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.cancelButton.setText(cancelText);
            }

            if (!TextUtils.isEmpty(confirmText)) {
                dialog.confirmButton.setText(confirmText);
            }

            // Only cancel and its divider are hidden; confirm always stays.
            if (hideButtons) {
                dialog.cancelButton.setVisibility(View.GONE);
                dialog.dividerLine.setVisibility(View.GONE);
            }

            // Assigned last; show() and onClick read it from the dialog.
            dialog.callback = callback;
            return dialog;
        }
    }

    /**
     * onShow is optional with an empty default. Confirm and cancel must be implemented.
     */
    public static abstract class CommonTipCallback {
        public void onShow() {}
        public abstract void onConfirm(BaseDialog dialog);
        public abstract void onCancel(BaseDialog dialog);
    }
}
