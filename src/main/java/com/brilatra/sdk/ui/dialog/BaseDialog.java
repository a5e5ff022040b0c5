package com.brilatra.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.ui.flow.FlowViewManager;
import com.brilatra.sdk.util.Logger;

/**
 * Dialog基类：
 * (1)对其父类Dialog的方法进行重载,添加Activity对象的状态的判断逻辑,以避免因为Activity对象不可用而导致的错误;
 * (2)将FlowView的Show与Hide操作与对话框的显示隐藏绑定在一起,省去类似的处理代码;
 */
public class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // 若对话框成功显示
        if (showSafely()) {
            // The floating view is hidden only when the dialog actually appeared. A refused show
            // leaves it visible.
            FlowViewManager.getInstance().hideFlowView(ActivityTracker.getCurrentActivity());
        }
    }

    /**
     * A null context, or a finishing Activity, counts as unusable. Only one wrapper level is
     * removed, which covers the theme wrapper Dialog puts around the Activity passed in.
     */
    private boolean isContextFinishing() {
        Context context = getContext();
        if (context == null) {
            return true;
        }

        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            Logger.log(context.getClass().getSimpleName() + "关闭中,取消显示");
            return true;
        }

        return false;
    }

    /**
     * Returns true only when the base show was called.
     */
    public boolean showSafely() {
        if (isContextFinishing()) {
            return false;
        }

        super.show();

        return true;
    }

    @Override
    public void hide() {
        super.hide();
        FlowViewManager.getInstance().showFlowView(ActivityTracker.getCurrentActivity());
    }

    @Override
    public void dismiss() {
        dismissSafely();
        // The floating view is restored even when dismissSafely skipped the real dismiss.
        FlowViewManager.getInstance().showFlowView(ActivityTracker.getCurrentActivity());
    }

    public void dismissSafely() {
        if (isContextFinishing()) {
            return;
        }

        super.dismiss();
    }
}
