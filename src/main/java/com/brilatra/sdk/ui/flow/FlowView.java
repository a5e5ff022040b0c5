/*
 * Draws a draggable floating button in its own window above the app, kept as one static instance.
 * Touches drag it, and on release it snaps to the nearer side edge. The position goes into a
 * static FlowPosition, so a rebuilt instance appears where the last one stood. A Timer fires every
 * 3 s after a first wait of 6 s and posts message 0 to a main-thread Handler, which dims the
 * button and swaps it once to the side image. Each touch cancels that task, and releasing restarts
 * it. destroy removes the window, stops the timer and clears the static instance, so the next
 * getInstance builds a fresh one.
 */
package com.brilatra.sdk.ui.flow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilatra.sdk.core.VoucherCache;
import com.brilatra.sdk.core.StatusChecker;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.util.Logger;
import com.brilatra.sdk.util.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FlowView implements View.OnClickListener, View.OnTouchListener {
    /**
     * Static, so it survives rebuilding the instance; it is true after a release on the right
     * half, and it picks both the idle image and which gift badge shows.
     */
    private static boolean dockedRight;
    private float mTouchStartX;
    private float mTouchStartY;
    private boolean dragged;
    private LayoutParams layoutParams;
    private WindowManager windowManager;
    private boolean viewAdded = false;
    private RelativeLayout rootView;
    private ImageView flowImage;

    private Timer timer;
    private TimerTask fadeTask;

    /**
     * 悬浮窗  屏幕宽
     */
    private static int screenWidth = -1;
    /**
     * 悬浮窗   屏幕高
     */
    private static int screenHeight = -1;

    private static FlowView instance;//实例化

    /**
     * Shared by all instances; 0,0 means no saved position, so initFlow uses its default place
     * instead.
     */
    private static FlowPosition position = new FlowPosition();

    private Bitmap pressedBitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    /**
     * Set by scheduleFade and cleared by the first fade message, so the side image is set once per
     * schedule while the dimming repeats every period.
     */
    private boolean imageSwapPending;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (imageSwapPending) {
                        imageSwapPending = false;
                        if (dockedRight) {
                            flowImage.setImageBitmap(leftBitmap);
                        } else {
                            flowImage.setImageBitmap(rightBitmap);
                        }
                    }
                    // Each message dims the button to 70% opacity and saves the current
                    // coordinates to the shared position.
                    layoutParams.alpha = 0.7F;
                    windowManager.updateViewLayout(rootView, layoutParams);
                    position.setPosition(layoutParams.x, layoutParams.y);
                    break;
            }
        }
    };


    public FlowView(Activity context) {
        try {
            initFlow(context);
        } catch (Exception e) {
            Logger.d("创建浮窗错误: " + e.getMessage());
            Log.i("FlowView", " " + e.getMessage());
            e.printStackTrace();
        }
    }

    public FlowView(Activity context, Bitmap pressedBitmap, Bitmap leftBitmap, Bitmap rightBitmap) {
        this.pressedBitmap = pressedBitmap;
        this.leftBitmap = leftBitmap;
        this.rightBitmap = rightBitmap;
        try {
            initFlow(context);
        } catch (Exception e) {
            Logger.d("创建浮窗错误: " + e.getMessage());
            Log.i("FlowView", " " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static FlowView getInstance(Activity activity) {
        // A new view is built only when none exists or the last one was never added; otherwise the
        // caller's activity is ignored and the existing window is reused.
        if (instance == null || !instance.viewAdded) {
            instance = new FlowView(activity);
        }
        return instance;
    }

    public static FlowView getInstanceWithBitmaps(Activity activity, Bitmap pressedBitmap, Bitmap leftBitmap, Bitmap rightBitmap) {
        // An existing added instance keeps its old bitmaps; the ones passed here apply only when a
        // new instance is built.
        if (instance == null || !instance.viewAdded) {
            instance = new FlowView(activity, pressedBitmap, leftBitmap, rightBitmap);
        }
        return instance;
    }

    @Override
    public void onClick(View view) {
        AtyUserCenter.start(ActivityTracker.getCurrentActivity());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch event stops the pending fade; ACTION_UP and ACTION_CANCEL start a new one.
        cancelFade();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY give the finger's offset inside the view; subtracting them from
                // raw screen coordinates keeps the same grip point under the finger while
                // dragging.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                dragged = false;
                layoutParams.alpha = 1.0f;
                flowImage.setImageBitmap(pressedBitmap);
                windowManager.updateViewLayout(rootView, layoutParams);
                break;

            case MotionEvent.ACTION_MOVE:
                float mTempMoveX = event.getX();
                float mTempMoveY = event.getY();
                // Moves of 3 px or less still count as a tap; once past that limit the gesture is
                // marked as a drag.
                if (Math.abs(mTouchStartX - mTempMoveX) > 3 || Math.abs(mTouchStartY - mTempMoveY) > 3) {
                    dragged = true;
                    layoutParams.x = (int) (rawX - mTouchStartX);
                    layoutParams.y = (int) (rawY - mTouchStartY);
                    windowManager.updateViewLayout(rootView, layoutParams);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Snaps to the nearer edge by comparing the left edge with half the screen width:
                // on a 1080 px wide screen, x=600 goes to 1080 and docks right, while x=400 goes
                // to 0.
                if (layoutParams.x >= screenWidth / 2) {
                    layoutParams.x = screenWidth;
                    dockedRight = true;
                } else if (layoutParams.x < screenWidth / 2) {
                    dockedRight = false;
                    layoutParams.x = 0;
                }
                windowManager.updateViewLayout(rootView, layoutParams);
                position.setPosition(layoutParams.x, layoutParams.y);
                mTouchStartY = mTouchStartX = 0;
                scheduleFade();
                break;
            default:
                break;
        }
        // Returning true after a drag consumes the gesture, so the click listener does not open
        // the user center; a tap returns false and the click goes through.
        return dragged;
    }

    private void initFlow(Activity activity) {
        screenWidth = DisplayUtil.getScreenSize(activity).x;
        screenHeight = DisplayUtil.getScreenSize(activity).y;
        layoutParams = new LayoutParams();

        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Log.i("FlowView", "mWindowManager--->" + windowManager);

        // From O on, apps must use TYPE_APPLICATION_OVERLAY for such windows; from KitKat up to
        // below N_MR1 the toast type is used, and other levels fall back to TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            layoutParams.type = LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and the keyboard stay with the app's own windows underneath.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.x = 0;

        int flowMarginPx = DisplayUtil.dpToPx(40);
        // The default start is the left edge, 40 dp above the vertical middle: a 1920 px tall
        // screen at density 3 gives 960 − 120 = 840.
        layoutParams.y = screenHeight / 2 - flowMarginPx;

        // A saved position of exactly 0,0 counts as unset and is replaced by the default, so a
        // button released at the top-left corner comes back at the middle left.
        if (position.getY() == 0 && position.getX() == 0) {
            position.setPosition(layoutParams.x, layoutParams.y);
        } else {
            layoutParams.x = position.getX();
            layoutParams.y = position.getY();
        }

        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutIdIn(activity, "ml_flowview"), null);

        // viewAdded is false on every new instance, so each construction adds a window;
        // getInstance relies on this flag to decide whether to rebuild.
        if (!viewAdded) {
            windowManager.addView(rootView, layoutParams);
            viewAdded = true;
        }

        flowImage = (ImageView) rootView.findViewById(ResourceUtils.getIdId("flow_image"));

        // Starts with the pressed image at full opacity until the first fade message swaps it.
        flowImage.setImageBitmap(pressedBitmap);

        flowImage.setOnClickListener(this);
        flowImage.setOnTouchListener(this);

        timer = new Timer();

        scheduleFade();
    }

    private void updateGiftFlags() {
        if (instance != null) {
            // The non-short-circuit OR evaluates both checks every time; a badge shows when either
            // one is true.
            boolean flag = StatusChecker.isFlagged() | VoucherCache.canUse();
            ImageView leftTopImageView = (ImageView) rootView.findViewById(ResourceUtils.getIdId("iv_giftFlag_leftTop"));
            ImageView rightTopImageView = (ImageView) rootView.findViewById(ResourceUtils.getIdId("iv_giftFlag_rightTop"));
            if (flag) {
                // The badge goes on the inner top corner: docked right shows the left-top badge,
                // docked left shows the right-top one.
                leftTopImageView.setVisibility(dockedRight ? View.VISIBLE : View.GONE);
                rightTopImageView.setVisibility(dockedRight ? View.GONE : View.VISIBLE);
            } else {
                leftTopImageView.setVisibility(View.GONE);
                rightTopImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs rootView from initFlow; a constructor that caught an init error leaves it null.
     */
    public void show() {
        scheduleFade();
        rootView.setVisibility(View.VISIBLE);
        updateGiftFlags();
    }

    private void removeFromWindow() {
        // Checks the static instance, so only the first call removes the window; later calls do
        // nothing.
        if (instance != null) {
            windowManager.removeView(rootView);
            instance = null;
        }
    }


    private void scheduleFade() {
        imageSwapPending = true;

        if (fadeTask != null) {
            try {
                fadeTask.cancel();
                fadeTask = null;
            } catch (Exception ignored) {
            }
        }
        fadeTask = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        // First run after 6000 ms, then every 3000 ms until cancelled.
        int delaySeconds = 6;
        // Scheduling happens only while the timer exists, that is, after initFlow and before
        // destroy.
        if (imageSwapPending && timer != null && fadeTask != null) {
            timer.schedule(fadeTask, 1000L * delaySeconds, 1000L * delaySeconds / 2);
        }
    }

    private void cancelFade() {
        if (fadeTask != null) {
            fadeTask.cancel();
            fadeTask = null;
        }
    }


    /**
     * Removes the window first, then stops fading and the timer thread, then drops queued fade
     * messages so none updates the removed view.
     */
    public void destroy() {
        removeFromWindow();

        cancelFade();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            handler.removeMessages(0);
        } catch (Exception e) {
        }
    }




    /**
     * 悬浮窗的位置
     */
    public static class FlowPosition {
        public int x;
        public int y;

        public void setPosition(int _x, int _y) {
            this.x = _x;
            this.y = _y;
        }


        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
