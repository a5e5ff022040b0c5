/*
 * A GridView that measures itself tall enough to show every row at once, so an enclosing scroll
 * container does the scrolling.
 */
package com.brilatra.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScroll extends GridView {


    public GridViewInScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridViewInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScroll(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in 30 bits, so MAX_VALUE >> 2 is the largest size that fits.
        // AT_MOST with it lets the grid report the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
