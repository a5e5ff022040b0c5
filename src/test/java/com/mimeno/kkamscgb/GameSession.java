package com.mimeno.kkamscgb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.model.ContactInfo;
import com.brilatra.sdk.model.Status;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.ResourceUtils;

import host.Game;
import host.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game started on the host with the stand-in servers, its login listener recording what it receives; the helpers a user's steps need. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameSession {
    static final String PWD = "abc12345";
    static long guarded;
    final StandInServer server = Game.server();
    /** What the game's login listener received: "success <channel user id>", "failed", "logout". */
    final List<String> got = new ArrayList<>();
    ActivityController<UnityPlayerNativeActivity> game;

    @Before
    public void launch() {
        AccountManager.setCurrentUser(null);// the SDK's statics outlive a test: each starts logged out
        game = Game.launch();
        assertTrue(gameGot("success"));
        SFOnlineHelper.setLoginListener(game.get(), new SFOnlineLoginListener() {
            public void onLoginSuccess(SFOnlineUser user, Object o) {
                got.add("success " + user.getChannelUserId());
            }

            public void onLoginFailed(String msg, Object o) {
                got.add("failed");
            }

            public void onLogout(Object o) {
                got.add("logout");
            }
        });
    }

    @After
    public void close() {
        game.pause().stop().destroy();
    }

    /** Registers a phone account at the stand-in (through the SDK's API client); its platform user id. */
    static String register(String phone) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        HttpUtils.ResultListener to = new HttpUtils.ResultListener() {
            public void onResult(String json) {
                answer.set(json);
            }

            public void onResult(ApiResult r) {
                answer.set("{state:" + r.getCode() + "}");
            }
        };
        Status sms = new Status();
        sms.setCode(1);
        sms.setMessage(phone);
        SdkApi.getInstance().sendMsg(sms, to);
        assertTrue(Game.await(() -> answer.get() != null));
        ContactInfo form = new ContactInfo();
        form.setBirthday("mobile");
        form.setMobile(phone);
        form.setEmail(PWD);
        form.setIdCard(Game.server().lastVerifyCode(phone));
        answer.set(null);
        SdkApi.getInstance().register(form, to);
        assertTrue(Game.await(() -> answer.get() != null));
        return new JSONObject(answer.get()).getString("userId");
    }

    /** Whether the game's init listener got this result (its log). */
    static boolean gameGot(String result) {
        return Game.await(() -> ShadowLog.getLogsForTag("fs").stream().anyMatch(l -> l.msg.equals("onResponse s:" + result)));
    }

    /** Runs the main looper for a while, as time passes for a user. */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        assertTrue(Game.await(() -> System.currentTimeMillis() > end));
    }

    /** Waits out the SDK's 1 s guard against rapid repeats (login, send code) as a user would. */
    static void pastGuard() {
        idle(guarded + 1100 - System.currentTimeMillis());
        guarded = System.currentTimeMillis();
    }

    /** The next started activity of this class (others started meanwhile are passed over), or null. */
    static Intent started(Class<?> activity) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                return i;
            }
        }
        return null;
    }

    static Activity loginScreen() {
        Intent intent = started(AtyLoginRegister.class);
        assertNotNull(intent);
        return Robolectric.buildActivity(AtyLoginRegister.class, intent).setup().get();
    }

    static View view(Activity a, String id) {
        return a.findViewById(ResourceUtils.getIdId(id));
    }

    static void fill(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    static Activity login(Activity game, String account, String password) {
        pastGuard();
        SFOnlineHelper.login(game, null);
        Activity screen = loginScreen();
        fill(screen, "edit_account_normalLoginArea", account);
        fill(screen, "edit_password", password);
        view(screen, "btn_enterGame").performClick();
        return screen;
    }
}
