package com.brilatra.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.brilatra.sdk.api.ApiResult;
import com.brilatra.sdk.api.HttpUtils;
import com.brilatra.sdk.api.SdkApi;
import com.brilatra.sdk.model.ContactInfo;
import com.brilatra.sdk.model.Status;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.ResourceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Game;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Drives the game and the SDK's login screens as a user does (for the register/password/role tests). */
public class GameScreens implements SFOnlineLoginListener {
    public final List<String> logins = new ArrayList<>();
    public final Activity game;
    private static long lastClick;
    private ActivityController<AtyLoginRegister> screen;

    public GameScreens() {
        game = Game.launch().get();
        assertTrue(Game.await(() -> ShadowLog.getLogsForTag("fs").stream().anyMatch(l -> l.msg.equals("onResponse s:success"))));
        SFOnlineHelper.setLoginListener(game, this);
    }

    /** An account registered at the server beforehand (by the SDK's API, not logged in here); returns its user id. */
    public static String account(String phone, String password) {
        List<String> done = new ArrayList<>();
        HttpUtils.ResultListener answer = new HttpUtils.ResultListener() {
            public void onResult(String r) { done.add(r); }
            public void onResult(ApiResult r) { done.add(null); }
        };
        Status sms = new Status();
        sms.setCode(1);
        sms.setMessage(phone);
        SdkApi.getInstance().sendMsg(sms, answer);
        assertTrue(Game.await(() -> done.size() == 1));
        ContactInfo reg = new ContactInfo();
        reg.setMobile(phone);
        reg.setEmail(password);
        reg.setBirthday("mobile");
        reg.setIdCard(Game.server().lastVerifyCode(phone));
        SdkApi.getInstance().register(reg, answer);
        assertTrue(Game.await(() -> done.size() == 2 && done.get(1) != null));
        return done.get(1).replaceAll(".*\"userId\":\"(\\d+)\".*", "$1");
    }

    /** The game's login; returns the login screen it opens. */
    public Activity login() {
        waitAsUser();
        SFOnlineHelper.login(game, null);
        Intent next = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(AtyLoginRegister.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(AtyLoginRegister.class, next).setup();
        return screen.get();
    }

    /** Once the login screen finishes itself, Android destroys it and the game is on top again. */
    public boolean screenClosed() {
        if (!Game.await(screen.get()::isFinishing)) {
            return false;
        }
        screen.pause().stop().destroy();
        return true;
    }

    public static void type(Activity a, String id, String text) {
        ((TextView) a.findViewById(ResourceUtils.getIdId(id))).setText(text);
    }

    /** A user's tap: not within a second of the last one (the screens drop rapid repeats). */
    public static void click(Activity a, String id) {
        waitAsUser();
        assertTrue(id, a.findViewById(ResourceUtils.getIdId(id)).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitAsUser() {
        long due = lastClick + 1100;
        Game.await(() -> System.currentTimeMillis() > due);
        lastClick = System.currentTimeMillis();
    }

    /** Taps "send code" for the phone typed on the screen; once the screen says it is sending, the SMS code. */
    public static String sendCode(Activity a, String phone) {
        click(a, "btn_sendVerifyCode");
        assertTrue(Game.await(() -> "验证码发送中,请稍等!".equals(ShadowToast.getTextOfLatestToast())));
        return Game.server().lastVerifyCode(phone);
    }

    /** Lets the screens' timed steps (the 2.5 s "logging in" popup) run. */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Override
    public void onLoginSuccess(SFOnlineUser user, Object extendObject) {
        logins.add(user.getChannelUserId());
    }

    @Override
    public void onLoginFailed(String msg, Object arg) {
        logins.add("failed " + msg);
    }

    @Override
    public void onLogout(Object logoutObject) {
        logins.add("logout");
    }
}
