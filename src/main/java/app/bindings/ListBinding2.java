package app.bindings;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** One reason of the report sheet (item8): the check box (cb1) and the reason (tv1). */
public final class ListBinding2 {
  public final RelativeLayout root;
  public final CheckBox cb1;
  public final TextView tv1;

  // variant is not stored
  public ListBinding2(RelativeLayout root, CheckBox cb1, TextView tv1, int variant) {
    this.root = root;
    this.cb1 = cb1;
    this.tv1 = tv1;
  }
}
