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
public class QuickRegisterTest {
    @Test
    public void oneKeyRegisterShowsTheAccountAndLogsItIn() {
        GameScreens g = new GameScreens();
        Activity screen = g.login();
        GameScreens.click(screen, "tv_oneKeyRegister");
        GameScreens.type(screen, "edit_password", "quick123");
        GameScreens.click(screen, "btn_register");
        TextView account = screen.findViewById(ResourceUtils.getIdId("tv_resultAccount"));
        assertTrue(Game.await(account::isShown));
        String user = account.getText().toString();
        assertEquals("quick123", ((TextView) screen.findViewById(ResourceUtils.getIdId("tv_resultPassword"))).getText().toString());
        assertTrue(Game.server().account(user).contains("\"passwordMd5\":\"489F6B6DB1B5A9BC3B17BF5D5D148EAA\""));

        GameScreens.click(screen, "iv_closeRegisterResult");
        assertTrue(g.screenClosed());
        GameScreens.pass(2600);
        assertTrue(Game.await(() -> !g.logins.isEmpty()));
        assertEquals(user, g.logins.get(0));
        assertEquals(1, g.logins.size());
    }
}
