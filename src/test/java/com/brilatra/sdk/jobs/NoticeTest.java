package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.ui.activity.AtyNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Test
    public void noticesShowAfterLoginOnceEachThenVoucherTipsAndFlow() {
        String userId = account("13800000001", "123456");
        Activity first = start();
        logIn("13800000001", "123456");
        assertTrue(Game.await(() -> got.contains("login:" + userId)));

        game.pause();
        ActivityController<AtyNotice> notice = next(AtyNotice.class);
        ListView titles = view(notice.get(), "lv_noticeTitle");
        WebView content = view(notice.get(), "wv_noticeContent");
        // The first login shows two notices. The first notice's content is loaded at once, and
        // clicking the second title loads its content.
        assertEquals(2, titles.getAdapter().getCount());
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("新服火爆开启"));
        shadowOf(titles).performItemClick(1);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("停服维护"));

        click(notice.get(), "iv_exit");
        assertTrue(closed(notice));
        game.resume();
        // The voucher tips are a fragment tagged with the game activity's class name.
        assertTrue(Game.await(() -> first.getFragmentManager().findFragmentByTag(first.getClass().getName()) != null));
        // Exactly one floating button once the notice has closed.
        assertTrue(Game.await(() -> flowViews().size() == 1));

        // the next start shows only the notice that is shown every time
        SFOnlineHelper.logout(first, null);
        assertTrue(Game.await(() -> got.contains("logout")));
        // Destroying and starting again is a new game start. Only the notice shown every time
        // comes back.
        game.pause().stop().destroy();
        start();
        logIn("13800000001", "123456");
        assertTrue(Game.await(() -> got.contains("login:" + userId)));
        titles = view(next(AtyNotice.class).get(), "lv_noticeTitle");
        assertEquals(1, titles.getAdapter().getCount());
    }
}
