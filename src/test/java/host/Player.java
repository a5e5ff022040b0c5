package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.mimeno.kkamscgb.UnityPlayerNativeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The player of the tests: starts the game, records what its login listener receives, drives the SDK's screens as a user. */
public final class Player {
    public static final String PWD = "abc12345";
    /** The game started last. */
    public static ActivityController<UnityPlayerNativeActivity> game;
    /** What the game's login listener received since the start: "login:<channel user id>", "failed:<msg>", "logout". */
    public static final List<String> got = new ArrayList<>();
    /** The channel user id of the last login the game received (kept while the SDK keeps its user). */
    public static String userId;
    /**
     * The time of the last pastGuard; it starts at 0, so the first call does not wait.
     */
    private static long guarded;

    /** Starts the game, waits for its init's "success" and records what its login listener receives. */
    public static Activity start() {
        // Cleared before the launch, so nothing from an earlier test counts.
        got.clear();
        game = Game.launch();
        assertTrue(initGot("success"));
        // The login listener is set only once init has reported success.
        listen(game.get());
        return game.get();
    }

    public static void listen(Activity game) {
        SFOnlineHelper.setLoginListener(game, new SFOnlineLoginListener() {
            public void onLoginSuccess(SFOnlineUser user, Object o) {
                userId = user.getChannelUserId();
                got.add("login:" + userId);
            }

            public void onLoginFailed(String msg, Object o) {
                got.add("failed:" + msg);
            }

            public void onLogout(Object o) {
                got.add("logout");
            }
        });
    }

    public static String last() {
        // Empty when nothing has been received yet, so startsWith("login:") is false.
        return got.isEmpty() ? "" : got.get(got.size() - 1);
    }

    /** How many times the game's init listener got this result (it only logs it). */
    public static long inits(String result) {
        // Counts exact messages under the "fs" tag; "success" and "fail" are counted apart.
        return ShadowLog.getLogsForTag("fs").stream().filter(l -> l.msg.equals("onResponse s:" + result)).count();
    }

    public static boolean initGot(String result) {
        return Game.await(() -> inits(result) > 0);
    }

    /** An account the platform holds for this phone and password (not logged in); its user id. */
    public static String account(String phone, String password) {
        // The server holds the password as uppercase MD5 hex, 32 characters, as md5 gives it.
        return Game.server().addAccount(phone, md5(password));
    }

    /** What the platform holds under this key for the account logged in last. */
    public static String stored(String key) throws Exception {
        return new JSONObject(Game.server().account(userId)).optString(key);
    }

    public static String md5(String s) {
        return DigestUtils.md5Hex(s).toUpperCase();
    }

    /** Waits out the SDK's 1 s guard against rapid repeats (login, send code, register, recharge) as a user would. */
    public static void pastGuard() {
        // 1100 ms gives 100 ms of margin over the 1 s guard; for example, guarded at 5000 means
        // waiting until after 6100.
        long due = guarded + 1100;
        assertTrue(Game.await(() -> System.currentTimeMillis() > due));
        guarded = System.currentTimeMillis();
    }

    /** Lets time pass for the user: real time (network answers come in), then the main looper's clock (timed steps run). */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Real time first, so network threads can answer; the paused main looper's clock does not
        // move with real time, so it is advanced afterwards.
        assertTrue(Game.await(() -> System.currentTimeMillis() > end));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next started activity the intent of which matches (others started meanwhile are passed over), or null. */
    public static Intent started(Predicate<Intent> match) {
        // Each intent read is consumed: the ones that don't match are dropped and a later call
        // won't see them.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (match.test(i)) {
                return i;
            }
        }
        return null;
    }

    public static Predicate<Intent> of(Class<?> activity) {
        // Intents without a component, such as URI or MIME intents, never match.
        return i -> i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName());
    }

    /** The next activity of this class started (waits for it), created and shown as Android does. */
    public static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        // An array, because the lambda below cannot assign a local variable.
        Intent[] intent = new Intent[1];
        assertTrue(cls.getSimpleName(), Game.await(() -> (intent[0] = started(of(cls))) != null));
        // Robolectric records started intents but starts nothing itself, so the activity is built
        // from the recorded intent and set up here.
        return Robolectric.buildActivity(cls, intent[0]).setup();
    }

    /** Once an SDK screen finishes itself, Android destroys it and the game is on top again. */
    public static boolean closed(ActivityController<?> screen) {
        // False if the screen has not started finishing within the wait.
        if (!Game.await(screen.get()::isFinishing)) {
            return false;
        }
        // Robolectric does not destroy a finishing activity by itself, so the lifecycle is driven
        // here.
        screen.pause().stop().destroy();
        return true;
    }

    public static <T extends View> T view(Activity a, String id) {
        return a.findViewById(ResourceUtils.getIdId(id));
    }

    public static <T extends View> T view(Dialog d, String id) {
        return d.findViewById(ResourceUtils.getIdId(id));
    }

    public static <T extends View> T view(View v, String id) {
        return v.findViewById(ResourceUtils.getIdId(id));
    }

    public static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    public static boolean shown(Activity a, String id) {
        // False when the layout lacks the id; isShown also needs every ancestor to be visible.
        return view(a, id) != null && view(a, id).isShown();
    }

    public static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    /** A user's tap; the main looper then runs what it posted. */
    public static void click(Activity a, String id) {
        view(a, id).performClick();
        // Runs the work the tap posted now, before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void back(Activity a) {
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean toast(String text) {
        return Game.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a "send code" button; once the screen says the code is sent, the SMS code the phone got. */
    public static String sendCode(Activity a, String button, String phone) {
        pastGuard();
        click(a, button);
        assertTrue(toast("验证码发送中,请稍等!"));
        // Returns the code the server last issued for this phone.
        return Game.server().lastVerifyCode(phone);
    }

    /** The game's login call. */
    public static void login() {
        // Every login call waits out the guard, so back-to-back logins within one test are not
        // dropped.
        pastGuard();
        SFOnlineHelper.login(game.get(), null);
    }

    /** The login screen the game's login call opens. */
    public static ActivityController<AtyLoginRegister> loginScreen() {
        login();
        return next(AtyLoginRegister.class);
    }

    /** Logs in on the login screen with account and password; the screen. */
    public static ActivityController<AtyLoginRegister> logIn(String account, String password) {
        ActivityController<AtyLoginRegister> screen = loginScreen();
        type(screen.get(), "edit_account_normalLoginArea", account);
        type(screen.get(), "edit_password", password);
        click(screen.get(), "btn_enterGame");
        return screen;
    }

    /** Logs in on the login screen with phone and SMS code. */
    public static void logInByCode(String phone) {
        Activity screen = loginScreen().get();
        click(screen, "rbtn_mobileLogin");
        type(screen, "edit_account", phone);
        type(screen, "edit_verifyCode", sendCode(screen, "btn_sendVerifyCode", phone));
        click(screen, "btn_enterGame");
    }

    /** One-key register on the login screen: a password, "register"; waits for the result with the new account. */
    public static void quickRegister(Activity screen, String password) {
        click(screen, "tv_oneKeyRegister");
        type(screen, "edit_password", password);
        pastGuard();
        click(screen, "btn_register");
        assertTrue(Game.await(() -> shown(screen, "tv_resultAccount")));
    }

    /** Starts the game logged in: a one-key registered account the first time, then the game's login of the SDK's user. */
    public static Activity loggedIn() {
        start();
        // The SDK's statics keep the user across tests; in that case the game's login call alone
        // must reach the listener.
        if (AccountManager.hasCurrentUser()) {
            login();
        } else {
            Activity screen = loginScreen().get();
            quickRegister(screen, PWD);
            click(screen, "iv_closeRegisterResult");
            idle(3000); // the "logging in" bar closes itself
        }
        // Both branches must end with a login as the last thing the game received.
        assertTrue(Game.await(() -> last().startsWith("login:")));
        return game.get();
    }

    /** Starts the game; unless the SDK still holds a user, logs in with phone and SMS code. */
    public static void loggedIn(String phone) {
        start();
        // When the SDK already holds a user, no login is sent, and got may stay empty.
        if (!AccountManager.hasCurrentUser()) {
            logInByCode(phone);
            assertTrue(Game.await(() -> last().startsWith("login:")));
        }
    }

    public static AtyUserCenter userCentre() {
        MLWSdk.defaultSdk().showUserCenter(game.get());
        return next(AtyUserCenter.class).get();
    }

    /** The floating buttons the SDK shows over the game (windows holding flow_image). */
    public static List<View> flowViews() {
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> flows = new ArrayList<>();
        // Lists every view added to the window manager, including views the SDK adds over the
        // game.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Hidden floating buttons are left out.
            if (view(v, "flow_image") != null && v.getVisibility() == View.VISIBLE) {
                flows.add(v);
            }
        }
        return flows;
    }
}
