/*
 * activity stays null until onAttach runs, and no detach override clears it.
 */
package com.brilatra.sdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;

/**
 * Fragment基类：保存宿主Activity,供子类作为Context使用
 */
public abstract class FrgBase extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        // super must be called first; Fragment throws SuperNotCalledException otherwise.
        super.onAttach(activity);
        this.activity = activity;
    }
}
