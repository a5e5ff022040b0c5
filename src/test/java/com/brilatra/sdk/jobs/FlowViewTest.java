package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.core.ProductCache;
import com.brilatra.sdk.core.StatusChecker;
import com.brilatra.sdk.ui.activity.AtyNotice;
import com.brilatra.sdk.ui.activity.AtyUserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class FlowViewTest {
    @Test
    public void flowShowsOnGameNotOnSdkPagesOpensUserCentreAndGoesAtLogout() {
        String userId = account("13800000002", "123456");
        start();
        logIn("13800000002", "123456");
        assertTrue(Game.await(() -> got.contains("login:" + userId)));

        game.pause();
        ActivityController<AtyNotice> notice = next(AtyNotice.class);
        Game.await(() -> true);
        assertEquals(0, flowViews().size());
        Game.await(() -> StatusChecker.isFlagged() && ProductCache.canUse()); // the gift and voucher answers are in
        click(notice.get(), "iv_exit");
        assertTrue(closed(notice));
        game.resume();
        assertTrue(Game.await(() -> flowViews().size() == 1));
        View flow = flowViews().get(0);
        // the red dot: claimable gifts (GameGiftList.do) and the voucher activity (ListActivity.do)
        assertEquals(View.VISIBLE, view(flow, "iv_giftFlag_rightTop").getVisibility());

        view(flow, "flow_image").performClick();
        game.pause().stop();
        ActivityController<AtyUserCenter> centre = next(AtyUserCenter.class);
        Activity page = centre.get();
        assertEquals(View.VISIBLE, view(page, "iv_giftTip").getVisibility());
        assertEquals(View.VISIBLE, view(page, "iv_voucherTip").getVisibility());
        assertTrue(Game.await(() -> flowViews().isEmpty()));
        page.finish();
        assertTrue(closed(centre));
        game.restart().start().resume();
        assertTrue(Game.await(() -> flowViews().size() == 1));

        SFOnlineHelper.logout(game.get(), null);
        assertTrue(Game.await(() -> got.contains("logout")));
        assertEquals(0, flowViews().size());
    }
}
