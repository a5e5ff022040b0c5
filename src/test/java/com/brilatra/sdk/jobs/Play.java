package com.brilatra.sdk.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import host.Game;

/** What the game and its player do in the jobs' tests: wait for init, log in through the SDK's login screen. */
final class Play {
    /** What the game's login listener received: "login:<userId>", "logout". */
    static final List<String> got = new ArrayList<>();
    private static long lastLogin;

    static String last() {
        return got.isEmpty() ? "" : got.get(got.size() - 1);
    }

    /** How many times the game's init listener got "success" (it only logs it). */
    static long initSuccesses() {
        return ShadowLog.getLogsForTag("fs").stream().filter(l -> l.msg.equals("onResponse s:success")).count();
    }

    static boolean initSucceeded() {
        return Game.await(() -> initSuccesses() > 0);
    }

    static void listen(Activity game) {
        SFOnlineHelper.setLoginListener(game, new SFOnlineLoginListener() {
            public void onLoginSuccess(SFOnlineUser user, Object o) {
                got.add("login:" + user.getChannelUserId());
            }

            public void onLoginFailed(String msg, Object o) {
                got.add("failed:" + msg);
            }

            public void onLogout(Object o) {
                got.add("logout");
            }
        });
    }

    /** The next activity of this class the SDK started, created and shown (null if none). */
    static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : Robolectric.buildActivity(cls, intent).setup();
    }

    /** The player logs in on the SDK's login screen the game's login call opened. */
    static void logIn(Activity game, String account, String password) {
        login(game);
        Activity login = next(AtyLoginRegister.class).get();
        type(login, "edit_account_normalLoginArea", account);
        type(login, "edit_password", password);
        click(login, "btn_enterGame");
    }

    /** The floating buttons the SDK shows over the game (windows holding flow_image). */
    static List<View> flowViews() {
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> flows = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(ResourceUtils.getIdId("flow_image")) != null && v.getVisibility() == View.VISIBLE) {
                flows.add(v);
            }
        }
        return flows;
    }

    /** The game's login call (the SDK drops a second one within 1 s, so it waits as a player would). */
    static void login(Activity game) {
        Game.await(() -> System.currentTimeMillis() > lastLogin + 1000);
        lastLogin = System.currentTimeMillis();
        SFOnlineHelper.login(game, null);
    }

    static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getIdId(id));
    }

    static void type(Activity a, String id, String text) {
        ((TextView) a.findViewById(ResourceUtils.getIdId(id))).setText(text);
    }

    static void click(Activity a, String id) {
        a.findViewById(ResourceUtils.getIdId(id)).performClick();
    }
}
