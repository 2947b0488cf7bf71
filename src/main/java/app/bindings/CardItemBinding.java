/*
 * Wraps the views of a card-style item whose root is a RelativeLayout. It is built either from an
 * existing view through bind or from a freshly inflated dialog1 layout through inflate. Both
 * factories look up each required child by id in a fixed order and pass the results to one of two
 * constructors, and the argument order decides which field gets which view. The first id not found
 * becomes an exception naming it, so a caller never receives a binding with a null field.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.live.chat.R;
import com.facebook.drawee.view.SimpleDraweeView;


public final class CardItemBinding {
    public final RelativeLayout rootLayout;
    public final CardView cardView;
    public final SimpleDraweeView imageView;
    public final View extraView;
    public final TextView titleText;
    public final TextView subtitleText;
    // the callers' names for imageView and extraView
    public final SimpleDraweeView iv1;
    public final View listLayout;

    /**
     * Used by inflate: title, subtitle and extra are tv1, tv2 and tv3 in that order, and extra is
     * stored both as extraView and as listLayout.
     */
    public CardItemBinding(RelativeLayout root, CardView card, SimpleDraweeView image, TextView title, TextView subtitle, TextView extra) {
        this.rootLayout = root;
        this.cardView = card;
        this.imageView = image;
        this.extraView = extra;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.iv1 = image;
        this.listLayout = extra;
    }

    public static CardItemBinding bind(View view) {
        int id;
        // id always holds the last id tried. When a lookup returns null, control drops out of this
        // block with the missing id ready for the error message.
        missingId:
        {
            id = R.id.card1;
            CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
            if (cardView != null) {
                id = R.id.iv1;
                SimpleDraweeView imageView = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.ll1;
                    // ll1 is passed in the fourth position, which selects the LinearLayout
                    // constructor below. There tv2 becomes titleText and tv3 becomes subtitleText,
                    // unlike inflate, where tv1 is the title.
                    LinearLayout title = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (title != null) {
                        id = R.id.tv2;
                        TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
                        if (subtitle != null) {
                            id = R.id.tv3;
                            TextView extra = (TextView) ViewBindings.findChildViewById(view, id);
                            if (extra != null) {
                                return new CardItemBinding((RelativeLayout) view, cardView, imageView, title, subtitle, extra);
                            }
                        }
                    }
                }
            }
        }
        // Example: if card1 is present but iv1 is not, id still equals R.id.iv1 here, and the
        // message ends with that id's full package:type/entry resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CardItemBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and without attaching, so the caller must add the returned root
        // to a hierarchy itself.
        View view = inflater.inflate(R.layout.dialog1, null, false);
        int id;
        missingId:
        {
            id = R.id.card1;
            CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
            if (cardView != null) {
                id = R.id.iv1;
                SimpleDraweeView imageView = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.tv1;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = R.id.tv2;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (subtitleText != null) {
                            id = R.id.tv3;
                            TextView extra = (TextView) ViewBindings.findChildViewById(view, id);
                            if (extra != null) {
                                return new CardItemBinding((RelativeLayout) view, cardView, imageView, titleText, subtitleText, extra);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Used by bind: the LinearLayout fills extraView and listLayout, and the two text views become
     * title and subtitle.
     */
    public CardItemBinding(RelativeLayout root, CardView card, SimpleDraweeView image, LinearLayout extra, TextView title, TextView subtitle) {
        this.rootLayout = root;
        this.cardView = card;
        this.imageView = image;
        this.extraView = extra;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.iv1 = image;
        this.listLayout = extra;
    }
}
