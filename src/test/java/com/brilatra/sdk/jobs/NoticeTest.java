package com.brilatra.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.ui.activity.AtyNotice;
import com.brilatra.sdk.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Test
    public void noticesShowAfterLoginOnceEachThenVoucherTipsAndFlow() {
        String userId = Game.server().addAccount("13800000001", "E10ADC3949BA59ABBE56E057F20F883E");
        ActivityController<?> launched = Game.launch();
        final Activity game = launched.get();
        assertTrue(Play.initSucceeded());
        Play.listen(game);
        Play.logIn(game, "13800000001", "123456");
        assertTrue(Game.await(() -> Play.got.contains("login:" + userId)));

        launched.pause();
        ActivityController<AtyNotice> notice = Play.next(AtyNotice.class);
        ListView titles = notice.get().findViewById(ResourceUtils.getIdId("lv_noticeTitle"));
        WebView content = notice.get().findViewById(ResourceUtils.getIdId("wv_noticeContent"));
        assertEquals(2, titles.getAdapter().getCount());
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("新服火爆开启"));
        shadowOf(titles).performItemClick(1);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("停服维护"));

        Play.click(notice.get(), "iv_exit");
        notice.pause().stop().destroy();
        launched.resume();
        assertTrue(Game.await(() -> game.getFragmentManager().findFragmentByTag(game.getClass().getName()) != null));
        assertTrue(Game.await(() -> Play.flowViews().size() == 1));

        // the next start shows only the notice that is shown every time
        SFOnlineHelper.logout(game, null);
        assertTrue(Game.await(() -> Play.got.contains("logout")));
        launched.pause().stop().destroy();
        Activity game2 = Game.launch().get();
        Play.listen(game2);
        Play.logIn(game2, "13800000001", "123456");
        assertTrue(Game.await(() -> Play.got.lastIndexOf("login:" + userId) > 0));
        titles = Play.next(AtyNotice.class).get().findViewById(ResourceUtils.getIdId("lv_noticeTitle"));
        assertEquals(1, titles.getAdapter().getCount());
    }
}
