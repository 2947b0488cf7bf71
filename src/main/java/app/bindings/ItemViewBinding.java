package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Binding of item1 (one tab of MainActivity's strip), built by hand by IconTabAdapter: the icon
 * (iv1) and the badge (tv1).
 */
public final class ItemViewBinding {
    public final RelativeLayout rootView;
    public final View secondView;
    public final View thirdView;

    public ItemViewBinding(RelativeLayout rootView, int type, View icon, View badge) {
        this.rootView = rootView;
        this.secondView = icon;
        this.thirdView = badge;
    }
}
