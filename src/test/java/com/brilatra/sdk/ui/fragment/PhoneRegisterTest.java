package com.brilatra.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import host.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {
    @Test
    public void registerByPhoneWithCodeLogsTheNewUserIn() {
        GameScreens g = new GameScreens();
        Activity screen = g.login();
        GameScreens.click(screen, "tv_phoneNumberRegister");
        GameScreens.type(screen, "edit_account", "13800000001");
        GameScreens.type(screen, "edit_verifyCode", GameScreens.sendCode(screen, "13800000001"));
        GameScreens.type(screen, "edit_password", "secret12");
        GameScreens.click(screen, "btn_register");
        assertTrue(g.screenClosed());
        GameScreens.pass(2600);
        assertTrue(Game.await(() -> !g.logins.isEmpty()));
        assertEquals(1, g.logins.size());
        String account = Game.server().account(g.logins.get(0));
        assertTrue(account, account.contains("\"phone\":\"13800000001\",\"passwordMd5\":\"8B2FEE48CD255FDDEE9A662B55DA4FD4\""));
        assertTrue(account.contains("\"online\":true"));
    }
}
