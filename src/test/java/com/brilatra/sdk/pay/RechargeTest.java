package com.brilatra.sdk.pay;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brilatra.sdk.ui.view.NestRadioGroup;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.activity.PayResultActivity;

import host.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharge in the user centre: wallet → recharge detail (first item, 6 yuan = 60 beans) → Api/UserAccount.do → the pay
 * channel → back on the wallet with the balance the server holds. The tests share one account, in this order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RechargeTest {
    /**
     * Positions in lv_payWay; each one is passed as both the position and the id of the item
     * click.
     */
    private static final int ALIPAY = 0, WECHAT = 1; // the pay ways the recharge screen lists
    private Activity centre;
    /**
     * Read just before the order is submitted; unpaid tests expect it unchanged, paid ones expect
     * it plus 60.
     */
    private long beans; // the account's balance on the server before the recharge

    @After
    public void closeGame() {
        // The pay fakes keep their paid flag in statics, so every test starts unpaid whatever the
        // one before it set.
        PayTask.setPaidForTests(false);
        PayPlugin.setPaidForTests(false);
        game.pause().stop().destroy();
    }

    @Test
    public void a_alipayUnpaidKeepsOrderOpen() throws Exception {
        JSONObject order = recharge(ALIPAY, false);
        assertTrue(toast("支付失败"));
        assertUnpaid(order);
    }

    @Test
    public void b_alipayPaidShowsServerBalance() throws Exception {
        PayTask.setPaidForTests(true);
        JSONObject order = recharge(ALIPAY, true);
        assertPaid(order);
    }

    @Test
    public void c_wechatUnpaidKeepsOrderOpen() throws Exception {
        JSONObject order = recharge(WECHAT, false);
        returnFromWechat();
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertUnpaid(order);
    }

    @Test
    public void d_wechatPaidShowsServerBalance() throws Exception {
        PayPlugin.setPaidForTests(true);
        JSONObject order = recharge(WECHAT, true);
        returnFromWechat();
        assertPaid(order);
    }

    @Test
    public void e_recordsListServerOrdersOnBothTabs() throws Exception {
        loggedIn();
        centre = userCentre();
        click(centre, "llyt_rechargeRecord");
        List<String> paid = new ArrayList<>();
        for (String o : Game.server().orders(userId)) {
            JSONObject order = new JSONObject(o);
            if (order.getInt("state") == 2) {
                paid.add("订单编号: " + order.getString("orderId"));
            }
        }
        // The two paid orders are the ones b_ and d_ made, which run earlier in name order on the
        // same account.
        assertEquals(2, paid.size());
        for (String tab : new String[]{"rbtn_canUse", "rbtn_due"}) {
            click(centre, tab);
            ListView list = view(centre, "lv_record");
            assertTrue(tab, Game.await(() -> shown(list).equals(paid)));
        }
        // a tab added already checked and without an id is the group's checked one
        NestRadioGroup tabs = (NestRadioGroup) view(centre, "rbtn_due").getParent();
        RadioButton added = new RadioButton(centre);
        added.setChecked(true);
        tabs.addView(added);
        assertEquals(added.getId(), tabs.getCheckedRadioButtonId());
    }

    @Test
    public void f_reusedRowShowsItsOwnItem() {
        loggedIn();
        centre = userCentre();
        click(centre, "rbtn_recharge");
        click(centre, "btn_recharge");
        GridView grid = view(centre, "grid_rechargeList");
        assertTrue(Game.await(() -> grid.getChildCount() == 4));
        // Item 1 is drawn into the row first built for item 0; the reused row must show item 1's
        // values, not item 0's.
        View row = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("330喵粮", ((TextView) view(row, "tv_number")).getText().toString());
        assertEquals("¥30.00", ((TextView) view(row, "tv_price")).getText().toString());
    }

    /** Back on the wallet after an unpaid WeChat pay, a late pay result reaches the wallet, not the closed detail. */
    @Test
    public void f_resultAfterBackToWalletGoesToWallet() throws Exception {
        recharge(WECHAT, false);
        returnFromWechat();
        back(centre);
        assertTrue(Game.await(() -> host.Player.shown(centre, "tv_ml_balance")));
        // A success result handed to the wallet after the detail has closed must not change it:
        // the toast stays "未支付" and the balance view stays up.
        shadowOf(centre).callOnActivityResult(0x5F, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        Game.await(() -> true);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(host.Player.shown(centre, "tv_ml_balance"));
    }

    /** Logs in, opens the user centre's recharge tab and recharges the first item with the pay way. */
    private JSONObject recharge(int way, boolean providerPaid) throws Exception {
        loggedIn();
        centre = userCentre();
        click(centre, "rbtn_recharge");
        click(centre, "btn_recharge");
        assertTrue(Game.await(() -> ((ViewGroup) view(centre, "grid_rechargeList")).getChildCount() == 4));
        click(centre, "tv_payway");
        ListView ways = view(centre, "lv_payWay");
        ways.performItemClick(ways.getChildAt(way), way, way);
        click(centre, "btn_submit_order");
        // The loop below waits for this count to grow.
        int before = Game.server().orders(userId).size();
        beans = balance();
        pastGuard();
        view(centre, "btn_recharge").performClick();
        // The provider's notice reaches the platform before the app hears the pay result: wait for the order without
        // running the main looper, so the SDK has not yet seen the server's answer.
        for (long end = System.nanoTime() + 10_000_000_000L; Game.server().orders(userId).size() == before; ) {
            assertTrue(System.nanoTime() < end);
            Thread.sleep(10);
        }
        JSONObject order = new JSONObject(Game.server().orders(userId).get(0));
        // 600 fen is the 6 yuan of the first item.
        assertEquals(600, order.getInt("orderMoney"));
        // Alipay orders carry channel 2, WeChat orders channel 1.
        assertEquals(way == ALIPAY ? 2 : 1, order.getInt("payChannel"));
        if (providerPaid) {
            // The paid notice reaches the server before the SDK hears the pay result, the order
            // the class comment describes.
            assertTrue(Game.server().notifyPaid(order.getString("orderId")));
        }
        return order;
    }

    /** The SwiftPass pay screen finishes; Android hands its result back to the user centre. */
    private void returnFromWechat() {
        PayResultActivity pay = next(PayResultActivity.class).get();
        ShadowActivity shadow = shadowOf(pay);
        // Hands the pay screen's own result code and intent to the user centre, as Android would
        // when it finishes.
        shadowOf(centre).receiveResult(pay.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Game.await(() -> true);
    }

    private void assertUnpaid(JSONObject order) throws Exception {
        // Unpaid: the order detail stays on screen, the order stays in state 1 and the balance
        // does not move.
        assertEquals(View.VISIBLE, view(centre, "lyt_orderDetail").getVisibility());
        assertEquals(1, state(order));
        assertEquals(beans, balance());
    }

    /** Paid: the order is complete, the server added the item's 60 beans, the wallet is back and shows them. */
    private void assertPaid(JSONObject order) throws Exception {
        assertEquals(2, state(order));
        assertEquals(beans + 60, balance());
        assertTrue(Game.await(() -> view(centre, "tv_ml_balance") != null
                && ((TextView) view(centre, "tv_ml_balance")).getText().toString().equals((beans + 60) + ".00")));
    }

    private static long balance() throws Exception {
        return new JSONObject(Game.server().account(userId)).getLong("blackBean");
    }

    private static int state(JSONObject order) throws Exception {
        for (String o : Game.server().orders(userId)) {
            if (new JSONObject(o).getString("orderId").equals(order.getString("orderId"))) {
                return new JSONObject(o).getInt("state");
            }
        }
        // -1 for an order the server does not list, which fails both state 1 and state 2 checks.
        return -1;
    }

    private static List<String> shown(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows the ListView has laid out are read, so the list must show all paid orders
            // at once.
            ids.add(((TextView) list.getChildAt(i).findViewById(list.getResources().getIdentifier("tv_orderId", "id",
                    list.getContext().getPackageName()))).getText().toString());
        }
        return ids;
    }
}
