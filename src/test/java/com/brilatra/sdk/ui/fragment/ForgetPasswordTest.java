package com.brilatra.sdk.ui.fragment;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brilatra.sdk.ui.activity.AtyLoginRegister;

import host.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    static final String PHONE = "13900000002";

    @Test
    public void resetPasswordWithCodeThenLogInWithTheNewOne() {
        start();
        String user = account(PHONE, "oldpass1");
        ActivityController<AtyLoginRegister> login = loginScreen();
        Activity screen = login.get();
        click(screen, "tv_forgetPassword");
        type(screen, "edit_account", PHONE);
        type(screen, "edit_verifyCode", sendCode(screen, "btn_sendVerifyCode", PHONE));
        type(screen, "edit_password", "newpass2");
        click(screen, "btn_confirm");
        assertTrue(Game.await(() -> Game.server().account(user).contains("\"passwordMd5\":\"2D1EF5056E290FAF9816355B9194E7C0\"")));
        assertTrue(Game.await(() -> view(screen, "btn_enterGame") != null));
        assertEquals(PHONE, text(screen, "edit_account_normalLoginArea"));

        type(screen, "edit_password", "newpass2");
        click(screen, "btn_enterGame");
        assertTrue(closed(login));
        assertTrue(Game.await(() -> !got.isEmpty()));
        assertEquals("login:" + user, got.get(0));
    }
}
