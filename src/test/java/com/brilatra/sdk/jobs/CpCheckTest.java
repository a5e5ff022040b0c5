package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class CpCheckTest {
    @Test
    public void withCheckAppInstalledTheGamesCallsAreRecordedAndSummed() throws Exception {
        // Installing a package with this name turns on the recording of the game's SDK calls to
        // files in external storage.
        PackageInfo checkApp = new PackageInfo();
        checkApp.packageName = "com.brilatra.sdk.cpcheck";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(checkApp);
        String userId = account("13800000021", "123456");
        Activity game = start();
        logIn("13800000021", "123456");
        assertTrue(Game.await(() -> got.contains("login:" + userId)));

        SFOnlineHelper.setData(game, "enterServer", "{\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"1\",\"zoneId\":\"1\",\"zoneName\":\"一区\"}");
        File dir = new File(Environment.getExternalStorageDirectory(), "brilatra");
        assertTrue(Game.await(() -> read(dir, "cpCheckInfo.txt").contains("TYPE_ENTER_GAME")));
        SFOnlineHelper.pay(game, 600, "元宝", 1, "cb", "", new SFOnlinePayResultListener() {
            public void onSuccess(String msg) {
            }

            public void onFailed(String msg) {
            }
        });
        assertTrue(Game.await(() -> read(dir, "cpCheckInfo.txt").contains("调用了pay()")));
        SFOnlineHelper.logout(game, null);
        assertTrue(Game.await(() -> last().equals("logout")));
        List<Boolean> exited = new ArrayList<>();
        SFOnlineHelper.exit(game, exited::add);
        // Lets the exit dialog show before its confirm button is looked up.
        Game.await(() -> true);
        view(ShadowDialog.getLatestDialog(), "btn_confirm").performClick();
        assertTrue(Game.await(() -> exited.contains(true)));

        // One line per call, in call order, each the call followed by a space. Seven calls give
        // exactly seven lines, so any extra recorded call fails the length check.
        String[] lines = read(dir, "cpCheckInfo.txt").split("\n");
        String[] calls = {"init()", "onRequestPermissionResult()", "login()", "submitRoleData():TYPE_ENTER_GAME", "pay()", "logout()", "exit()"};
        assertEquals(calls.length, lines.length);
        for (int i = 0; i < calls.length; i++) {
            assertTrue(lines[i], lines[i].startsWith("调用了" + calls[i] + " "));
        }
        String result = read(dir, "cpCheckResult.txt");
        for (String done : new String[]{"初始化(必接)", "登录(必接)", "提交角色数据(必接)[进入游戏]", "退出(必接)", "接收权限申请结果(必接)", "注销(选接)"}) {
            assertTrue(done, result.contains(done + "--->OK"));
        }
        // Only the enter-game role data was sent, so the level-up entry is marked NO in red.
        assertTrue(result.contains("<font color=\"red\"> 提交角色数据(必接)[等级提升]--->NO</font>"));
    }

    static String read(File dir, String name) throws Exception {
        File f = new File(dir, name);
        // A missing file reads as empty, so await can poll before the file is written.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }
}
