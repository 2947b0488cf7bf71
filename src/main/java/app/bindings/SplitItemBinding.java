package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Holds two child views under a RelativeLayout root. The variant argument is discarded.
 */
public final class SplitItemBinding {
  public final RelativeLayout root;
  public final View first;
  public final View second;
  // The same two views under the names their screens read: the follow list (list1, refresh1) and
  // the country row of the pay-channel sheet (countryIcon, countryName).
  public final RecyclerView list1;
  public final SwipeRefreshLayout refresh1;
  public final View countryIcon;
  public final View countryName;

  // variant is not stored
  public SplitItemBinding(RelativeLayout root, View first, View second, int variant) {
    this.root = root;
    this.first = first;
    this.second = second;
    this.list1 = first instanceof RecyclerView ? (RecyclerView) first : null;
    this.refresh1 = second instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) second : null;
    this.countryIcon = first;
    this.countryName = second;
  }
}
