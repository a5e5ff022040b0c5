package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.fentato.sdk.DYOUApplication;
import com.fentato.sdk.DYOUSDK;
import com.fentato.sdk.DYOUUserAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @Test
    public void lifecycleCallsReachTheAdapterAndDestroyUnregistersIt() {
        // The first launch's init must reach the game's listener as "success".
        ActivityController<?> first = Game.launch();
        Activity game = first.get();
        assertTrue(initGot("success"));
        SFOnlineHelper.onPause(game);
        SFOnlineHelper.onStop(game);
        SFOnlineHelper.onRestart(game);
        SFOnlineHelper.onResume(game);
        SFOnlineHelper.onNewIntent(game, new Intent());
        SFOnlineHelper.onActivityResult(game, 1, Activity.RESULT_OK, null);
        // A receiver left registered would deliver the second init twice, taking the count past 2.
        first.pause().stop().destroy(); // the game's onDestroy: SFOnlineHelper.onDestroy unregisters its receiver

        Game.launch();
        // only the new activity's receiver hands the second init to the game's listener
        assertTrue(Game.await(() -> inits("success") == 2));
        // An extra wait, so that a late duplicate delivery would show in the count below.
        Game.await(() -> true);
        assertEquals(2, inits("success"));
    }

    @Test
    public void fentatoApplicationAndUserAdapterDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DYOUApplication);
        // Each of these must be forwarded to DYOUSDK, which records it by name in calls.
        app.onConfigurationChanged(app.getResources().getConfiguration());
        app.onTerminate();
        assertTrue(DYOUSDK.getInstance().calls.containsAll(Arrays.asList(
                "onAppAttachBaseContext", "onAppCreate", "onAppConfigurationChanged", "onTerminate")));

        // Only isSupportMethod needs a body. The other defaults must not throw, and
        // showAccountCenter returns false.
        DYOUUserAdapter user = new DYOUUserAdapter() {
            public boolean isSupportMethod(String method) {
                return false;
            }
        };
        user.login();
        user.logout();
        user.exit();
        assertFalse(user.showAccountCenter());
    }
}
