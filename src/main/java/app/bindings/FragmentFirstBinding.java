package app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

/**
 * fragment_first: the home tab's three tab labels, its web icon and its pager. The variant is
 * discarded.
 */
public final class FragmentFirstBinding {
    public final RelativeLayout root;
    public final View iv1;
    public final LinearLayout ll;
    public final TextView tv1;
    public final TextView tv2;
    public final TextView tv3;
    public final ViewPager2 vp1;
    // The names the tab clicks read: tv2 is the page 0 tab, tv1 the page 1 tab, tv3 the page 2
    // tab; iv1 is the web icon.
    public final View contentView;
    public final TextView firstTab;
    public final TextView secondTab;
    public final TextView thirdTab;
    public final TextView tabOne;
    public final TextView tabTwo;
    public final TextView tabThree;
    public final ViewPager2 viewPager;
    public final ViewPager2 pager;

    // variant is not stored
    public FragmentFirstBinding(RelativeLayout root, View iv1, LinearLayout ll, TextView tv1, TextView tv2, TextView tv3, ViewPager2 vp1, int variant) {
        this.root = root;
        this.iv1 = iv1;
        this.ll = ll;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.vp1 = vp1;
        this.contentView = iv1;
        this.firstTab = tv2;
        this.secondTab = tv1;
        this.thirdTab = tv3;
        this.tabOne = tv2;
        this.tabTwo = tv1;
        this.tabThree = tv3;
        this.viewPager = vp1;
        this.pager = vp1;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
