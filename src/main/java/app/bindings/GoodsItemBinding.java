/*
 * Holds the views of one pay-channel row; it has no inflate or bind, so a caller must look up and
 * pass all six views itself.
 */
package app.bindings;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A pay-channel row (item10): channel icon (iv3), name (tv1), price (tv3) and the bonus (tv2)
 * in its container (content_fl).
 */
public final class GoodsItemBinding {
    public final RelativeLayout root;
    public final LinearLayout contentBonusContainer;
    public final SimpleDraweeView contentIv;
    public final TextView contentName;
    public final TextView contentBonus;
    public final TextView contentPrice;

    /**
     * Parameters are stored as given, with no lookup or null check.
     */
    public GoodsItemBinding(RelativeLayout root, LinearLayout contentBonusContainer, SimpleDraweeView contentIv,
            TextView contentName, TextView contentBonus, TextView contentPrice) {
        this.root = root;
        this.contentBonusContainer = contentBonusContainer;
        this.contentIv = contentIv;
        this.contentName = contentName;
        this.contentBonus = contentBonus;
        this.contentPrice = contentPrice;
    }
}
