package app.bindings;

import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/** One video of the host page's video grid (item7): the cover (iv1) in card1, and ll1. */
public final class ListItemBinding {
  public final ConstraintLayout root;
  public final CardView card1;
  public final SimpleDraweeView iv1;
  public final LinearLayout ll1;

  // variant is not stored
  public ListItemBinding(ConstraintLayout root, CardView card1, SimpleDraweeView iv1, LinearLayout ll1, int variant) {
    this.root = root;
    this.card1 = card1;
    this.iv1 = iv1;
    this.ll1 = ll1;
  }
}
