package com.brilatra.sdk.ui.fragment;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import host.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the register and forget-password screens refuse themselves, and the server's refusal they show. */
@RunWith(RobolectricTestRunner.class)
public class RegisterInputTest {
    @Test
    public void badInputIsRefusedAndNothingIsRegistered() {
        start();
        Activity s = loginScreen().get();
        click(s, "tv_phoneNumberRegister");
        pastGuard();
        click(s, "btn_sendVerifyCode");
        assertTrue(toast("手机号不能为空!"));
        type(s, "edit_account", "1380000");
        pastGuard();
        click(s, "btn_sendVerifyCode");
        assertTrue(toast("手机号格式不对!"));
        type(s, "edit_account", "13800000004");
        type(s, "edit_password", "secret12");
        pastGuard();
        click(s, "btn_register");
        // No code has been sent yet, so register refuses empty fields.
        assertTrue(toast("手机号、验证码和密码不能为空!"));
        String code = sendCode(s, "btn_sendVerifyCode", "13800000004");
        // A leading "0" gives a wrong code that is still all digits.
        type(s, "edit_verifyCode", "0" + code);
        pastGuard();
        click(s, "btn_register");
        assertTrue(toast("验证码不匹配!"));
        type(s, "edit_verifyCode", code);
        // Five characters, one short of the 6-20 the toast names.
        type(s, "edit_password", "12345");
        pastGuard();
        click(s, "btn_register");
        assertTrue(toast("密码6-20位,区分大小写(不含空格)"));

        click(s, "lyt_backArea");
        click(s, "tv_oneKeyRegister");
        // One-key register with its password cleared.
        type(s, "edit_password", "");
        pastGuard();
        click(s, "btn_register");
        assertTrue(toast("密码不能为空!"));

        click(s, "lyt_backArea");
        click(s, "tv_forgetPassword");
        type(s, "edit_account", "13800000004");
        pastGuard();
        click(s, "btn_sendVerifyCode");
        // The forget-password screen refuses to send a code to a phone bound to no account.
        assertTrue(toast("该手机号未绑定到任何账号"));
        type(s, "edit_password", "newpass2");
        click(s, "btn_confirm");
        assertTrue(toast("手机号、验证码和密码不能为空!"));

        // None of the refusals created an account or reached the game as a login.
        assertNull(Game.server().account("100001"));
        assertEquals(0, got.size());
    }
}
