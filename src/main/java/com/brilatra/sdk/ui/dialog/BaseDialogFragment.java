package com.brilatra.sdk.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.ui.flow.FlowViewManager;

/**
 * DialogFragment基类：
 * (1)重复显示、已关闭或宿主已销毁时不再操作,避免异常;
 * (2)与BaseDialog一样,将FlowView的Show与Hide操作与对话框的显示隐藏绑定在一起;
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show with the same tag, or on an instance that is already added, is ignored, so
        // no duplicate dialog appears.
        if (isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        super.show(manager, tag);
        FlowViewManager.getInstance().hideFlowView(ActivityTracker.getCurrentActivity());
    }

    @Override
    public void dismiss() {
        // The flow view comes back only if the dialog was actually added. dismissAllowingStateLoss
        // works even after state is saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
            FlowViewManager.getInstance().showFlowView(ActivityTracker.getCurrentActivity());
        }
    }
}
