package com.mimeno.kkamscgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.util.ResourceUtils;

import host.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** login (account + password, phone + verify code), logout and exit: from the game's SFOnlineHelper call to its listeners. */
public class GameLoginTest extends GameSession {
    @Test
    public void passwordLoginOnScreenReachesGameAsPlatformUser() throws Exception {
        String phone = "13800000001", userId = register(phone);
        login(game.get(), phone, PWD);
        assertTrue(Game.await(() -> got.size() > 0));
        assertEquals("[success " + userId + "]", got.toString());
        assertEquals(userId, AccountManager.getCurrentUser().getOrderId());
        assertEquals(phone, AccountManager.getCurrentUser().getBestId());
        assertTrue(server.account(userId).contains("\"online\":true"));
    }

    @Test
    public void verifyCodeLoginOnSameScreen() throws Exception {
        String phone = "13800000002", userId = register(phone);
        pastGuard();
        SFOnlineHelper.login(game.get(), null);
        Activity screen = loginScreen();
        view(screen, "rbtn_mobileLogin").performClick();
        fill(screen, "edit_account", phone);
        pastGuard();
        view(screen, "btn_sendVerifyCode").performClick();
        assertTrue(Game.await(() -> server.lastVerifyCode(phone) != null));
        fill(screen, "edit_verifyCode", server.lastVerifyCode(phone));
        view(screen, "btn_enterGame").performClick();
        assertTrue(Game.await(() -> got.size() > 0));
        assertEquals("[success " + userId + "]", got.toString());
        assertEquals(userId, AccountManager.getCurrentUser().getOrderId());
    }

    @Test
    public void emptyFieldsSendNothingWrongPasswordShowsServerError() throws Exception {
        String phone = "13800000003";
        register(phone);
        int logins = server.forms("SDKLogin").size();
        Activity screen = login(game.get(), phone, "");
        assertEquals("账号密码不能为空!", ShadowToast.getTextOfLatestToast());
        view(screen, "rbtn_mobileLogin").performClick();
        view(screen, "btn_enterGame").performClick();
        assertEquals("手机号和验证码不能为空!", ShadowToast.getTextOfLatestToast());
        view(screen, "rbtn_accountLogin").performClick();
        fill(screen, "edit_password", "wrong123");
        view(screen, "btn_enterGame").performClick();
        assertTrue(Game.await(() -> "密码不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(logins + 1, server.forms("SDKLogin").size());
        assertEquals("[]", got.toString());
        assertFalse(AccountManager.hasCurrentUser());
    }

    @Test
    public void logoutEndsSessionAndTellsGame() throws Exception {
        String phone = "13800000004", userId = register(phone);
        login(game.get(), phone, PWD);
        assertTrue(Game.await(() -> got.size() > 0));
        SFOnlineHelper.logout(game.get(), null);
        assertTrue(Game.await(() -> got.contains("logout")));
        assertTrue(server.account(userId).contains("\"online\":false"));
        assertFalse(AccountManager.hasCurrentUser());
    }

    @Test
    public void exitDialogCancelKeepsPlayingConfirmExits() throws Exception {
        String phone = "13800000005", userId = register(phone);
        login(game.get(), phone, PWD);
        assertTrue(Game.await(() -> got.size() > 0));
        List<Boolean> exits = new ArrayList<>();
        for (String button : new String[]{"btn_cancel", "btn_confirm"}) {
            SFOnlineHelper.exit(game.get(), exits::add);
            Game.await(() -> true);
            Dialog confirm = ShadowDialog.getLatestDialog();
            TextView tip = confirm.findViewById(ResourceUtils.getIdId("tv_tipContent"));
            assertEquals(game.get().getString(ResourceUtils.getStringId("ml_tip_exit_game")), tip.getText().toString());
            confirm.findViewById(ResourceUtils.getIdId(button)).performClick();
            assertTrue(Game.await(() -> exits.size() > 0));
            assertEquals(button.equals("btn_confirm"), exits.remove(0));
            assertEquals(button.equals("btn_cancel"), server.account(userId).contains("\"online\":true"));
        }
    }
}
