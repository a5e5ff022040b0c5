/*
 * The host's part of the start, standing in for an Android device: it runs the game's launcher activity
 * (UnityPlayerNativeActivity) under Robolectric with the stand-in servers up and reached through the proxy setting,
 * answers the permission prompt as a user would, and runs the main looper until the SDK has answered.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.mimeno.kkamscgb.UnityPlayerNativeActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public final class Game {
    private static StandInServer server;

    /** The stand-in servers, started once per JVM; the SDK's host names reach them through the proxy setting. */
    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start();
        }
        server.useAsProxy();
        return server;
    }

    /** Starts the game's launcher activity, allows the permissions the SDK asks for, and waits for the SDK's init. */
    public static ActivityController<UnityPlayerNativeActivity> launch() {
        server();
        ActivityController<UnityPlayerNativeActivity> game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        allowPermissions(game.get());
        return game;
    }

    /** Answers the last permission prompt of the activity with "allow", as a user would. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        answer(activity, request.requestCode, request.requestedPermissions, results);
    }

    /** Hands the activity the answer to its permission prompt as Android does, ending the prompt first. */
    public static void answer(Activity activity, int requestCode, String[] permissions, int[] results) {
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads); false after 10 s. */
    public static boolean await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
