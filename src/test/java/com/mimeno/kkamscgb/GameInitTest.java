package com.mimeno.kkamscgb;

import static host.Player.initGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsanex.cn.ganga.brilatra.config.GameConfig;

import host.Game;
import host.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** init: the game's SFOnlineHelper.onCreate → SDKInit at the server → the game's SFOnlineInitListener. */
@RunWith(RobolectricTestRunner.class)
public class GameInitTest {
    @Test
    public void initReachesGameWithShippedApp() {
        Game.launch();
        assertTrue(initGot("success"));
        List<Map<String, String>> inits = Game.server().forms("SDKInit");
        // The last init form is the one from this launch; it carries the app id from the game's
        // config.
        assertEquals(GameConfig.getInstance().appId, inits.get(inits.size() - 1).get("appId"));
        // That id must be the app registered on the server, or the init above would not have
        // succeeded.
        assertEquals(StandInServer.APP_ID, GameConfig.getInstance().appId);
    }

    @Test
    public void initRefusedByServerTellsGameFail() {
        // Registering the app under another key makes the server refuse the init.
        Game.server().addApp(StandInServer.APP_ID, "another-key");
        try {
            Game.launch();
            assertTrue(initGot("fail"));
        } finally {
            // Restored in finally, so the following tests see the right key even when the
            // assertion fails.
            Game.server().addApp(StandInServer.APP_ID, StandInServer.APP_KEY);
        }
    }
}
