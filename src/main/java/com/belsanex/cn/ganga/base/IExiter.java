package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/**
 * Exit flow for an activity; the outcome goes to exitListener.
 */
public interface IExiter {
    void exit(Activity activity, SFOnlineExitListener exitListener);
}
