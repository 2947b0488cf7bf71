/*
 * Binds a pricing panel of three rows, each a RelativeLayout with its own text views, from an
 * already inflated view. bind walks a fixed chain of id lookups and throws an exception naming the
 * first absent id. If all are found, it passes three layouts and nine text views to the
 * constructor. The constructor stores each one twice, under a positional name and under a name for
 * its role in a row, so both sets of fields refer to the same view objects.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.chat.R;


public final class DetailBinding {
    /**
     * The root passed to bind, cast to RelativeLayout; a root of any other class fails the cast
     * before the binding is built.
     */
    public final RelativeLayout rootLayout;
    /**
     * layoutOne to layoutThree come from rl1, rl11 and rl111 and are the same objects as
     * regularLayout, offerLayout and subscriptionLayout.
     */
    public final RelativeLayout layoutOne;
    public final RelativeLayout layoutTwo;
    public final RelativeLayout layoutThree;
    /**
     * firstText to ninthText follow the lookup order tv1, tv11, tv111, tv2, tv21, tv211, tv31,
     * tv41, tv61, not the numbers in the ids; for example, fourthText is tv2.
     */
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    public final TextView sixthText;
    public final TextView seventhText;
    public final TextView eighthText;
    public final TextView ninthText;
    // item4 as WalletFragment reads it: rl1/tv1/tv2 regular row, rl11/tv11/tv21 offer row,
    // rl111/tv111/tv211 subscription row; tv41 original price, tv31 offer tips, tv61 offer badge.
    public final RelativeLayout regularLayout;
    public final RelativeLayout offerLayout;
    public final RelativeLayout subscriptionLayout;
    public final TextView regularGold;
    public final TextView offerGold;
    public final TextView subscriptionGold;
    public final TextView regularPrice;
    public final TextView offerPrice;
    public final TextView subscriptionPrice;
    public final TextView offerTips;
    public final TextView originalPrice;
    public final TextView offerBadge;

    /**
     * Argument order matters: t1 to t9 come gold texts first, then prices, then tips, original
     * price and badge. All are TextViews, so swapping two arguments still compiles and silently
     * swaps their roles.
     */
    public DetailBinding(RelativeLayout root, RelativeLayout rl1, RelativeLayout rl2, RelativeLayout rl3, TextView t1, TextView t2, TextView t3, TextView t4, TextView t5, TextView t6, TextView t7, TextView t8, TextView t9) {
        this.rootLayout = root;
        this.layoutOne = rl1;
        this.layoutTwo = rl2;
        this.layoutThree = rl3;
        this.firstText = t1;
        this.secondText = t2;
        this.thirdText = t3;
        this.fourthText = t4;
        this.fifthText = t5;
        this.sixthText = t6;
        this.seventhText = t7;
        this.eighthText = t8;
        this.ninthText = t9;
        // From here each view is stored a second time under its role name. Changing a positional
        // assignment above without the matching one below would make the two names point at
        // different views.
        this.regularLayout = rl1;
        this.offerLayout = rl2;
        this.subscriptionLayout = rl3;
        this.regularGold = t1;
        this.offerGold = t2;
        this.subscriptionGold = t3;
        this.regularPrice = t4;
        this.offerPrice = t5;
        this.subscriptionPrice = t6;
        this.offerTips = t7;
        this.originalPrice = t8;
        this.offerBadge = t9;
    }

    public static DetailBinding bind(View view) {
        int id;
        // The block label gives the failing path a single exit: any null falls past the return to
        // the error code below.
        missingId:
        {
            // The four image views iv1, iv11, iv111 and iv121 must exist for bind to succeed, but
            // the binding keeps no reference to them.
            id = R.id.iv1;
            if ((ImageView) ViewBindings.findChildViewById(view, id) != null) {
                id = R.id.iv11;
                if ((ImageView) ViewBindings.findChildViewById(view, id) != null) {
                    id = R.id.iv111;
                    if ((ImageView) ViewBindings.findChildViewById(view, id) != null) {
                        id = R.id.iv121;
                        if ((ImageView) ViewBindings.findChildViewById(view, id) != null) {
                            id = R.id.rl1;
                            RelativeLayout rl1 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                            if (rl1 != null) {
                                id = R.id.rl11;
                                RelativeLayout rl2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                if (rl2 != null) {
                                    id = R.id.rl111;
                                    RelativeLayout rl3 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                    if (rl3 != null) {
                                        id = R.id.tv1;
                                        TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (firstText != null) {
                                            id = R.id.tv11;
                                            TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (secondText != null) {
                                                id = R.id.tv111;
                                                TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (thirdText != null) {
                                                    // tv121 is likewise required, yet it is not passed
                                                    // on and appears in no field.
                                                    id = R.id.tv121;
                                                    if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                                                        id = R.id.tv2;
                                                        TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (fourthText != null) {
                                                            id = R.id.tv21;
                                                            TextView fifthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (fifthText != null) {
                                                                id = R.id.tv211;
                                                                TextView sixthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (sixthText != null) {
                                                                    id = R.id.tv31;
                                                                    TextView seventhText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (seventhText != null) {
                                                                        id = R.id.tv41;
                                                                        TextView eighthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (eighthText != null) {
                                                                            id = R.id.tv61;
                                                                            TextView ninthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (ninthText != null) {
                                                                                // Reached only when all seventeen lookups returned a
                                                                                // view.
                                                                                return new DetailBinding((RelativeLayout) view, rl1, rl2, rl3, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eighthText, ninthText);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with every image and layout present but tv11 absent, id is R.id.tv11 here, so
        // the thrown message names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
