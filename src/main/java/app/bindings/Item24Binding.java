/*
 * Inflates or binds one VIP title card, requiring its icon, title and subtitle and throwing with
 * the first absent id; inflate only creates the view and leaves every check to bind.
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
 * A VIP page title card (item24): icon, title and subtitle.
 */
public final class Item24Binding {
    public final RelativeLayout root;
    public final ImageView iv1;
    public final TextView tv1;
    public final TextView tv2;

    public Item24Binding(RelativeLayout root, ImageView iv1, TextView tv1, TextView tv2) {
        this.root = root;
        this.iv1 = iv1;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }

    public static Item24Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent lends layout parameters and is changed only through addView, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item24, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static Item24Binding bind(View view) {
        // Checks go iv1, tv1, tv2; if only tv2 is absent, id is R.id.tv2 when the message is
        // built.
        int id = R.id.iv1;
        ImageView iv1 = ViewBindings.findChildViewById(view, id);
        if (iv1 != null) {
            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(view, id);
            if (tv1 != null) {
                id = R.id.tv2;
                TextView tv2 = ViewBindings.findChildViewById(view, id);
                if (tv2 != null) {
                    // view must be a RelativeLayout, or the cast throws.
                    return new Item24Binding((RelativeLayout) view, iv1, tv1, tv2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
