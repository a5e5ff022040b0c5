package com.brilatra.sdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.ResourceUtils;
import com.mimeno.kkamscgb.UnityPlayerNativeActivity;

import host.Game;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The player of the pay tests: starts the game, logs in through the game's login as a user would, follows screens. */
final class Player {
    static ActivityController<UnityPlayerNativeActivity> game;
    static String userId;

    /** Starts the game and waits for the SDK's init result to reach it. */
    static Activity started() {
        game = Game.launch();
        userId = null;
        Game.await(() -> ShadowLog.getLogsForTag("fs").stream().anyMatch(l -> l.msg.equals("onResponse s:success")));
        return game.get();
    }

    /** Starts the game and logs in: the one-key register screen the first time, then the SDK's own "already logged in". */
    static Activity loggedIn() {
        started();
        calm();
        SFOnlineHelper.setLoginListener(game.get(), new SFOnlineLoginListener() {
            public void onLoginSuccess(SFOnlineUser user, Object o) {
                userId = user.getChannelUserId();
            }

            public void onLoginFailed(String msg, Object o) {
            }

            public void onLogout(Object o) {
            }
        });
        SFOnlineHelper.login(game.get(), null);
        Activity login = follow(AtyLoginRegister.class, false);
        if (login != null) {
            click(login, "tv_oneKeyRegister");
            ((EditText) view(login, "edit_password")).setText("abc12345");
            calm();
            click(login, "btn_register");
            Game.await(() -> view(login, "lyt_accountPwdArea").getVisibility() == View.VISIBLE);
            click(login, "iv_closeRegisterResult");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the "logging in" bar closes itself
        }
        if (!Game.await(() -> userId != null)) {
            throw new AssertionError("login did not reach the game");
        }
        return game.get();
    }

    /** Waits as a user would between two taps: the SDK drops a tap within 1 s of the last (RapidClickGuard). */
    static void calm() {
        long end = System.currentTimeMillis() + 1000;
        Game.await(() -> System.currentTimeMillis() > end);
    }

    /** The next started activity of that class, created as Android would; null if none was started (waits if asked). */
    static <T extends Activity> T follow(Class<T> cls, boolean wait) {
        Intent[] found = new Intent[1];
        Game.await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()) ? i : null;
            }
            return found[0] != null || !wait;
        });
        return found[0] == null ? null : Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    static View view(Activity a, String id) {
        return a.findViewById(ResourceUtils.getIdId(id));
    }

    static void click(Activity a, String id) {
        view(a, id).performClick();
        Game.await(() -> true);
    }

    /** The page a WebView would load for this url (through the proxy, like the SDK's traffic). */
    static String fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
