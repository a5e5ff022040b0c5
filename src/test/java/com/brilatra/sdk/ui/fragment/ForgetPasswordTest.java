package com.brilatra.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brilatra.sdk.util.ResourceUtils;

import host.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    static final String PHONE = "13900000002";

    @Test
    public void resetPasswordWithCodeThenLogInWithTheNewOne() {
        GameScreens g = new GameScreens();
        String user = GameScreens.account(PHONE, "oldpass1");
        Activity screen = g.login();
        GameScreens.click(screen, "tv_forgetPassword");
        GameScreens.type(screen, "edit_account", PHONE);
        GameScreens.type(screen, "edit_verifyCode", GameScreens.sendCode(screen, PHONE));
        GameScreens.type(screen, "edit_password", "newpass2");
        GameScreens.click(screen, "btn_confirm");
        assertTrue(Game.await(() -> Game.server().account(user).contains("\"passwordMd5\":\"2D1EF5056E290FAF9816355B9194E7C0\"")));
        assertTrue(Game.await(() -> screen.findViewById(ResourceUtils.getIdId("btn_enterGame")) != null));
        TextView account = screen.findViewById(ResourceUtils.getIdId("edit_account_normalLoginArea"));
        assertEquals(PHONE, account.getText().toString());

        GameScreens.type(screen, "edit_password", "newpass2");
        GameScreens.click(screen, "btn_enterGame");
        assertTrue(g.screenClosed());
        assertTrue(Game.await(() -> !g.logins.isEmpty()));
        assertEquals(user, g.logins.get(0));
    }
}
