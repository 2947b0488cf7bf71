package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds two child views under a RelativeLayout root. The variant argument is discarded.
 */
public final class SplitItemBinding {
  public final RelativeLayout root;
  public final View first;
  public final View second;

  // variant is not stored
  public SplitItemBinding(RelativeLayout root, View first, View second, int variant) {
    this.root = root;
    this.first = first;
    this.second = second;
  }
}
