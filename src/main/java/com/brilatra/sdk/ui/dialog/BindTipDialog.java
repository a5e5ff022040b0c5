package com.brilatra.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.brilatra.sdk.util.ResourceUtils;

/**
 * <p>绑定手机号的提示对话框</p>
 */
public class BindTipDialog extends BaseDialog implements View.OnClickListener {
    private Button bindButton;
    private Button cancelButton;


    private BindTipListener listener;

    // 监听器接口
    public interface BindTipListener {
        // 点击确定绑定后回调的接口
        void onConfirm(Dialog dialog);

        // 取消绑定
        void onCancel(Dialog dialog);
    }

    /**
     * Not cancelable by back key or outside touch. The dialog closes only through the listener.
     */
    public BindTipDialog(@NonNull Context context, BindTipListener listener) {
        super(context, ResourceUtils.getStyleId("ml_dialogBase"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResourceUtils.getLayoutIdIn(context, "ml_dialog_bind_phone_tip"));
        // The listener is set before initViews here, though clicks can't arrive until the
        // constructor returns.
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        View decorView = getWindow().getDecorView();
        bindButton = (Button) decorView.findViewById(ResourceUtils.getIdId("btn_bind"));
        cancelButton = (Button) decorView.findViewById(ResourceUtils.getIdId("btn_cancel"));
        bindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == bindButton) {
            // Neither button dismisses the dialog. With a null listener the user has no way to
            // close it.
            if (listener != null) {
                listener.onConfirm(this);
            }
        } else if (view == cancelButton) {
            if (listener != null) {
                listener.onCancel(this);
            }
        }
    }
}
