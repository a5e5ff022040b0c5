package com.brilatra.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.core.ProductCache;
import com.brilatra.sdk.core.StatusChecker;
import com.brilatra.sdk.ui.activity.AtyNotice;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class FlowViewTest {
    @Test
    public void flowShowsOnGameNotOnSdkPagesOpensUserCentreAndGoesAtLogout() {
        String userId = Game.server().addAccount("13800000002", "E10ADC3949BA59ABBE56E057F20F883E");
        ActivityController<?> game = Game.launch();
        assertTrue(Play.initSucceeded());
        Play.listen(game.get());
        Play.logIn(game.get(), "13800000002", "123456");
        assertTrue(Game.await(() -> Play.got.contains("login:" + userId)));

        game.pause();
        ActivityController<AtyNotice> notice = Play.next(AtyNotice.class);
        Game.await(() -> true);
        assertEquals(0, Play.flowViews().size());
        Game.await(() -> StatusChecker.isFlagged() && ProductCache.canUse()); // the gift and voucher answers are in
        Play.click(notice.get(), "iv_exit");
        notice.pause().stop().destroy();
        game.resume();
        assertTrue(Game.await(() -> Play.flowViews().size() == 1));
        View flow = Play.flowViews().get(0);
        // the red dot: claimable gifts (GameGiftList.do) and the voucher activity (ListActivity.do)
        assertEquals(View.VISIBLE, flow.findViewById(ResourceUtils.getIdId("iv_giftFlag_rightTop")).getVisibility());

        flow.findViewById(ResourceUtils.getIdId("flow_image")).performClick();
        game.pause().stop();
        ActivityController<AtyUserCenter> centre = Play.next(AtyUserCenter.class);
        Activity page = centre.get();
        assertEquals(View.VISIBLE, page.findViewById(ResourceUtils.getIdId("iv_giftTip")).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(ResourceUtils.getIdId("iv_voucherTip")).getVisibility());
        assertTrue(Game.await(() -> Play.flowViews().isEmpty()));
        page.finish();
        centre.pause().stop().destroy();
        game.restart().start().resume();
        assertTrue(Game.await(() -> Play.flowViews().size() == 1));

        SFOnlineHelper.logout(game.get(), null);
        assertTrue(Game.await(() -> Play.got.contains("logout")));
        assertEquals(0, Play.flowViews().size());
    }
}
