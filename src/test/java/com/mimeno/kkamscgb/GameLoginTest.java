package com.mimeno.kkamscgb;

import static host.Player.*;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** login (account + password, phone + verify code), logout and exit: from the game's SFOnlineHelper call to its listeners. */
@RunWith(RobolectricTestRunner.class)
public class GameLoginTest {
    @Before
    public void launch() {
        AccountManager.setCurrentUser(null);// the SDK's statics outlive a test: each starts logged out
        start();
    }

    @After
    public void close() {
        game.pause().stop().destroy();
    }

    @Test
    public void passwordLoginOnScreenReachesGameAsPlatformUser() throws Exception {
        String phone = "13800000001", userId = account(phone, PWD);
        logIn(phone, PWD);
        assertTrue(Game.await(() -> got.size() > 0));
        assertEquals("[login:" + userId + "]", got.toString());
        assertEquals(userId, AccountManager.getCurrentUser().getUserId());
        assertEquals(phone, AccountManager.getCurrentUser().getAccountName());
        // A successful login also marks the account online on the server.
        assertTrue(Game.server().account(userId).contains("\"online\":true"));
    }

    @Test
    public void verifyCodeLoginOnSameScreen() throws Exception {
        String phone = "13800000002", userId = account(phone, PWD);
        logInByCode(phone);
        assertTrue(Game.await(() -> got.size() > 0));
        assertEquals("[login:" + userId + "]", got.toString());
        assertEquals(userId, AccountManager.getCurrentUser().getUserId());
    }

    @Test
    public void emptyFieldsSendNothingWrongPasswordShowsServerError() throws Exception {
        String phone = "13800000003";
        account(phone, PWD);
        int logins = Game.server().forms("SDKLogin").size();
        // An empty password gives a toast and sends no request.
        Activity screen = logIn(phone, "").get();
        assertEquals("账号密码不能为空!", ShadowToast.getTextOfLatestToast());
        click(screen, "rbtn_mobileLogin");
        click(screen, "btn_enterGame");
        assertEquals("手机号和验证码不能为空!", ShadowToast.getTextOfLatestToast());
        // The account field still holds the phone typed earlier, so only the password changes.
        click(screen, "rbtn_accountLogin");
        type(screen, "edit_password", "wrong123");
        click(screen, "btn_enterGame");
        assertTrue(toast("密码不正确"));
        // Exactly one request: only the wrong-password attempt reached the server.
        assertEquals(logins + 1, Game.server().forms("SDKLogin").size());
        assertEquals("[]", got.toString());
        assertFalse(AccountManager.hasCurrentUser());
    }

    @Test
    public void logoutEndsSessionAndTellsGame() throws Exception {
        String phone = "13800000004", userId = account(phone, PWD);
        logIn(phone, PWD);
        assertTrue(Game.await(() -> got.size() > 0));
        SFOnlineHelper.logout(game.get(), null);
        assertTrue(Game.await(() -> got.contains("logout")));
        assertTrue(Game.server().account(userId).contains("\"online\":false"));
        assertFalse(AccountManager.hasCurrentUser());
    }

    @Test
    public void exitDialogCancelKeepsPlayingConfirmExits() throws Exception {
        String phone = "13800000005", userId = account(phone, PWD);
        logIn(phone, PWD);
        assertTrue(Game.await(() -> got.size() > 0));
        List<Boolean> exits = new ArrayList<>();
        // Cancel runs first, so the confirm round runs on a session that is still live.
        for (String button : new String[]{"btn_cancel", "btn_confirm"}) {
            SFOnlineHelper.exit(game.get(), exits::add);
            Game.await(() -> true);
            Dialog confirm = ShadowDialog.getLatestDialog();
            TextView tip = view(confirm, "tv_tipContent");
            assertEquals(game.get().getString(ResourceUtils.getStringId("ml_tip_exit_game")), tip.getText().toString());
            view(confirm, button).performClick();
            assertTrue(Game.await(() -> exits.size() > 0));
            // The exit listener gets false on cancel and true on confirm; removing the entry
            // leaves the list empty for the next round.
            assertEquals(button.equals("btn_confirm"), exits.remove(0));
            // The account stays online only after cancel; confirm takes it offline on the server.
            assertEquals(button.equals("btn_cancel"), Game.server().account(userId).contains("\"online\":true"));
        }
    }
}
