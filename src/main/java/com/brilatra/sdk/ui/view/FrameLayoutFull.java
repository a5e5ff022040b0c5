/*
 * Lays out like a FrameLayout, but while it has any child its height is forced to the full size
 * its parent offers; with no children it asks for a height of at most zero.
 */
package com.brilatra.sdk.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameLayoutFull extends FrameLayout {

    public FrameLayoutFull(@NonNull Context context) {
        super(context);
    }

    public FrameLayoutFull(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutFull(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With children the given height is forced exactly; without children the layout collapses
        super.onMeasure(widthMeasureSpec, getChildCount() > 0 ?
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY) :
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST));
    }

}
