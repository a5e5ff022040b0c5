package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.brilatra.sdk.ui.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class UpdateSkipTest {
    @Test
    public void optionalUpdateEnterGameCompletesInit() {
        // With 1 the update dialog keeps btn_enterGame visible. UpdateTest's 2 hides it.
        Game.server().publishVersion("2.0", 1);
        Game.launch();
        assertTrue(Game.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Init waits on the dialog and reports no success until the player chooses.
        assertEquals(0, inits("success"));

        View enterGame = view(dialog, "btn_enterGame");
        assertEquals(View.VISIBLE, enterGame.getVisibility());
        enterGame.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(initGot("success"));
    }

    @Test
    public void gameAlreadyAtPublishedVersionInitsWithoutUpdate() {
        // The game is already at 1.0.1, so no dialog shows even with 2.
        Game.server().publishVersion("1.0.1", 2);
        Game.launch();
        assertTrue(initGot("success"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
