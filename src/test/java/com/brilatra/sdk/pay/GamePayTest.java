package com.brilatra.sdk.pay;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.belsanex.cn.ganga.brilatra.config.GameConfig;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.brilatra.sdk.ui.activity.AtyMLH5;
import com.brilatra.sdk.ui.activity.AtyUserCenter;

import host.Game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** Pay from the game: SFOnlineHelper.pay → aggregator order → MLWSdk.pay → the H5 cashier → the game's listener. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamePayTest {
    /**
     * Every result the game's listener gets, as "success:msg" or "failed:msg", in arrival order;
     * tests compare the whole list, so an extra or repeated callback fails them.
     */
    private final List<String> got = new ArrayList<>();
    private final SFOnlinePayResultListener listener = new SFOnlinePayResultListener() {
        public void onSuccess(String msg) {
            got.add("success:" + msg);
        }

        public void onFailed(String msg) {
            got.add("failed:" + msg);
        }
    };
    private Activity game;
    private AtyMLH5 cashier;
    private String page;

    @After
    public void closeGame() {
        // The field game hides the statically imported one, so the host's game is named in full.
        host.Player.game.pause().stop().destroy();
    }

    @Test
    public void a_payBeforeLoginOpensNoCashier() {
        // start() gives a game nobody has logged in to: pay stops at a toast, with no cashier and
        // no callback.
        SFOnlineHelper.pay(start(), 600, "钻石", 1, "role-1", "", listener);
        assertTrue(toast("请先登录"));
        assertNull(started(of(AtyMLH5.class)));
        assertEquals(Arrays.asList(), got);
    }

    @Test
    public void b_paidOrDoneInCashierReachesGameAsSuccess() throws Exception {
        game = loggedIn();
        SFOnlineHelper.setRoleData(game, "r7", "小明", "5", "3", "三区");
        JSONObject order = openCashier(600, 2);
        assertTrue(page, page.contains("角色: 小明 (三区)"));
        pick("pay-success");
        // The order's money is the unit price times the count: 600 × 2 = 1200.
        assertEquals(1200, order.getInt("orderMoney"));
        assertEquals("钻石", order.getString("orderType"));
        assertTrue(order.getString("cpOrderId").matches("SF\\d+"));
        // A second pay on the same logged-in game; "pay-done" must reach the game just as
        // "pay-success" does.
        openCashier(600, 1);
        pick("pay-done");
        assertEquals(Arrays.asList("success:success", "success:success"), got);
        next(AtyUserCenter.class);
    }

    @Test
    public void c_failedInCashierReachesGameAsFail() throws Exception {
        openCashier(300, 1);
        pick("pay-fail");
        assertEquals(Arrays.asList("failed:fail"), got);
    }

    @Test
    public void d_cancelOrCloseReachesGameAsCancel() throws Exception {
        openCashier(300, 1);
        pick("pay-cancel");
        openCashier(300, 1);
        pick("close");
        openCashier(300, 1);
        // The back key closes the cashier and also counts as a cancel.
        cashier.onBackPressed();
        assertTrue(cashier.isFinishing());
        assertEquals(Arrays.asList("failed:cancel", "failed:cancel", "failed:cancel"), got);
    }

    @Test
    public void e_payWithoutZoneOpensNoCashier() {
        game = loggedIn();
        SFOnlineHelper.setRoleData(game, "r7", "小明", "5", "", "");
        SFOnlineHelper.pay(game, 600, "钻石", 1, "role-1", "", listener);
        assertTrue(toast("区服Id和区服名不能为空!"));
        assertNull(started(of(AtyMLH5.class)));
        assertEquals(Arrays.asList(), got);
    }

    @Test
    public void f_portraitGamePagesStayPortraitAfterCancel() throws Exception {
        // GameConfig is one instance shared by every test, so the finally block puts portrait back
        // to 0 for the tests after this one.
        GameConfig.getInstance().orientation = 1; // the game's config: portrait
        try {
            game = loggedIn();
            SFOnlineHelper.setRoleData(game, "r7", "小明", "5", "3", "三区");
            openCashier(300, 1);
            pick("pay-cancel");
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, userCentre().getRequestedOrientation());
        } finally {
            GameConfig.getInstance().orientation = 0;
        }
    }

    /** The game pays; the cashier page opens on the signed URL; returns the server's order the page shows. */
    private JSONObject openCashier(int fen, int count) throws Exception {
        // Reuses a game a test has already logged in and given role data; logs in only when there
        // is none.
        game = game == null ? loggedIn() : game;
        SFOnlineHelper.pay(game, fen, "钻石", count, "role-1", "", listener);
        cashier = next(AtyMLH5.class).get();
        String url = cashier.getIntent().getStringExtra("KEY_URL"); // as the WebView would load it, through the proxy
        page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The order id the page shows is matched against the server's orders for this user.
        Matcher m = Pattern.compile("id=\"orderId\">(\\d+)<").matcher(page);
        assertTrue(page, m.find());
        for (String o : Game.server().orders(userId)) {
            if (new JSONObject(o).getString("orderId").equals(m.group(1))) {
                return new JSONObject(o);
            }
        }
        throw new AssertionError("the server has no order " + m.group(1));
    }

    /** The user clicks a link of the cashier page: the WebView hands it to the page's WebViewClient. */
    private void pick(String id) {
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]*)\"").matcher(page);
        assertTrue(m.find());
        WebView web = view(cashier, "wv_content");
        // Counts results before the click, so the wait below ends only when this click's own
        // result arrives.
        int before = got.size();
        // The client must take the link itself (return true) rather than let the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)));
        assertTrue(Game.await(() -> got.size() > before));
        // Every choice, paid or not, closes the cashier.
        assertTrue(cashier.isFinishing());
    }
}
