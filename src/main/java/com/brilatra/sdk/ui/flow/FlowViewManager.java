/*
 * Decides when the floating button appears and supplies its images. showFlowView hides the button
 * when no user is signed in. Otherwise it loads three bitmaps on a new thread, either scaled from
 * bundled drawables or fetched through ImageLoader from channel-configured URLs. Then, on the UI
 * thread, it shows the button unless the top activity is an AtyBaseWithNoFlow. hideFlowView
 * destroys the button on the main thread, posting there when called from another thread.
 */
package com.brilatra.sdk.ui.flow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.core.ChannelConfig;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ThreadUtil;
import com.brilatra.sdk.util.image.ImageLoader;
import com.brilatra.sdk.ui.activity.AtyBaseWithNoFlow;

public class FlowViewManager {
    /**
     * Lazily created singleton without locking; both sizes are read once from dimension resources
     * in the private constructor.
     */
    private static FlowViewManager instance;
    private int flowSizePx;
    private int sideFlowWidthPx;

    private FlowViewManager() {
        flowSizePx = ResourceUtils.getDimensionPixelSize(null, "dp38");
        sideFlowWidthPx = ResourceUtils.getDimensionPixelSize(null, "dp19");
    }

    public static FlowViewManager getInstance() {
        if (instance == null) {
            instance = new FlowViewManager();
        }
        return instance;
    }

    public void showFlowView(Activity activity) {
        if (!AccountManager.hasCurrentUser()) {
            hideFlowView(activity);
        } else {
            // Bitmap decoding and network loads run off the main thread; only the final show is
            // posted to the UI thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        final Bitmap flow;
                        final Bitmap left;
                        final Bitmap right;
                        if (ChannelConfig.isDefaultChannel()) {
                            flow = decodeScaledBitmap(flowSizePx, flowSizePx, ResourceUtils.getDrawableId("ml_flow"));
                            // Side images are capped at sideFlowWidthPx wide and flowSizePx high;
                            // for other channels all three images use the square flowSizePx size.
                            left = decodeScaledBitmap(sideFlowWidthPx, flowSizePx, ResourceUtils.getDrawableId("ml_flow_left"));
                            right = decodeScaledBitmap(sideFlowWidthPx, flowSizePx, ResourceUtils.getDrawableId("ml_flow_right"));
                        } else {
                            // Each URL comes from the channel config and is passed along with a
                            // bundled default drawable id for that image.
                            flow = ImageLoader.getInstance().loadBitmap(ActivityTracker.getApplication(), ChannelConfig.getChannelConfig().getFlowImageUrl(), flowSizePx, flowSizePx, ResourceUtils.getDrawableId("ml_flow_default"));
                            left = ImageLoader.getInstance().loadBitmap(ActivityTracker.getApplication(), ChannelConfig.getChannelConfig().getLeftFlowImageUrl(), flowSizePx, flowSizePx, ResourceUtils.getDrawableId("ml_flow_left_default"));
                            right = ImageLoader.getInstance().loadBitmap(ActivityTracker.getApplication(), ChannelConfig.getChannelConfig().getRightFlowImageUrl(), flowSizePx, flowSizePx, ResourceUtils.getDrawableId("ml_flow_right_default"));
                        }
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked on the UI thread just before showing, because the top
                                // activity may have changed while the images loaded.
                                if (!(ActivityTracker.getTopActivity() instanceof AtyBaseWithNoFlow)) {
                                    try {
                                        // If a button is already on screen, it keeps its old
                                        // images and is only shown again.
                                        FlowView.getInstanceWithBitmaps(ActivityTracker.getCurrentActivity(), flow, left, right).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while loading ends the thread quietly and leaves the button
                        // as it was.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public void hideFlowView(Activity activity) {
        // On the main thread the caller's activity is used; from other threads the call is posted
        // and uses the current activity instead. If no added button exists, getInstance first
        // builds and adds one, which destroy then removes at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                FlowView.getInstance(activity).destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FlowView.getInstance(ActivityTracker.getCurrentActivity()).destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static Bitmap decodeScaledBitmap(int maxWidth, int maxHeight, Integer drawableId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image bounds, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ResourceUtils.getResources(null), drawableId, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        // inSampleSize is the larger ratio, truncated: a 200x200 image with a 76x76 limit gives
        // 2.63, so 2, which decodes at 100x100, still above the limit. The decoder also rounds the
        // sample size down to a power of two, and images within the limit keep full size.
        if (outWidth > maxWidth || outHeight > maxHeight) {
            float tw = outWidth * 1.0f / maxWidth;
            float th = outHeight * 1.0f / maxHeight;
            float scale = Math.max(tw, th);
            options.inSampleSize = (int) scale;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(ResourceUtils.getResources(null), drawableId, options);
    }
}
