package com.brilatra.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.brilatra.sdk.api.model.DeviceInfo;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.coupon.AppInfo;
import com.brilatra.sdk.coupon.LoginResult;
import com.brilatra.sdk.coupon.RegisterResult;
import com.brilatra.sdk.model.RegisterParam;
import com.brilatra.sdk.model.LoginParam;
import com.brilatra.sdk.model.SmsCodeParam;
import host.Game;
import host.StandInServer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** SdkApi's requests against the platform stand-in, read back through ResponseParser. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {
    /**
     * One phone number serves the whole test: the verification code, the registration and both
     * logins.
     */
    static final String PHONE = "13800138000";
    StandInServer server;

    @Before
    public void setUp() {
        // Every SdkApi call below goes to this server. The app id and channel id must be set
        // before any request is built.
        server = Game.server();
        ActivityTracker.initContext(RuntimeEnvironment.getApplication());
        // as SdkController.doInit caches them: the app key goes in as the channel id
        SdkConfig.setAppId(StandInServer.APP_ID);
        SdkConfig.setChannelId(StandInServer.APP_KEY);
    }

    /**
     * Runs one request and waits for its listener. A success hands over the raw body as a String,
     * for ResponseParser. A refusal hands over an ApiResult. Fails the test if neither arrives.
     */
    public static Object call(Consumer<HttpUtils.ResultListener> request) {
        // The listener may be called from another thread. The AtomicReference makes its result
        // visible here.
        AtomicReference<Object> got = new AtomicReference<>();
        request.accept(new HttpUtils.ResultListener() {
            public void onResult(String result) {
                got.set(result);
            }

            public void onResult(ApiResult result) {
                got.set(result);
            }
        });
        assertTrue(Game.await(() -> got.get() != null));
        return got.get();
    }

    static LoginParam login(String account, String password) {
        LoginParam param = new LoginParam();
        param.setUserFrom("mobile");
        param.setAccount(account);
        param.setPassword(password);
        return param;
    }

    @Test
    public void initAnswersAppInfo() throws Exception {
        AppInfo info = ResponseParser.parseInit((String) call(l -> SdkApi.getInstance().initSdk(new DeviceInfo(), l)));
        assertEquals(StandInServer.APP_ID, info.getAppId());
        assertEquals("10", info.getMcId());
        assertEquals("喵乐游戏", info.getBrandInfo().getAppName());
    }

    @Test
    public void registeredPhoneLogsInAsSameUserAndWrongPasswordGetsServerState() {
        SmsCodeParam sms = new SmsCodeParam();
        sms.setSmsType(1);
        sms.setPhone(PHONE);
        assertTrue(call(l -> SdkApi.getInstance().sendMsg(sms, l)) instanceof String);
        RegisterParam reg = new RegisterParam();
        reg.setUserFrom("mobile");
        reg.setMobile(PHONE);
        reg.setPassword("secret12");
        // The code only exists once sendMsg above has run for this phone. Registering first would
        // find no code to read.
        reg.setMsgCode(server.lastVerifyCode(PHONE));
        RegisterResult user = ResponseParser.parseAccount((String) call(l -> SdkApi.getInstance().register(reg, l)));

        LoginResult login = ResponseParser.parseLogin((String) call(l -> SdkApi.getInstance().login(login(PHONE, "secret12"), l)));
        assertEquals(user.getUserId(), login.getUserId()); // userId
        // The token maps back to the same user on the server, not only in the parsed result.
        assertEquals(user.getUserId(), server.userForToken(login.getToken())[0]);
        assertTrue(server.account(user.getUserId()).contains("\"phone\":\"" + PHONE + "\""));

        ApiResult wrong = (ApiResult) call(l -> SdkApi.getInstance().login(login(PHONE, "wrong123"), l));
        // A refused login keeps the server's own code and message. It arrives as an ApiResult, not
        // a String.
        assertEquals(23, (int) wrong.getCode());
        assertEquals("密码不正确", wrong.getErrorMessage());
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefused() {
        // Requests are signed with the channel id, which setUp sets to the app key. Any other
        // value makes the server refuse with 101.
        SdkConfig.setChannelId("not-the-app-key");
        ApiResult refused = (ApiResult) call(l -> SdkApi.getInstance().fetchNotice(l));
        assertEquals(101, (int) refused.getCode());
    }

    @Test
    public void requestWithoutFormIsSentAndOneThatCannotBeBuiltAnswersItsListener() {
        // A null form is still sent, and the server answers it with 45.
        ApiResult bare = (ApiResult) call(l -> HttpUtils.postForm("Api/SDKNotice.do?", SdkApi.baseUrls, null, l));
        assertEquals(45, (int) bare.getCode());
        // An empty base URL list builds no request. The listener still gets -3.
        ApiResult nowhere = (ApiResult) call(l -> HttpUtils.postForm("Api/SDKNotice.do?", new ArrayList<>(), null, l));
        assertEquals(-3, (int) nowhere.getCode());
    }

    @Test
    public void withoutNetworkTheRequestAnswersNoNetworkAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) ActivityTracker.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request fails at once with -1 and a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        ApiResult none = (ApiResult) call(l -> SdkApi.getInstance().fetchNotice(l));
        assertEquals(-1, (int) none.getCode());
        assertEquals("没有网络!", ShadowToast.getTextOfLatestToast());
        // Puts back a connected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
