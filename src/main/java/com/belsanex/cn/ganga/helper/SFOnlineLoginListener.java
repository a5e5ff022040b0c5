/*
 * Login outcome callbacks that SFOnlineHelper hands to the channel's user manager.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
    void onLoginSuccess(SFOnlineUser user, Object extendObject);

    void onLoginFailed(String msg, Object arg);

    void onLogout(Object logoutObject);
}
