/*
 * Holds the views of one item17 page and builds them from a fresh inflation or from an inflated
 * root. inflate inflates without attaching, adds the root to parent only on request, and passes it
 * to bind. bind resolves the seven children one after another and wraps them with the root, so a
 * holder returned by bind never holds a null view.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.chat.R;

/**
 * item17: one page of the home video list: the host's cover (iv2), the live video card (card1
 * holding fl3), avatar (iv1) and name (tv1), and the chat (iv3) and call (iv4) buttons.
 */
public final class LiveItemBinding {
    public final RelativeLayout root;
    public final CardView card1;
    public final FrameLayout fl3;
    public final SimpleDraweeView iv1;
    public final SimpleDraweeView iv2;
    public final ImageView iv3;
    public final ImageView iv4;
    public final TextView tv1;

    public LiveItemBinding(RelativeLayout root, CardView card1, FrameLayout fl3, SimpleDraweeView iv1, SimpleDraweeView iv2, ImageView iv3, ImageView iv4, TextView tv1) {
        this.root = root;
        this.card1 = card1;
        this.fl3 = fl3;
        this.iv1 = iv1;
        this.iv2 = iv2;
        this.iv3 = iv3;
        this.iv4 = iv4;
        this.tv1 = tv1;
    }

    public static LiveItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passing false keeps the returned view the item's own root rather than parent, while
        // parent still provides the layout params; attaching is then done by hand.
        View view = inflater.inflate(R.layout.item17, parent, false);
        if (attach) {
            // parent must be non-null when attach is true.
            parent.addView(view);
        }
        return bind(view);
    }

    /** Looks up card1, fl3, iv1, iv2, iv3, iv4 and tv1; the exception names the first one missing. */
    public static LiveItemBinding bind(View view) {
        int id = R.id.card1;
        // findChildViewById searches the children of view and their descendants but not view
        // itself, so nested views such as fl3 inside card1 are found without spelling out the
        // nesting.
        CardView card1 = (CardView) ViewBindings.findChildViewById(view, id);
        if (card1 != null) {
            id = R.id.fl3;
            FrameLayout fl3 = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (fl3 != null) {
                id = R.id.iv1;
                SimpleDraweeView iv1 = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
                if (iv1 != null) {
                    id = R.id.iv2;
                    SimpleDraweeView iv2 = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
                    if (iv2 != null) {
                        id = R.id.iv3;
                        ImageView iv3 = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (iv3 != null) {
                            id = R.id.iv4;
                            ImageView iv4 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (iv4 != null) {
                                id = R.id.tv1;
                                TextView tv1 = (TextView) ViewBindings.findChildViewById(view, id);
                                if (tv1 != null) {
                                    // The root is cast, so bind accepts only a RelativeLayout
                                    // root; any other type fails with ClassCastException, and only
                                    // after all lookups have succeeded.
                                    return new LiveItemBinding((RelativeLayout) view, card1, fl3, iv1, iv2, iv3, iv4, tv1);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is still the one whose lookup failed; getResourceName turns it into the
        // package:type/entry form used in the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
