/*
 * A LinearLayout whose height is always measured as exactly the size carried in its parent's
 * height spec, whatever the spec's mode or the children's needs.
 */
package com.brilatra.sdk.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutFull extends LinearLayout {

    public LinearLayoutFull(Context context) {
        super(context);
    }

    public LinearLayoutFull(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutFull(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is discarded. For example, wrap_content under AT_MOST 500 still measures 500,
        // and an UNSPECIFIED spec of size 0 yields zero height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }
}
