package com.brilatra.sdk.ui.uc;

import static host.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.coupon.CouponPage;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.ui.dialog.ShareEventPopup;
import com.brilatra.sdk.ui.fragment.FrgVoucherEvent;
import com.brilatra.sdk.util.ResourceUtils;

import host.Game;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The user centre's other tabs (gifts, vouchers, app introduction) and the contact page, for one logged-in account.
 * The SDK keeps the first Application it sees (one per process) and Robolectric makes one per test: the install intent,
 * started from that Application, is seen only in the class's first test, so that one comes first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserCentreTabsTest {
    @Before
    public void launch() {
        // Every test logs in with the same phone; when the SDK still holds a user from an earlier
        // test, this only starts the game and sends no new login.
        loggedIn("13700000001");
    }

    /** The row the list's adapter renders at this position, as the ListView shows it. */
    static View row(AtyUserCenter uc, String list, int pos) {
        // Passing null as the convert view asks the adapter for a fresh row, so a row read before
        // a change has to be fetched again afterwards.
        ListView lv = view(uc, list);
        return lv.getAdapter().getView(pos, null, lv);
    }

    static String rowText(View row, String id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    @Test
    public void giftsListedClaimedAndCopied() throws Exception {
        AtyUserCenter uc = userCentre();
        // The gift tip is checked again at the end: claiming and copying must leave it shown.
        assertTrue(shown(uc, "iv_giftTip"));
        click(uc, "rbtn_gift");
        ListView lv = view(uc, "lv_gift");
        // The list fills after a network answer, so the test waits for all four rows instead of
        // reading it at once.
        assertTrue(Game.await(() -> lv.getAdapter().getCount() == 4));
        String[] names = {"新手礼包", "等级礼包", "APP专属礼包", "节日礼包"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], rowText(row(uc, "lv_gift", i), "tv_giftTitle"));
        }
        assertEquals("领完了", rowText(row(uc, "lv_gift", 3), "btn_getGift"));
        assertEquals("喵乐游戏", rowText(row(uc, "lv_gift", 2), "tv_brandName"));
        // Opens the detail for position 2 with no row view and id 0; its brand must match the
        // brand shown in that row.
        lv.performItemClick(null, 2, 0);
        assertEquals("喵乐游戏", rowText(view(uc, "v_giftDetail"), "tv_brandName"));
        // Claims the second gift from the button inside its rendered row.
        view(row(uc, "lv_gift", 1), "btn_getGift").performClick();
        assertTrue(Game.await(() -> rowText(row(uc, "lv_gift", 1), "tv_giftCode").length() > 0));
        // The platform keeps claimed codes per account under "giftCodes", keyed by gift id; the
        // second row is "g2".
        String code = new JSONObject(stored("giftCodes")).getString("g2");
        // Fetched again after the claim, since the rows rendered earlier still hold the unclaimed
        // state.
        View claimed = row(uc, "lv_gift", 1);
        assertEquals("礼包码: " + code, rowText(claimed, "tv_giftCode"));
        view(claimed, "tv_copy").performClick();
        ClipboardManager clip = (ClipboardManager) uc.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare code, without the "礼包码: " label the row shows.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toast("礼包码已复制到剪贴板!"));
        assertTrue(shown(uc, "iv_giftTip"));
    }

    @Test
    public void vouchersInTwoTabs() {
        AtyUserCenter uc = userCentre();
        click(uc, "rbtn_voucher");
        // The voucher tab opens on the share-event page, as the next test shows; the back area
        // leads on to the voucher list.
        click(uc, "lyt_backArea");
        ListView lv = view(uc, "lv_voucher");
        // The adapter can still be null before the list is first filled, so it is checked before
        // its count.
        assertTrue(Game.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        assertEquals("代金券", text(uc, "tv_title"));
        assertEquals("代金券", rowText(row(uc, "lv_voucher", 0), "tv_couponType"));
        assertEquals("折扣券", rowText(row(uc, "lv_voucher", 1), "tv_couponType"));
        // This tab lists one of the two vouchers, and it must be the first one.
        click(uc, "rbtn_due");
        assertTrue(Game.await(() -> lv.getAdapter().getCount() == 1));
        assertEquals("代金券", rowText(row(uc, "lv_voucher", 0), "tv_couponType"));
    }

    @Test
    public void voucherShareEventShowsConditions() {
        AtyUserCenter uc = userCentre();
        click(uc, "rbtn_voucher");
        WebView web = view(uc, "wv_content");
        String page = shadowOf(web).getLastLoadedUrl();
        // The share page loaded in the tab carries the logged-in user's id.
        assertTrue(page, page.contains("activity/share.do?userId=" + userId));
        // A true result means the page's client takes this link itself and does not load it;
        // activity 1001 then opens the conditions area.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "exampleapp://share?activityId=1001"));
        assertTrue(Game.await(() -> shown(uc, "lyt_conditionArea")));
        ListAdapter conditions = ((ListView) view(uc, "lv_condition")).getAdapter();
        assertEquals(2, conditions.getCount());
        assertEquals("累计充值6.00元", rowText(row(uc, "lv_condition", 1), "tv_condition"));
        // With these conditions the recharge button is offered and the bind button is not.
        assertTrue(shown(uc, "btn_toRecharge"));
        assertFalse(shown(uc, "btn_bind"));
    }

    /** A share page address that has its own query gets the SDK's parameters after "&". */
    @Test
    public void voucherSharePageWithQueryKeepsIt() {
        AtyUserCenter uc = userCentre();
        click(uc, "rbtn_voucher");
        // The voucher event fragment sits inside the voucher control fragment, so it is found
        // through that fragment's child manager.
        Fragment control = uc.getFragmentManager().findFragmentById(ResourceUtils.getIdId("fly_container"));
        CouponPage.ShareActivity share = new CouponPage.ShareActivity();
        share.setLink("https://api.gameportal.example/activity/share.do?from=sdk");
        share.setId("1001");
        ((FrgVoucherEvent) control.getChildFragmentManager().findFragmentById(ResourceUtils.getIdId("flyt_voucher_container"))).onShareEvent(share);
        String page = shadowOf((WebView) view(uc, "wv_content")).getLastLoadedUrl();
        // Only the part up to "appId=" is checked; the app id's value and anything after it are
        // left open.
        assertTrue(page, page.startsWith("https://api.gameportal.example/activity/share.do?from=sdk&userId=" + userId + "&appId="));
    }

    @Test
    public void shareEventBannerShowsOnlyOverAnOpenPage() {
        AtyUserCenter uc = userCentre();
        // Waits for the share event to be cached, since both banners below depend on it.
        assertTrue(Game.await(() -> VoucherCache.getShareEvent() != null));
        ShareEventPopup closed = new ShareEventPopup(uc);
        closed.showBanner();
        // The first popup's activity finishes before its banner image arrives; that popup must
        // never show.
        uc.finish(); // before its banner image is in
        ShareEventPopup open = new ShareEventPopup(game.get());
        open.showBanner();
        assertTrue(Game.await(open::isShowing));
        // Gives the closed popup's image time to arrive and any delayed step time to run before
        // checking that it stayed hidden.
        idle(1000);
        assertFalse(closed.isShowing());
    }

    @Test
    public void contactUsOpensQqGroupAndPhone() {
        AtyUserCenter uc = userCentre();
        click(uc, "iv_contactUs");
        ListView lv = view(uc, "lv_service");
        String[] uris = {"mqqwpa://im/chat?chat_type=wpa&uin=800000001",
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Fk%3Dstandin", "tel:4000000000"};
        assertEquals(3, lv.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            view(row(uc, "lv_service", i), "tv_serviceInfo").performClick();
            String uri = uris[i];
            // Other activities started in the meantime are passed over; each tap must start one
            // whose data string is exactly this URI.
            assertNotNull(uri, started(x -> uri.equals(x.getDataString())));
        }
    }

    /**
     * The "a_" prefix sorts this test first under NAME_ASCENDING, the only place the install
     * intent is seen; renaming it breaks the test.
     */
    @Test
    public void a_appIntroduceDownloadsAndInstalls() throws Exception {
        AtyUserCenter uc = userCentre();
        click(uc, "rbtn_sdkLogo");
        Button button = view(uc, "btn_operation");
        assertEquals("立即下载", button.getText().toString());
        StringBuilder shown = new StringBuilder();
        // Records every label the button shows, because the wait below only sees the last one.
        button.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(android.text.Editable s) { shown.append(s).append(';'); }
        });
        button.performClick();
        assertTrue(Game.await(() -> button.getText().toString().equals("点击安装")));
        // The progress must have reached 100% before the label changed to install.
        assertTrue(shown.toString(), shown.indexOf("下载中...100%") >= 0);
        // The install intent is found by the APK MIME type, not by a component.
        Intent install = started(x -> "application/vnd.android.package-archive".equals(x.getType()));
        byte[] apk = java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath());
        // The downloaded file is 64 × 1024 = 65536 bytes.
        assertEquals(64 * 1024, apk.length);
        // The first 60 bytes are enough to hold the expected 44-character header.
        assertTrue(new String(apk, 0, 60).startsWith("STAND-IN APK gameId=10086 mcId=10 scId=1001"));
    }
}
