package com.brilatra.sdk.ui.fragment;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.core.AccountManager;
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
        reset(screen, PHONE, user);
        // After the reset the login page is filled with the phone just reset.
        assertEquals(PHONE, text(screen, "edit_account_normalLoginArea"));

        type(screen, "edit_password", "newpass2");
        click(screen, "btn_enterGame");
        // Logging in with the new password closes the screen and the game hears the account made
        // above.
        assertTrue(closed(login));
        assertTrue(Game.await(() -> !got.isEmpty()));
        assertEquals("login:" + user, got.get(0));
    }

    /** Another account logged in last: after the reset the login screen still shows the phone just reset. */
    @Test
    public void resetPhoneStaysOnLoginScreenOverLastAccount() {
        // Clears the SDK's static current user, so start() opens with nobody logged in.
        AccountManager.setCurrentUser(null);
        start();
        account("13600000001", PWD);
        logIn("13600000001", PWD);
        assertTrue(Game.await(() -> !got.isEmpty()));
        // Logging out makes 13600000001 the last account, which the login screen then shows.
        SFOnlineHelper.logout(game.get(), null);
        assertTrue(Game.await(() -> last().equals("logout")));
        String user = account("13600000002", "oldpass1");
        Activity screen = loginScreen().get();
        assertEquals("13600000001", text(screen, "edit_account_normalLoginArea"));
        reset(screen, "13600000002", user);
        assertEquals("13600000002", text(screen, "edit_account_normalLoginArea"));
        // The reset fills the phone but leaves the password empty.
        assertEquals("", text(screen, "edit_password"));
    }

    /** Forget password on the login screen: phone, SMS code, new password "newpass2"; then back on the login page. */
    static void reset(Activity screen, String phone, String user) {
        click(screen, "tv_forgetPassword");
        type(screen, "edit_account", phone);
        type(screen, "edit_verifyCode", sendCode(screen, "btn_sendVerifyCode", phone));
        type(screen, "edit_password", "newpass2");
        click(screen, "btn_confirm");
        // Done when the server holds the expected hash for this account.
        assertTrue(Game.await(() -> Game.server().account(user).contains("\"passwordMd5\":\"2D65360E5ADA17CAE72E591AB7F91337\"")));
        // The login page is back once its enter button exists.
        assertTrue(Game.await(() -> view(screen, "btn_enterGame") != null));
    }
}
