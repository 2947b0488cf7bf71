/*
 * Provides a horizontal LinearLayoutManager whose smooth scrolls bring the target item to the
 * center of the RecyclerView instead of just into view. smoothScrollToPosition hands each request
 * to a new CenterSmoothScroller. That scroller sets the pace in calculateSpeedPerPixel and the
 * final offset in calculateDtToFit.
 */
package com.live.chat.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {
    public CenterLinearLayoutManager(Context context) {
        // Left-to-right order with no reversal; the attribute constructor below takes its
        // orientation from XML instead.
        super(context, HORIZONTAL, false);
    }

    // Smoothly scrolls so that the item at the given position ends up centered
    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller only knows the target position; once the target view is laid out,
        // LinearSmoothScroller asks calculateDtToFit how far to move it.
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static final class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * The result is milliseconds per pixel, which works out to 100 ms per inch on any screen.
         * Example: at 480 dpi each pixel takes about 0.21 ms, so 1000 px takes roughly 208 ms.
         */
        @Override
        public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 固定速度值，可根据需要调整
            return 100f / displayMetrics.densityDpi;
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // 计算目标项中心到RecyclerView中心的位置差
            int viewCenter = viewStart + (viewEnd - viewStart) / 2;
            // snapPreference is ignored, so every scroll centers the view. Example: a view
            // spanning 100 to 300 in a box from 0 to 1000 has center 200 against 500, so dt is 300
            // and the view shifts 300 px forward.
            int boxCenter = boxStart + (boxEnd - boxStart) / 2;
            return boxCenter - viewCenter;
        }
    }
}
