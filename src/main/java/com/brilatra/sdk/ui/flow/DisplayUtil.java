/*
 * Supplies screen measurements for the floating button: the largest screen size seen so far, and a
 * dp-to-pixel conversion based on the application's display density.
 */
package com.brilatra.sdk.ui.flow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brilatra.sdk.core.ActivityTracker;

/**
 * 辅助获取屏幕的相关信息
 */
public class DisplayUtil {

    /**
     * The same Point is returned to every caller; it starts at 0,0, and callers see later updates
     * through that object.
     */
    private static final Point screenSize = new Point();
    private static int pendingFlag = 0;
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;

    /**
     * 获得屏幕尺寸
     */
    public static Point getScreenSize(Activity activity) {
        // With no activity, the last stored size is returned, which is 0,0 before any successful
        // read.
        if (activity == null) {
            return screenSize;
        }
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                if (width * height > 0) {
                    // The stored size is replaced only when the new width or height is larger, and
                    // then both values change: 1080x1920 followed by 1920x1080 stores 1920x1080.
                    if (width > screenSize.x || height > screenSize.y) {
                        screenSize.set(width, height);
                    }
                }
            }
        }
        return screenSize;
    }

    /**
     * dp转px
     */
    public static int dpToPx(float dip) {
        Context context = ActivityTracker.getApplication();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adds 0.5 to round to the nearest pixel: 13 dp at density 1.5 is 19.5, which gives 20.
        return (int) (dip * metrics.density + 0.5f);
    }

}
