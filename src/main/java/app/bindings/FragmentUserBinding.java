package app.bindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views of fragment_11 (the Me tab): iv0 avatar, tv1 name (also nameView), tv3 membership label
 * (memberView), iv1 edit profile, iv4 settings, iv5 balance, ll1 VIP entry, ll2 wallet entry.
 */
public final class FragmentUserBinding {
    public final RelativeLayout root;
    public final SimpleDraweeView iv0;
    public final ImageView iv1;
    public final ImageView iv4;
    public final ImageView iv5;
    public final LinearLayout ll1;
    public final LinearLayout ll2;
    public final TextView tv1;
    public final TextView tv3;
    public final TextView nameView;
    public final TextView memberView;

    public FragmentUserBinding(RelativeLayout root, SimpleDraweeView iv0, ImageView iv1, ImageView iv4, ImageView iv5, LinearLayout ll1, LinearLayout ll2, TextView tv1, TextView tv3) {
        this.root = root;
        this.iv0 = iv0;
        this.iv1 = iv1;
        this.iv4 = iv4;
        this.iv5 = iv5;
        this.ll1 = ll1;
        this.ll2 = ll2;
        this.tv1 = tv1;
        this.tv3 = tv3;
        this.nameView = tv1;
        this.memberView = tv3;
    }
}
