package app.bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/** One cell of the host page's gift wall (item6): the gift icon (iv1) and its count (tv1). */
public final class CountItemBinding {
  public final LinearLayout root;
  public final SimpleDraweeView iv1;
  public final TextView tv1;

  // variant is not stored
  public CountItemBinding(LinearLayout root, int variant, SimpleDraweeView iv1, TextView tv1) {
    this.root = root;
    this.iv1 = iv1;
    this.tv1 = tv1;
  }
}
