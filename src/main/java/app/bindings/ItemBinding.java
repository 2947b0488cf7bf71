package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * item9: one user row of the user list (screen 107): avatar, name and the action label (tv2).
 */
public final class ItemBinding {
    public final RelativeLayout rootView;
    public final CardView card;
    public final View image;
    public final View title;
    public final TextView action;

    public ItemBinding(RelativeLayout root, CardView card1, SimpleDraweeView iv1, TextView tv1, TextView tv2) {
        this.rootView = root;
        this.card = card1;
        this.image = iv1;
        this.title = tv1;
        this.action = tv2;
    }
}
