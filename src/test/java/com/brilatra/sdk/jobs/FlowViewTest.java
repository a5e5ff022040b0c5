package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.core.StatusChecker;
import com.brilatra.sdk.ui.activity.AtyNotice;
import com.brilatra.sdk.ui.activity.AtyUserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class FlowViewTest {
    @Test
    @Config(shadows = OverlayPermission.class)
    public void flowShowsOnGameNotOnSdkPagesOpensUserCentreAndGoesAtLogout() {
        String userId = account("13800000002", "123456");
        start();
        logIn("13800000002", "123456");
        assertTrue(Game.await(() -> got.contains("login:" + userId)));

        // The notice page covers the game, so the game is paused before the page comes up.
        game.pause();
        ActivityController<AtyNotice> notice = next(AtyNotice.class);
        Game.await(() -> true);
        // No floating button while an SDK page is in front.
        assertEquals(0, flowViews().size());
        Game.await(() -> StatusChecker.isFlagged() && VoucherCache.canUse()); // the gift and voucher answers are in
        click(notice.get(), "iv_exit");
        assertTrue(closed(notice));
        game.resume();
        // not yet allowed to draw over the game: no button; the user allows it in the settings and comes back
        assertTrue(Game.await(() -> ShadowLog.getLogsForTag("FlowView").stream().anyMatch(l -> l.msg.contains("denied"))));
        assertEquals(0, flowViews().size());
        // The button is only tried again when the game returns, so the setting changes while the
        // game is stopped.
        game.pause().stop();
        ShadowSettings.setCanDrawOverlays(true);
        game.restart().start().resume();
        assertTrue(Game.await(() -> flowViews().size() == 1));
        View flow = flowViews().get(0);
        // the red dot: claimable gifts (GameGiftList.do) and the voucher activity (ListActivity.do)
        assertEquals(View.VISIBLE, view(flow, "iv_giftFlag_rightTop").getVisibility());
        // a drag moves the button and opens nothing
        View image = view(flow, "flow_image");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at 10,10, then MOVE and UP at 16,16. That 6 pixel move counts as a drag, so no
            // click follows.
            int at = action == MotionEvent.ACTION_DOWN ? 10 : 16;
            image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0));
        }
        // Runs anything posted to the main looper before checking that nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(of(AtyUserCenter.class)));

        view(flow, "flow_image").performClick();
        game.pause().stop();
        ActivityController<AtyUserCenter> centre = next(AtyUserCenter.class);
        Activity page = centre.get();
        assertEquals(View.VISIBLE, view(page, "iv_giftTip").getVisibility());
        assertEquals(View.VISIBLE, view(page, "iv_voucherTip").getVisibility());
        // The button goes away while the user centre, an SDK page, is in front.
        assertTrue(Game.await(() -> flowViews().isEmpty()));
        page.finish();
        assertTrue(closed(centre));
        game.restart().start().resume();
        assertTrue(Game.await(() -> flowViews().size() == 1));

        SFOnlineHelper.logout(game.get(), null);
        assertTrue(Game.await(() -> got.contains("logout")));
        // Logout removes the button; there is no wait here.
        assertEquals(0, flowViews().size());
    }

    /** A device where the app may draw over other apps only once the user allows it, as Android does. */
    @Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
    public static class OverlayPermission extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Only overlay windows need the permission. Other window types are added as usual.
            if (((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    && !Settings.canDrawOverlays(view.getContext())) {
                // The SDK has to catch this and log it under the tag FlowView, which the test
                // waits for.
                throw new WindowManager.BadTokenException("permission denied for window type 2038");
            }
            super.addView(view, params);
        }
    }
}
