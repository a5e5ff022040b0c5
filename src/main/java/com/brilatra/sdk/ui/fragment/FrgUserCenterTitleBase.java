/*
 * Base for user-center fragments that share a title bar layout. Subclasses call one of the setup
 * methods while building their view to look up the back area, title, back text and back icon, set
 * the title, and optionally wire the back area to goBack. goBack defaults to the activity's back
 * press, and subclasses override it to clean up or navigate within a parent first. The view fields
 * are assigned only in setupTitleBar, so they stay null until a setup method has run.
 */
package com.brilatra.sdk.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.util.ResourceUtils;

public abstract class FrgUserCenterTitleBase extends FrgBase {

    protected TextView titleView;
    protected TextView backTextView;
    protected ImageView backIcon;
    protected View backArea;

    /**
     * With showBackArrow false the icon is hidden and no click listener is attached to the back
     * area here.
     */
    protected void setupTitleBar(View parentView, String title, boolean showBackArrow) {
        backArea = parentView.findViewById(ResourceUtils.getIdId("lyt_backArea"));
        titleView = (TextView) parentView.findViewById(ResourceUtils.getIdId("tv_title"));
        backTextView = (TextView) parentView.findViewById(ResourceUtils.getIdId("tv_backTxt"));
        backIcon = (ImageView) parentView.findViewById(ResourceUtils.getIdId("iv_back"));
        titleView.setText(title);
        if (showBackArrow) {
            backIcon.setVisibility(View.VISIBLE);
            backArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
        } else {
            backIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the title from a string resource key through the application's resources before
     * delegating.
     */
    protected void setupTitleBarWithResKey(View parentView, String titleResKey, boolean showBackArrow) {
        setupTitleBar(parentView,
                ActivityTracker.getApplication().getResources().getString(ResourceUtils.getStringId(titleResKey)),
                showBackArrow);
    }

    /**
     * The back text is shown only together with the back arrow; otherwise its visibility stays as
     * the layout sets it.
     */
    protected void setupTitleBarWithBackText(View parentView, String titleResKey, boolean showBackArrow, String backResKey) {
        setupTitleBar(parentView,
                ActivityTracker.getApplication().getResources().getString(ResourceUtils.getStringId(titleResKey)),
                showBackArrow);
        if (showBackArrow) {
            backTextView.setVisibility(View.VISIBLE);
            backTextView.setText(ResourceUtils.getString(backResKey));
        }
    }

    protected void goBack() {
        activity.onBackPressed();
    }
}
