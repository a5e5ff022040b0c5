package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.service.RemoteService;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.mimeno.kkamscgb.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class PullTest {
    /**
     * The same value goes in the accounts and in every pull bundle, so each pulled login matches
     * its account.
     */
    static final String PWD = "E10ADC3949BA59ABBE56E057F20F883E";

    @Test
    public void launchExtrasServiceStartAndMessengerHandTheAccountToTheNextLogin() throws Exception {
        String a = Game.server().addAccount("13800000011", PWD);
        String b = Game.server().addAccount("13800000012", PWD);
        String c = Game.server().addAccount("13800000013", PWD);
        // First path: pull data as extras on the intent that launches the game.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerNativeActivity.class).putExtras(pull("13800000011"));
        game = Robolectric.buildActivity(UnityPlayerNativeActivity.class, launch).setup();
        Game.allowPermissions(game.get());
        assertTrue(initGot("success"));
        listen(game.get());
        assertTrue(logsInAs(a));

        // Second path: the same extras given to RemoteService as a start command.
        Intent start = new Intent(game.get(), RemoteService.class).putExtras(pull("13800000012"));
        Robolectric.buildService(RemoteService.class, start).create().startCommand(0, 1);
        assertTrue(logsInAs(b));

        // Third path: the extras as a Message's data, sent to the Messenger that RemoteService
        // binds.
        Message msg = Message.obtain();
        msg.setData(pull("13800000013"));
        new Messenger(Robolectric.buildService(RemoteService.class).create().get().onBind(new Intent())).send(msg);
        assertTrue(logsInAs(c));
        assertNull(started(of(AtyLoginRegister.class))); // no login screen on the way
    }

    /**
     * openType 2 with a phone number and a password is the form all three paths read.
     */
    static Bundle pull(String phone) {
        Bundle b = new Bundle();
        b.putInt("openType", 2);
        b.putString("phoneNum", phone);
        b.putString("password", PWD);
        return b;
    }

    /** The game logs out if logged in, then its next login call logs in without the login screen. */
    private static boolean logsInAs(String userId) {
        // An empty got means nothing has logged in yet. Otherwise log out first, so the next login
        // uses the new pull data.
        if (!got.isEmpty()) {
            SFOnlineHelper.logout(game.get(), null);
            Game.await(() -> last().equals("logout"));
        }
        login();
        return Game.await(() -> last().equals("login:" + userId));
    }
}
