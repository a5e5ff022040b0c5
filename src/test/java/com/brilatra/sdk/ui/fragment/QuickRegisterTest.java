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
public class QuickRegisterTest {
    @Test
    public void oneKeyRegisterShowsTheAccountAndLogsItIn() {
        start();
        ActivityController<AtyLoginRegister> login = loginScreen();
        Activity screen = login.get();
        quickRegister(screen, "quick123");
        // The account name is generated; only the result screen tells it.
        String user = text(screen, "tv_resultAccount");
        assertEquals("quick123", text(screen, "tv_resultPassword"));
        // The result screen shows the password as typed; the server keeps only its hash.
        assertTrue(Game.server().account(user).contains("\"passwordMd5\":\"48B45E8C7A5C18E1955F9EEA45242126\""));

        // Closing the result screen is what logs the new account in.
        click(screen, "iv_closeRegisterResult");
        assertTrue(closed(login));
        idle(2600);
        assertTrue(Game.await(() -> !got.isEmpty()));
        assertEquals("login:" + user, got.get(0));
        assertEquals(1, got.size());
    }
}
