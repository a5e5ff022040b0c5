package com.belsanex.cn.ganga.base;

import android.content.Context;

/**
 * Payment entry points; both take a context and the same PayInfo.
 */
public interface ICharger {
    void pay(Context context, PayInfo payInfo);

    void charge(Context context, PayInfo payInfo);
}
