/*
 * Holds the views of the item26 card and builds them either from a fresh inflation or from an
 * already inflated root. inflate creates the layout, attaches it only on request, then hands the
 * root to bind. bind resolves each required child by id and returns them in one immutable holder,
 * or throws a NullPointerException naming the first missing id.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.live.chat.R;

/**
 * A VIP goods card (item26): duration (tv1, tv2), price (tv3), kind label (tv4), badge (iv1),
 * with rl1 as the card whose background shows the selection.
 */
public final class Item26Binding {
    public final RelativeLayout root;
    public final RelativeLayout rl1;
    public final ImageView iv1;
    public final TextView tv1;
    public final TextView tv2;
    public final TextView tv3;
    public final TextView tv4;

    public Item26Binding(RelativeLayout root, RelativeLayout rl1, ImageView iv1, TextView tv1, TextView tv2,
            TextView tv3, TextView tv4) {
        this.root = root;
        this.rl1 = rl1;
        this.iv1 = iv1;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
    }

    public static Item26Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the card's own root rather than parent,
        // which is what bind expects; parent still supplies the layout params.
        View root = inflater.inflate(R.layout.item26, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static Item26Binding bind(View view) {
        // id always holds the id last looked up, so when a check fails it names that view: if rl1
        // and iv1 resolve but tv1 does not, the message names tv1.
        int id = R.id.rl1;
        RelativeLayout rl1 = ViewBindings.findChildViewById(view, id);
        if (rl1 != null) {
            id = R.id.iv1;
            ImageView iv1 = ViewBindings.findChildViewById(view, id);
            if (iv1 != null) {
                id = R.id.tv1;
                TextView tv1 = ViewBindings.findChildViewById(view, id);
                if (tv1 != null) {
                    id = R.id.tv2;
                    TextView tv2 = ViewBindings.findChildViewById(view, id);
                    if (tv2 != null) {
                        id = R.id.tv3;
                        TextView tv3 = ViewBindings.findChildViewById(view, id);
                        if (tv3 != null) {
                            id = R.id.tv4;
                            TextView tv4 = ViewBindings.findChildViewById(view, id);
                            if (tv4 != null) {
                                // view itself must be a RelativeLayout; any other root type fails
                                // here with ClassCastException.
                                return new Item26Binding((RelativeLayout) view, rl1, iv1, tv1, tv2, tv3, tv4);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
