package com.brilatra.sdk.jobs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.ui.activity.AtyNotice;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class VoucherTipsTest {
    @Test
    public void newVoucherLoginShowsTipsThatOpenTheVoucherTab() {
        String userId = Game.server().addAccount("13800000003", "E10ADC3949BA59ABBE56E057F20F883E");
        ActivityController<?> game = Game.launch();
        Activity g = game.get();
        assertTrue(Play.initSucceeded());
        Play.listen(g);
        Play.logIn(g, "13800000003", "123456");
        assertTrue(Game.await(() -> Play.got.contains("login:" + userId)));
        closeNotice(game);
        DialogFragment tips = (DialogFragment) g.getFragmentManager().findFragmentByTag(g.getClass().getName());
        tips.getDialog().findViewById(ResourceUtils.getIdId("ml_rl_voucher_tips")).performClick();

        Activity centre = Play.next(AtyUserCenter.class).get();
        assertTrue(((RadioButton) centre.findViewById(ResourceUtils.getIdId("rbtn_voucher"))).isChecked());
        ListView vouchers = centre.findViewById(ResourceUtils.getIdId("lv_voucher"));
        assertTrue(Game.await(() -> vouchers.getAdapter().getCount() == 2));

        // the next login's answer has no new voucher: no tips
        SFOnlineHelper.logout(g, null);
        assertTrue(Game.await(() -> Play.got.contains("logout")));
        Play.logIn(g, "13800000003", "123456");
        assertTrue(Game.await(() -> Play.got.lastIndexOf("login:" + userId) > 0));
        closeNotice(game);
        assertNull(g.getFragmentManager().findFragmentByTag(g.getClass().getName()));
    }

    private static void closeNotice(ActivityController<?> game) {
        game.pause();
        ActivityController<AtyNotice> notice = Play.next(AtyNotice.class);
        Play.click(notice.get(), "iv_exit");
        notice.pause().stop().destroy();
        game.resume();
        Game.await(() -> true);
    }
}
