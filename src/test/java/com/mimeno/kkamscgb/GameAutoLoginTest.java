package com.mimeno.kkamscgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.ResourceUtils;

import host.Game;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** auto-login: a saved last account with auto-login on is logged in without the login screen; "switch account" opens it. */
public class GameAutoLoginTest extends GameSession {
    /** An earlier login on the screen, auto-login switched on (the user centre's switch), then the SDK starts anew and the game logs in. */
    PopupWindow autoLogin(String phone) throws Exception {
        login(game.get(), phone, PWD);
        assertTrue(Game.await(() -> got.size() > 0));
        AccountHistoryStore.getInstance().setAutoLogin(true);
        AccountManager.setCurrentUser(null);// as after a new start: no current user, auto-login not yet tried
        ChannelConfig.setPayEnabled(false);
        got.clear();
        pastGuard();
        SFOnlineHelper.login(game.get(), null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    static Map<String, String> last(List<Map<String, String>> forms) {
        return forms.get(forms.size() - 1);
    }

    @Test
    public void savedAccountLogsInWithoutScreen() throws Exception {
        String phone = "13900000001", userId = register(phone);
        autoLogin(phone);
        assertTrue(Game.await(() -> got.size() > 0));
        assertEquals("[success " + userId + "]", got.toString());
        assertNull(started(AtyLoginRegister.class));
        assertEquals(phone, last(server.forms("SDKLogin")).get("phoneNumber"));
        assertEquals(userId, AccountManager.getCurrentUser().getOrderId());
    }

    @Test
    public void switchAccountOpensLoginScreenInstead() throws Exception {
        String phone = "13900000002";
        register(phone);
        int logins = server.forms("SDKLogin").size();
        View switchAccount = autoLogin(phone).getContentView().findViewById(ResourceUtils.getIdId("btn_switchAccount"));
        assertEquals(View.VISIBLE, switchAccount.getVisibility());
        switchAccount.performClick();
        assertNotNull(started(AtyLoginRegister.class));
        assertTrue(Game.await(() -> server.forms("SDKLogin").size() == logins + 2));
        idle(500);
        assertEquals("[]", got.toString());
    }
}
