/*
 * The start: `mvn -B -q test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false` runs the game's launcher
 * activity on the Robolectric host (see Game) and prints the SDK's log and what the game's listeners received.
 */
package host;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        Game.launch();
        Game.await(() -> ShadowLog.getLogsForTag("fs").stream().anyMatch(l -> l.msg.startsWith("onResponse s:")));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("fs") || item.tag.equals("VV_SDK")) {
                System.out.println(item.tag + " " + "VDIWEA".charAt(item.type - Log.VERBOSE) + " " + item.msg);
            }
        }
    }
}
