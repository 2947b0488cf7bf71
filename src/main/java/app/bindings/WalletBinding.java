/*
 * Groups the views of the coin wallet page in one immutable holder filled by its constructor. No
 * lookup happens here: the caller passes each view, and the constructor stores it as given, null
 * included.
 */
package app.bindings;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views of the coin wallet page (fragment_13), as WalletFragment finds them.
 */
public final class WalletBinding {
    public final RelativeLayout rootLayout;
    public final ImageView fl11iv1;
    public final ImageView iv1;
    public final RecyclerView list1;
    public final ProgressBar pb;
    public final RelativeLayout rl1;
    public final ImageView rl1iv1;
    public final TextView rl1tv1;
    public final RelativeLayout rl2;
    public final SimpleDraweeView rl2iv1;
    public final TextView rl2tv1;
    public final TextView tv1;
    // The balance, the goods list and the progress bar under the names other classes read.
    public final TextView countText;
    public final RecyclerView list;
    public final ProgressBar pbLoading;

    /**
     * Argument order must match the field list, since neighbouring parameters share types; for
     * example rl1 and rl2 are both RelativeLayout, so swapping them would still compile.
     */
    public WalletBinding(RelativeLayout rootLayout, ImageView fl11iv1, ImageView iv1, RecyclerView list1,
            ProgressBar pb, RelativeLayout rl1, ImageView rl1iv1, TextView rl1tv1, RelativeLayout rl2,
            SimpleDraweeView rl2iv1, TextView rl2tv1, TextView tv1) {
        this.rootLayout = rootLayout;
        this.fl11iv1 = fl11iv1;
        this.iv1 = iv1;
        this.list1 = list1;
        this.pb = pb;
        this.rl1 = rl1;
        this.rl1iv1 = rl1iv1;
        this.rl1tv1 = rl1tv1;
        this.rl2 = rl2;
        this.rl2iv1 = rl2iv1;
        this.rl2tv1 = rl2tv1;
        this.tv1 = tv1;
        // countText, list and pbLoading reuse the objects just stored in tv1, list1 and pb, so
        // each pair is one view under two names; updating the balance through countText changes
        // tv1.
        this.countText = tv1;
        this.list = list1;
        this.pbLoading = pb;
    }
}
