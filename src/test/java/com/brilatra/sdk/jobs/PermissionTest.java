package com.brilatra.sdk.jobs;

import static host.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.brilatra.sdk.MLWSdk;
import com.mimeno.kkamscgb.UnityPlayerNativeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import host.Game;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void deniedPermissionShowsRationaleAndStillInitsThenRequestAgain() {
        // Called only to set up the server; its result is not used.
        Game.server();
        // Built without answering the prompt, so the denial below is its first answer.
        Activity game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest prompt = shadowOf(game).getLastRequestedPermission();
        assertTrue(Arrays.asList(prompt.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // One result per requested name, all denied.
        int[] denied = new int[prompt.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        Game.answer(game, prompt.requestCode, prompt.requestedPermissions, denied);

        assertTrue(Game.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog rationale = ShadowDialog.getLatestDialog();
        TextView content = view(rationale, "tv_tipContent");
        assertTrue(content.getText().toString().contains("必要权限"));
        // Cancelling the rationale must still let init finish with success.
        view(rationale, "btn_cancel").performClick();
        assertTrue(initGot("success"));

        // the game asks again through the SDK; the player allows; the forwarded result reaches the SDK
        MLWSdk.defaultSdk().requestSDKPermission(game);
        Game.await(() -> true);
        // A new request object shows that the SDK asked again.
        assertTrue(shadowOf(game).getLastRequestedPermission() != prompt);
        Game.allowPermissions(game);
        assertTrue(Game.await(() -> inits("success") == 2));
        // The only dialog shown is still the first rationale. Allowing adds none.
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // no rationale this time
    }
}
