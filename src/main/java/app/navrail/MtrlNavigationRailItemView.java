package app.navrail;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

/**
 * Overrides {@link NavigationBarItemView} to provide different appearance and behavior.
 */
public final class MtrlNavigationRailItemView extends NavigationBarItemView {
    public MtrlNavigationRailItemView(Context context) {
        super(context);
    }

    /**
     * Rail items inflate this layout in place of the bar item layout.
     */
    @Override
    public final int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override
    public final int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    /*
     * With an unspecified height, the item is made at least as tall as the size it was offered.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first so its measured height can be compared below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // For example, an offered size of 80 with content needing 56 gives 80. The width and
            // its state bits are kept as measured.
            setMeasuredDimension(getMeasuredWidthAndState(), Math.max(getMeasuredHeight(), size));
        }
    }
}
