package com.mimeno.kkamscgb;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;

import host.Game;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** auto-login: a saved last account with auto-login on is logged in without the login screen; "switch account" opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameAutoLoginTest {
    @Before
    public void launch() {
        AccountManager.setCurrentUser(null);// the SDK's statics outlive a test: each starts logged out
        start();
    }

    @After
    public void close() {
        // Takes the game through its whole lifecycle so the next test's start launches a new one.
        game.pause().stop().destroy();
    }

    /** An earlier login on the screen, auto-login switched on (the user centre's switch), then the SDK starts anew and the game logs in. */
    PopupWindow autoLogin(String phone) throws Exception {
        // A real login first, so the account is saved to the history that auto-login reads.
        logIn(phone, PWD);
        assertTrue(Game.await(() -> got.size() > 0));
        AccountHistoryStore.getInstance().setAutoLogin(true);
        AccountManager.setCurrentUser(null);// as after a new start: no current user, auto-login not yet tried
        ChannelConfig.setPayEnabled(false);
        // Only what the auto-login delivers counts from here on.
        got.clear();
        login();
        // Auto-login shows a popup over the game instead of opening the login screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    static Map<String, String> last(List<Map<String, String>> forms) {
        // The server keeps the forms of every earlier login, so only the last one belongs to this
        // step.
        return forms.get(forms.size() - 1);
    }

    @Test
    public void savedAccountLogsInWithoutScreen() throws Exception {
        String phone = "13900000001", userId = account(phone, PWD);
        autoLogin(phone);
        assertTrue(Game.await(() -> got.size() > 0));
        assertEquals("[login:" + userId + "]", got.toString());
        // Auto-login must not pass through the login screen.
        assertNull(started(of(AtyLoginRegister.class)));
        assertEquals(phone, last(Game.server().forms("SDKLogin")).get("phoneNumber"));
        assertEquals(userId, AccountManager.getCurrentUser().getUserId());
    }

    @Test
    public void switchAccountOpensLoginScreenInstead() throws Exception {
        String phone = "13900000002";
        account(phone, PWD);
        // Counted before the logins of autoLogin, because earlier tests' forms are still on the
        // server.
        int logins = Game.server().forms("SDKLogin").size();
        View switchAccount = view(autoLogin(phone).getContentView(), "btn_switchAccount");
        assertEquals(View.VISIBLE, switchAccount.getVisibility());
        switchAccount.performClick();
        assertNotNull(started(of(AtyLoginRegister.class)));
        // Two more logins: the one on the screen and the auto-login. Switching account must send
        // none of its own.
        assertTrue(Game.await(() -> Game.server().forms("SDKLogin").size() == logins + 2));
        idle(500);
        // After the switch the auto-login's result must never reach the game, even once time has
        // passed.
        assertEquals("[]", got.toString());
    }
}
