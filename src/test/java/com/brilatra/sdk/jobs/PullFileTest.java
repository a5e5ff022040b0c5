package com.brilatra.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.ui.activity.AtyLoginRegister;
import com.brilatra.sdk.util.DesCipher;
import com.brilatra.sdk.util.ResourceUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class PullFileTest {
    @Test
    public void encryptedPullFileFillsTheLoginScreen() throws Exception {
        String userId = Game.server().addAccount("13800000014", PullTest.PWD);
        Activity game = Game.launch().get();
        assertTrue(Play.initSucceeded());
        Play.listen(game);
        // the companion app leaves the account for this game, DES-encrypted
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.miaole.app.client/files/com.miaole.app.client");
        File file = new File(dir, game.getPackageName() + ".info");
        dir.mkdirs();
        String json = "{\"openType\":2,\"phoneNum\":\"13800000014\",\"password\":\"" + PullTest.PWD + "\"}";
        Files.write(file.toPath(), new DesCipher().encrypt(json).getBytes(StandardCharsets.UTF_8));

        SFOnlineHelper.login(game, null);
        Activity login = Play.next(AtyLoginRegister.class).get();
        TextView account = login.findViewById(ResourceUtils.getIdId("edit_account_normalLoginArea"));
        assertEquals("13800000014", account.getText().toString());
        assertFalse(file.exists());
        Play.click(login, "btn_enterGame");
        assertTrue(Game.await(() -> Play.got.contains("login:" + userId)));
    }
}
