package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowDialog;

import host.Game;
import host.Player;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test
    public void forcedUpdateDownloadsFromServerAndAsksToInstall() throws Exception {
        Game.server().publishVersion("2.0", 2);
        Game.launch();
        assertTrue(Game.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With 2 there is no way past the dialog but updating.
        assertEquals(View.GONE, view(dialog, "btn_enterGame").getVisibility());

        view(dialog, "btn_update").performClick();
        Intent[] install = new Intent[1];
        // The install request is ACTION_VIEW on the downloaded file.
        assertTrue(Game.await(() -> (install[0] = started(i -> Intent.ACTION_VIEW.equals(i.getAction()))) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
        // The whole body was saved: 64 * 1024 = 65536 bytes. The bar and the label read 100 at the
        // end.
        assertEquals(64 * 1024, apk.length);
        assertTrue(new String(apk, 0, 40, "UTF-8").startsWith("STAND-IN APK gameId=10086"));
        assertEquals(100, Player.<ProgressBar>view(dialog, "pgb_process").getProgress());
        assertEquals("100%", Player.<TextView>view(dialog, "tv_processPercent").getText().toString());
        // Init reports no success while the forced update is running.
        assertEquals(0, inits("success"));
    }
}
