package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.brilatra.sdk.util.DesCipher;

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
        // The account's password is the same value the pull data carries.
        String userId = Game.server().addAccount("13800000014", PullTest.PWD);
        Activity game = start();
        // the companion app leaves the account for this game, DES-encrypted
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.miaole.app.client/files/com.miaole.app.client");
        // The file name is the game's package name plus ".info".
        File file = new File(dir, game.getPackageName() + ".info");
        dir.mkdirs();
        String json = "{\"openType\":2,\"phoneNum\":\"13800000014\",\"password\":\"" + PullTest.PWD + "\"}";
        // The file holds the DES output of the JSON, written as UTF-8 text.
        Files.write(file.toPath(), new DesCipher().encrypt(json).getBytes(StandardCharsets.UTF_8));

        Activity login = loginScreen().get();
        assertEquals("13800000014", text(login, "edit_account_normalLoginArea"));
        // Opening the login screen fills in the phone number and deletes the file, so the account
        // is taken once.
        assertFalse(file.exists());
        click(login, "btn_enterGame");
        assertTrue(Game.await(() -> got.contains("login:" + userId)));
    }
}
