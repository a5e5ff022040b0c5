package com.brilatra.sdk.ui.uc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.function.Predicate;

import host.Game;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Drives the game and the SDK's screens as a user would: log in by phone + verify code, open the user centre. */
class UserCentre {
    static Activity game;
    static String userId;
    static final StringBuilder events = new StringBuilder();
    private static long guarded;

    static <T extends View> T view(Activity a, String id) {
        return (T) a.findViewById(ResourceUtils.getIdId(id));
    }

    static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    static void click(Activity a, String id) {
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void back(Activity a) {
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static boolean shown(Activity a, String id) {
        return view(a, id) != null && view(a, id).isShown();
    }

    static boolean toast(String text) {
        return Game.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SDK drops a repeated send-code / login within 1 s (RapidClickGuard): a user waits that long. */
    static void pause() {
        Game.await(() -> System.currentTimeMillis() > guarded + 1100);
        guarded = System.currentTimeMillis();
    }

    static String account(String key) throws Exception {
        return new JSONObject(Game.server().account(userId)).optString(key);
    }

    /** Follows the started activities up to the next one that matches. */
    static Intent started(Predicate<Intent> match) {
        Intent intent;
        do {
            intent = shadowOf(game.getApplication()).getNextStartedActivity();
        } while (intent != null && !match.test(intent));
        return intent;
    }

    /** Creates the next started activity of this class. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
        assertTrue(cls.getSimpleName(), intent != null);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** (Re)starts the game; unless the SDK still holds a user, logs in with phone + verify code on the login screen. */
    static void start(String phone) {
        start();
        if (!AccountManager.hasCurrentUser()) {
            pause();
            SFOnlineHelper.login(game, null);
            Activity screen = next(AtyLoginRegister.class);
            click(screen, "rbtn_mobileLogin");
            type(screen, "edit_account", phone);
            pause();
            click(screen, "btn_sendVerifyCode");
            assertTrue(Game.await(() -> Game.server().lastVerifyCode(phone) != null));
            type(screen, "edit_verifyCode", Game.server().lastVerifyCode(phone));
            click(screen, "btn_enterGame");
            assertTrue(Game.await(() -> events.indexOf("login;") >= 0));
        }
    }

    static void start() {
        events.setLength(0);
        game = Game.launch().get();
        assertTrue(Game.await(() -> ShadowLog.getLogsForTag("fs").stream().anyMatch(l -> l.msg.equals("onResponse s:success"))));
        SFOnlineHelper.setLoginListener(game, new SFOnlineLoginListener() {
            public void onLoginSuccess(SFOnlineUser user, Object o) {
                userId = user.getChannelUserId();
                events.append("login;");
            }

            public void onLoginFailed(String msg, Object o) {
                events.append("fail;");
            }

            public void onLogout(Object o) {
                events.append("logout;");
            }
        });
    }

    static AtyUserCenter open() {
        MLWSdk.defaultSdk().showUserCenter(game);
        shadowOf(Looper.getMainLooper()).idle();
        return next(AtyUserCenter.class);
    }
}
