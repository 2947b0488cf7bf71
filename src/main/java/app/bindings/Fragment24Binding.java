/*
 * Binds the VIP page layout: inflate builds the view tree, and bind requires the back icon, three
 * lists, the progress bar and two texts, throwing with the first absent id. The constructor stores
 * each view under its layout name and again under one or more other names. The same RecyclerView
 * or TextView can therefore be reached through several fields, and a change made through one is
 * seen through all of them.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.live.chat.R;

/**
 * Views of the VIP page (fragment_24): title cards (list1), their dots (list2), the goods (list3),
 * the buy button (tv1), the price tip (tv2), back (iv1) and the progress bar.
 */
public final class Fragment24Binding {
    public final RelativeLayout root;
    public final ImageView iv1;
    public final RecyclerView list1;
    public final RecyclerView list2;
    public final RecyclerView list3;
    public final ProgressBar pb;
    /** pb as the VIP buy click (app.listener.ActionClickListener kind 9) reads it. */
    public final ProgressBar loadingBar;
    public final TextView tv1;
    public final TextView tv2;
    // The same views under the names the VIP page's helpers read.
    public final RecyclerView titleList;
    public final RecyclerView tabs;
    public final RecyclerView tabItems;
    public final RecyclerView recycler;
    public final RecyclerView goodsList;
    public final RecyclerView recyclerView;
    public final TextView payButton;
    public final TextView priceText;
    public final TextView tipText;

    public Fragment24Binding(RelativeLayout root, ImageView iv1, RecyclerView list1, RecyclerView list2,
            RecyclerView list3, ProgressBar pb, TextView tv1, TextView tv2) {
        this.root = root;
        this.iv1 = iv1;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.pb = pb;
        this.loadingBar = pb;
        this.tv1 = tv1;
        this.tv2 = tv2;
        // list1 is reachable as titleList and tabs, list2 as tabItems and recycler, and list3 as
        // goodsList and recyclerView.
        this.titleList = list1;
        this.tabs = list1;
        this.tabItems = list2;
        this.recycler = list2;
        this.goodsList = list3;
        this.recyclerView = list3;
        // tv1 backs both payButton and priceText, while tv2 is reachable only as tv2 and tipText.
        this.payButton = tv1;
        this.priceText = tv1;
        this.tipText = tv2;
    }

    public static Fragment24Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false and added by hand below, so parent only supplies layout
        // parameters; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_24, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in layout order and stop at the first miss; id is reassigned before each, so the
     * message names R.id.list2 when iv1 and list1 exist but list2 does not.
     */
    public static Fragment24Binding bind(View view) {
        int id = R.id.iv1;
        ImageView iv1 = ViewBindings.findChildViewById(view, id);
        if (iv1 != null) {
            id = R.id.list1;
            RecyclerView list1 = ViewBindings.findChildViewById(view, id);
            if (list1 != null) {
                id = R.id.list2;
                RecyclerView list2 = ViewBindings.findChildViewById(view, id);
                if (list2 != null) {
                    id = R.id.list3;
                    RecyclerView list3 = ViewBindings.findChildViewById(view, id);
                    if (list3 != null) {
                        id = R.id.pb;
                        ProgressBar pb = ViewBindings.findChildViewById(view, id);
                        if (pb != null) {
                            id = R.id.tv1;
                            TextView tv1 = ViewBindings.findChildViewById(view, id);
                            if (tv1 != null) {
                                id = R.id.tv2;
                                TextView tv2 = ViewBindings.findChildViewById(view, id);
                                if (tv2 != null) {
                                    // view must be a RelativeLayout, or the cast throws.
                                    return new Fragment24Binding((RelativeLayout) view, iv1, list1, list2, list3, pb, tv1, tv2);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
