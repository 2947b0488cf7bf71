/*
 * Binds the gift panel: inflate builds dialog7, and bind requires seven views in a fixed order,
 * naming the first absent one. The constructor stores each view under its role name and again
 * under the names the panel's callbacks use. As a result, tv1 alone is reachable as countView,
 * tvCount and countText, and tv3 to tv5 each appear under three fields.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.chat.R;

/**
 * The gift panel (dialog7): the coin balance (tv1) with the recharge label (tv2), the gift grid
 * (list1), the three quick-count tabs (tv3 to tv5) and the send button (tv6).
 */
public final class GiftPanelBinding {
  public final LinearLayout root;
  public final RecyclerView list;
  public final TextView countView;
  public final TextView rechargeText;
  public final TextView firstTab;
  public final TextView secondTab;
  public final TextView thirdTab;
  public final TextView sendButton;
  // the names the panel's callbacks read for the grid, the balance and the tabs
  public final RecyclerView rvItems;
  public final TextView tvCount;
  public final TextView countText;
  public final TextView searchInput;
  public final TextView option1;
  public final TextView option2;
  public final TextView optionGroup;
  public final TextView firstOption;
  public final TextView secondOption;

  /**
   * Parameter order follows the layout ids, not the field order: tv1, tv2, list1, then tv3 to tv6,
   * matching the order in which bind finds them.
   */
  public GiftPanelBinding(LinearLayout root, TextView tv1, TextView tv2, RecyclerView list1, TextView tv3, TextView tv4, TextView tv5, TextView tv6) {
    this.root = root;
    this.countView = tv1;
    this.rechargeText = tv2;
    this.list = list1;
    this.firstTab = tv3;
    this.secondTab = tv4;
    this.thirdTab = tv5;
    this.sendButton = tv6;
    this.rvItems = list1;
    this.tvCount = tv1;
    this.countText = tv1;
    this.searchInput = tv3;
    this.option1 = tv4;
    this.option2 = tv5;
    this.optionGroup = tv3;
    this.firstOption = tv4;
    this.secondOption = tv5;
  }

  /**
   * Requires tv1, tv2, list1 and tv3 to tv6, and throws naming the first absent id.
   */
  public static GiftPanelBinding bind(View rootView) {
    // id is reassigned before each lookup, so if tv1 to list1 exist but tv3 does not, the
    // exception names R.id.tv3.
    int id = R.id.tv1;
    TextView tv1 = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (tv1 != null) {
      id = R.id.tv2;
      TextView tv2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv2 != null) {
        id = R.id.list1;
        RecyclerView list1 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (list1 != null) {
          id = R.id.tv3;
          TextView tv3 = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (tv3 != null) {
            id = R.id.tv4;
            TextView tv4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv4 != null) {
              id = R.id.tv5;
              TextView tv5 = (TextView) ViewBindings.findChildViewById(rootView, id);
              if (tv5 != null) {
                id = R.id.tv6;
                TextView tv6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tv6 != null) {
                  // rootView must be a LinearLayout, or the cast throws ClassCastException rather
                  // than NullPointerException.
                  return new GiftPanelBinding((LinearLayout) rootView, tv1, tv2, list1, tv3, tv4, tv5, tv6);
                }
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static GiftPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand only when attachToParent is true, which then
    // needs a non-null parent; the result always goes through bind.
    View view = inflater.inflate(R.layout.dialog7, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
