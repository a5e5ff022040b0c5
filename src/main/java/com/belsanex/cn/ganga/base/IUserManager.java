/*
 * Channel login interface. SFOnlineHelper passes the game's custom params and listener to it
 * unchanged.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

public interface IUserManager {
    void login(Activity a, Object arg);

    void logout(Activity a, Object arg);

    void setUserListener(Activity a, SFOnlineLoginListener listener);
}
