package com.dralanex.tabligh.function;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that starts scrolled to its right end.
 */
public class RightAlignedHorizontalScrollView extends HorizontalScrollView {
    private boolean placed;

    public RightAlignedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!placed) {
            placed = true;
            // scrollTo clamps to the child, so this is the right end (no smooth-scroll animation).
            scrollTo(getChildAt(0).getWidth(), 0);
        }
    }
}
