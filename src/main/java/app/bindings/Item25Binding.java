/*
 * Inflates or binds one dot of the VIP title indicator, whose single required view is iv1.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.live.chat.R;

/**
 * A dot of the VIP page's title indicator (item25).
 */
public final class Item25Binding {
    public final RelativeLayout root;
    public final ImageView iv1;

    public Item25Binding(RelativeLayout root, ImageView iv1) {
        this.root = root;
        this.iv1 = iv1;
    }

    public static Item25Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent only supplies layout parameters; the add below
        // happens only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.item25, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static Item25Binding bind(View view) {
        ImageView iv1 = ViewBindings.findChildViewById(view, R.id.iv1);
        if (iv1 == null) {
            // With a single required view, the id is named directly, with no tracked variable.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv1)));
        }
        return new Item25Binding((RelativeLayout) view, iv1);
    }
}
