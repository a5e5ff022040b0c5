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
public class PhoneRegisterTest {
    @Test
    public void registerByPhoneWithCodeLogsTheNewUserIn() {
        start();
        ActivityController<AtyLoginRegister> login = loginScreen();
        Activity screen = login.get();
        click(screen, "tv_phoneNumberRegister");
        type(screen, "edit_account", "13800000001");
        type(screen, "edit_verifyCode", sendCode(screen, "btn_sendVerifyCode", "13800000001"));
        type(screen, "edit_password", "secret12");
        pastGuard();
        click(screen, "btn_register");
        assertTrue(closed(login));
        // Runs the clock on before the login callback is checked.
        idle(2600);
        assertTrue(Game.await(() -> !got.isEmpty()));
        // One registration gives exactly one login callback.
        assertEquals(1, got.size());
        String account = Game.server().account(userId);
        // Matches the phone and the hash next to each other, so the check depends on the field
        // order of the server's account JSON.
        assertTrue(account, account.contains("\"phone\":\"13800000001\",\"passwordMd5\":\"8B6CDF84D937732530577CCC2426C64E\""));
        assertTrue(account.contains("\"online\":true"));
    }
}
