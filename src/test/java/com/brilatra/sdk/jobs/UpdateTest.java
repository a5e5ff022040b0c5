package com.brilatra.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilatra.sdk.ui.dialog.UpdateDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test
    public void forcedUpdateDownloadsFromServerAndAsksToInstall() throws Exception {
        Game.server().publishVersion("2.0", 2);
        Game.launch();
        assertTrue(Game.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, Play.view(dialog, "btn_enterGame").getVisibility());

        Play.view(dialog, "btn_update").performClick();
        Intent[] started = new Intent[1];
        assertTrue(Game.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction())));
        Intent install = started[0];
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertEquals(64 * 1024, apk.length);
        assertTrue(new String(apk, 0, 40, "UTF-8").startsWith("STAND-IN APK gameId=10086"));
        assertEquals(100, Play.<ProgressBar>view(dialog, "pgb_process").getProgress());
        assertEquals("100%", Play.<TextView>view(dialog, "tv_processPercent").getText().toString());
        assertEquals(0, Play.initSuccesses());
    }
}
