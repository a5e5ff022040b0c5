package com.brilatra.sdk.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.brilatra.sdk.util.ResourceUtils;

/**
 * Loading加载进度对话框
 *
 */
public class LoadingDialog extends BaseDialog {
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public LoadingDialog(@NonNull Context context) {
        super(context, ResourceUtils.getResourceId("R.style.ml_dialogBase"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResourceUtils.getResourceId("R.layout.ml_dialog_loading"));
        initViews();
    }

    private void initViews() {
        getWindow().getDecorView();
    }

    public void showDelayed() {
        // The dialog appears only if it is still pending after 1000 ms. An earlier dismiss removes
        // the pending show, so short operations never flash it.
        handler.postDelayed(showRunnable, 1000);
    }

    @Override
    public void show() {
        // Goes straight to showSafely, bypassing BaseDialog.show, so the floating view isn't
        // hidden. dismiss likewise doesn't restore it.
        showSafely();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(showRunnable);
        dismissSafely();
    }
}
