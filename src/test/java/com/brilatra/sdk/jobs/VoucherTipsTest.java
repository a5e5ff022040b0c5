package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.ui.activity.AtyNotice;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.ui.flow.FlowViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Game;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoucherTipsTest {
    @Test
    public void newVoucherLoginShowsTipsThatOpenTheVoucherTab() throws InterruptedException {
        String userId = account("13800000003", "123456");
        Activity g = start();
        logIn("13800000003", "123456");
        assertTrue(Game.await(() -> got.contains("login:" + userId)));
        closeNotice();
        // The button's image threads post to the main looper. Waiting for them settles the button
        // count checked below.
        flowThreadsDone();
        // the player leaves the game while the tips show: they wait for the return, no button shows meanwhile
        game.pause().stop();
        // Five seconds of main-looper time plus idle(1000). The tips' delays run out while the
        // game is stopped, yet no button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idle(1000);
        assertTrue(flowViews().isEmpty());
        game.restart().start().resume();
        // The tips fragment is tagged with the game activity's class name.
        DialogFragment tips = (DialogFragment) g.getFragmentManager().findFragmentByTag(g.getClass().getName());
        view(tips.getDialog(), "ml_rl_voucher_tips").performClick();

        Activity centre = next(AtyUserCenter.class).get();
        assertTrue(((RadioButton) view(centre, "rbtn_voucher")).isChecked());
        ListView vouchers = view(centre, "lv_voucher");
        assertTrue(Game.await(() -> vouchers.getAdapter().getCount() == 2));

        // the next login's answer has no new voucher: no tips
        SFOnlineHelper.logout(g, null);
        assertTrue(Game.await(() -> got.contains("logout")));
        logIn("13800000003", "123456");
        // An index above 0 means a second login entry after the first.
        assertTrue(Game.await(() -> got.lastIndexOf("login:" + userId) > 0));
        closeNotice();
        // No tips fragment for a login whose answer has no new voucher.
        assertNull(g.getFragmentManager().findFragmentByTag(g.getClass().getName()));
    }

    /** Waits for the floating button's image threads (FlowViewManager.showFlowView) and runs what they posted. */
    private static void flowThreadsDone() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matched by class-name prefix, so classes nested in FlowViewManager match too.
            if (t.getClass().getName().startsWith(FlowViewManager.class.getName())) {
                t.join();
            }
        }
        // Runs what the joined threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the notice that follows each login. The game is paused and resumed around it, as
     * switching activities does.
     */
    private static void closeNotice() {
        game.pause();
        ActivityController<AtyNotice> notice = next(AtyNotice.class);
        click(notice.get(), "iv_exit");
        assertTrue(closed(notice));
        game.resume();
        Game.await(() -> true);
    }
}
