package com.brilatra.sdk.ui.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.util.ResourceUtils;

/**
 * 代金券提示对话框
 */
public class VoucherTipsFragment extends BaseDialogFragment implements View.OnClickListener{
    private RelativeLayout voucherLayout;
    private TextView voucherTipText;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable dismissRunnable;

    /**
     * Reuses a fragment already registered under the class-name tag. Only a new instance gets the
     * style and cancelable settings. Reuse works only if callers show it with that same tag.
     */
    public static VoucherTipsFragment getInstance(Activity activity, FragmentManager fragmentManager) {
        String TAG = VoucherTipsFragment.class.getName();
        VoucherTipsFragment fragment = (VoucherTipsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = (VoucherTipsFragment) VoucherTipsFragment.instantiate(activity, TAG);
            fragment.setStyle(BaseDialogFragment.STYLE_NO_TITLE, ResourceUtils.getStyleId("ml_topDialogStyle"));
            fragment.setCancelable(true);
        }
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when getDialog() has its window. This gives full screen width, top
        // gravity, a transparent background and no dimming.
        Window window = getDialog().getWindow();
        if (window != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            window.getAttributes().width = width;

            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            // 背景不变暗
            params.dimAmount = 0.0f;
            // getAttributes() returns the same object as params, so width and gravity are applied
            // by setAttributes below.
            window.getAttributes().gravity = Gravity.TOP;
            window.setAttributes(params);
        }
        // Auto-dismisses 5000 ms after each start. onStop removes the callback so a stopped
        // fragment isn't dismissed later. The runnable comes from onCreateView, which runs before
        // onStart.
        handler.postDelayed(dismissRunnable, 5000);
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(dismissRunnable);
        super.onStop();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceUtils.getLayoutId("ml_dialog_voucher_tips"),
                container, false);

        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        if (null != contentView) {
            voucherLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getIdId(("ml_rl_voucher_tips")));
            voucherTipText = (TextView) contentView.findViewById(ResourceUtils.getIdId("ml_tv_voucher_tips"));

            voucherLayout.setOnClickListener(this);
        }

        // Created even when contentView is null, so onStart always has a runnable to post.
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                VoucherTipsFragment.this.dismiss();
            }
        };
    }


    @Override
    public void onClick(View view) {
        if (view == voucherLayout) {
            // Dismisses first, then opens the user center with a flag marking that it came from
            // this tip.
            dismiss();
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_VOUCHER_TIPS_FLAG", true);
            AtyUserCenter.start(getActivity(), Integer.valueOf(3), bundle);
        }
    }
}
