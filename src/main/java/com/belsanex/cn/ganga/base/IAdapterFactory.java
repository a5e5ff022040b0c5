package com.belsanex.cn.ganga.base;

/**
 * Hands out one adapter for each concern the aggregation layer needs.
 */
public interface IAdapterFactory {
    ICharger charger();

    IActivityStub activityStub();

    IExiter exiter();

    IUserManager userManager();

    IExtend extend();
}
