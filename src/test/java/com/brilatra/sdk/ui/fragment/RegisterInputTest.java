package com.brilatra.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import host.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the register and forget-password screens refuse themselves, and the server's refusal they show. */
@RunWith(RobolectricTestRunner.class)
public class RegisterInputTest {
    static void says(String toast) {
        assertTrue(toast, Game.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void badInputIsRefusedAndNothingIsRegistered() {
        GameScreens g = new GameScreens();
        Activity s = g.login();
        GameScreens.click(s, "tv_phoneNumberRegister");
        GameScreens.click(s, "btn_sendVerifyCode");
        says("手机号不能为空!");
        GameScreens.type(s, "edit_account", "1380000");
        GameScreens.click(s, "btn_sendVerifyCode");
        says("手机号格式不对!");
        GameScreens.type(s, "edit_account", "13800000004");
        GameScreens.type(s, "edit_password", "secret12");
        GameScreens.click(s, "btn_register");
        says("手机号、验证码和密码不能为空!");
        String code = GameScreens.sendCode(s, "13800000004");
        GameScreens.type(s, "edit_verifyCode", "0" + code);
        GameScreens.click(s, "btn_register");
        says("验证码不匹配!");
        GameScreens.type(s, "edit_verifyCode", code);
        GameScreens.type(s, "edit_password", "12345");
        GameScreens.click(s, "btn_register");
        says("密码6-20位,区分大小写(不含空格)");

        GameScreens.click(s, "lyt_backArea");
        GameScreens.click(s, "tv_oneKeyRegister");
        GameScreens.type(s, "edit_password", "");
        GameScreens.click(s, "btn_register");
        says("密码不能为空!");

        GameScreens.click(s, "lyt_backArea");
        GameScreens.click(s, "tv_forgetPassword");
        GameScreens.type(s, "edit_account", "13800000004");
        GameScreens.click(s, "btn_sendVerifyCode");
        says("该手机号未绑定到任何账号");
        GameScreens.type(s, "edit_password", "newpass2");
        GameScreens.click(s, "btn_confirm");
        says("手机号、验证码和密码不能为空!");

        assertNull(Game.server().account("100001"));
        assertEquals(0, g.logins.size());
    }
}
