package com.brilatra.sdk.ui.fragment;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.config.AccountHistoryStore;
import com.brilatra.sdk.open.SDKParams;
import com.brilatra.sdk.open.UserExtraData;

import java.util.Map;

import host.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoleDataTest {
    /**
     * Role JSON for one zone and level; the zone name is "S" plus the zone, e.g. zone 3 gives
     * "S3".
     */
    static String role(String zone, String level) {
        return "{\"roleId\":\"r1\",\"roleName\":\"剑客\",\"roleLevel\":\"" + level + "\",\"zoneId\":\"" + zone + "\",\"zoneName\":\"S" + zone
                + "\",\"balance\":\"50\",\"vip\":\"1\",\"roleCTime\":\"1700000000\",\"roleLevelMTime\":\"1700000100\"}";
    }

    /**
     * True only when the server's last role upload has this action type and level; false before
     * any upload.
     */
    static boolean synced(String action, String level) {
        Map<String, String> r = Game.server().lastRoleData();
        return r != null && action.equals(r.get("actionType")) && level.equals(r.get("roleLevel"));
    }

    @Test
    public void roleDataReachesServerAndForbiddenZoneShowsItsDialog() {
        Activity game = start();
        String user = account("13700000003", "rolepass");
        // Zone 9 is closed to this user; entering it later must show the dialog.
        Game.server().forbidZone(user, "9", "S9");
        assertTrue(closed(logIn("13700000003", "rolepass")));
        assertTrue(Game.await(() -> !got.isEmpty()));
        assertEquals("login:" + user, got.get(0));

        SFOnlineHelper.setData(game, "enterServer", role("3", "10"));
        // the SDK marks the role created once the server has answered; a level-up before that is sent as a creation
        assertTrue(Game.await(() -> synced("1", "10") && AccountHistoryStore.getInstance().isRoleCreated("r1")));
        Map<String, String> sent = Game.server().lastRoleData();
        // The role's balance reaches the server as gameCoin.
        assertEquals(user + " r1 剑客 3 S3 50", sent.get("userId") + " " + sent.get("roleId") + " " + sent.get("roleName")
                + " " + sent.get("zoneId") + " " + sent.get("zoneName") + " " + sent.get("gameCoin"));
        SFOnlineHelper.setData(game, "levelup", role("3", "11"));
        // enterServer, levelup and gameexit are sent as action types 1, 2 and 3.
        assertTrue(Game.await(() -> synced("2", "11")));
        SFOnlineHelper.setData(game, "gameexit", role("3", "11"));
        assertTrue(Game.await(() -> synced("3", "11")));
        // a game that calls the SDK itself and leaves out the data type is told so
        UserExtraData untyped = new UserExtraData();
        untyped.setServerID(3);
        untyped.setServerName("S3");
        untyped.setRoleID("r1");
        untyped.setRoleName("剑客");
        SDKParams params = new SDKParams();
        params.put("EXTRA_INFO", untyped);
        // The role data has no data type set, so the SDK refuses it with a toast.
        MLWSdk.defaultSdk().submitRoleData(game, params);
        assertTrue(toast("submitRoleData: dataType没有设置!"));

        SFOnlineHelper.setData(game, "enterServer", role("9", "12"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("【当前区服已申请转游，不可登录，请选择其他区服体验游戏】", ((TextView) view(tip, "tv_tipContent")).getText().toString());
        // Confirming the closed-zone dialog marks the user offline on the server.
        view(tip, "btn_confirm").performClick();
        assertTrue(Game.await(() -> Game.server().account(user).contains("\"online\":false")));
        // Entering the closed zone uploads nothing: the last upload is still the exit at level 11.
        assertTrue(synced("3", "11"));
    }
}
