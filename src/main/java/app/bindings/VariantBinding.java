/*
 * Holds four child views under positional names whose meaning depends on which factory built the
 * binding, plus a second set of names that alias some of them. inflate loads dialog2 and fills the
 * four slots with text views tv1 to tv4 through the six-argument constructor. bind reads an
 * existing view and fills the slots with the card, the image and two texts through the
 * five-argument constructor, which also sets tv1, iv1 and contentText. Both factories throw an
 * exception naming the first id they cannot find.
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

/**
 * The view fields change meaning with variant: 0 from inflate, 1 from the fragment_17 constructor,
 * 2 from bind.
 */
public final class VariantBinding {
    public final RelativeLayout root;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;
    /**
     * Not final, so it can change after construction; getRoot returns the same root whatever its
     * value.
     */
    public int variant;
    // the names the callers read: DirectoryFragment (fragment_17) first/second/fourth, the chat row
    // (item14) tv1/iv1/contentText
    public final View first;
    public final View second;
    public final View fourth;
    public final TextView tv1;
    public final SimpleDraweeView iv1;
    public final TextView contentText;

    /**
     * With this constructor tv1, iv1 and contentText stay null, so callers may read them only on a
     * binding made by bind.
     */
    public VariantBinding(RelativeLayout root, View ll1, View tv2, View tv3, View tv4, int v) {
        this.variant = v;
        this.root = root;
        this.firstView = ll1;
        this.secondView = tv2;
        this.thirdView = tv3;
        this.fourthView = tv4;
        this.first = ll1;
        this.second = tv2;
        this.fourth = tv4;
        this.tv1 = null;
        this.iv1 = null;
        this.contentText = null;
    }

    public static VariantBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.card1;
            CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
            if (cardView != null) {
                id = R.id.iv1;
                SimpleDraweeView imageView = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.ll1;
                    // ll1 must be present, but it is not kept in any field.
                    if ((LinearLayout) ViewBindings.findChildViewById(view, id) != null) {
                        id = R.id.tv1;
                        TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (firstText != null) {
                            id = R.id.tv2;
                            TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (secondText != null) {
                                // Five arguments select the constructor that sets variant to 2, so
                                // every bind result reports variant 2.
                                return new VariantBinding((RelativeLayout) view, cardView, imageView, firstText, secondText);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static VariantBinding inflate(LayoutInflater inflater) {
        // Here tv1, tv2, tv3 and tv4 become firstView, secondView, thirdView and fourthView, and
        // first, second and fourth alias the first, second and fourth of them.
        View view = inflater.inflate(R.layout.dialog2, null, false);
        int id;
        missingId:
        {
            id = R.id.ll1;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) != null) {
                id = R.id.tv1;
                TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
                if (firstText != null) {
                    id = R.id.tv2;
                    TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (secondText != null) {
                        id = R.id.tv3;
                        TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (thirdText != null) {
                            id = R.id.tv4;
                            TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (fourthText != null) {
                                // variant is 0 for every inflate result.
                                return new VariantBinding((RelativeLayout) view, firstText, secondText, thirdText, fourthText, 0);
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
     * Every branch returns the same field, so variant has no effect on the result.
     */
    public final RelativeLayout getRoot() {
        switch (variant) {
            case 0:
                return (RelativeLayout) this.root;
            case 1:
                return (RelativeLayout) this.root;
            default:
                return (RelativeLayout) this.root;
        }
    }

    /**
     * The slots are filled out of order: card1 goes to thirdView and iv1 to fourthView, while tv1
     * and tv2 take the first two slots and also fill tv1 and contentText.
     */
    public VariantBinding(RelativeLayout root, CardView card1, SimpleDraweeView iv1, TextView tv1, TextView tv2) {
        this.variant = 2;
        this.root = root;
        this.thirdView = card1;
        this.fourthView = iv1;
        this.firstView = tv1;
        this.secondView = tv2;
        this.first = tv1;
        this.second = tv2;
        this.fourth = iv1;
        this.tv1 = tv1;
        this.iv1 = iv1;
        this.contentText = tv2;
    }
}
