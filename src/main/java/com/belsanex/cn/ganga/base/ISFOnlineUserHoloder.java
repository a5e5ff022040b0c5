/*
 * Keeps one current user in a package-visible static field, which Charger reads when building
 * orders. Each createUser call replaces the previous user.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * 保存当前登录的用户
 */
public final class ISFOnlineUserHoloder {
    static SFOnlineUser user;

    public static SFOnlineUser createUser(Context context, String uid, String nickname, String token) {
        user = new SFOnlineUser(uid, nickname, token);
        return user;
    }
}
