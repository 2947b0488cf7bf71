package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.chat.R;

/**
 * The chat's gift banner row (item22): sender avatar (iv1), title (tv1), subtitle (tv2), gift
 * icon (iv2) and the count digits (ll1).
 */
public final class Item22Binding {
  public final LinearLayout containerLayout;
  public final SimpleDraweeView firstImageView;
  public final TextView titleText;
  public final TextView subtitleText;
  public final SimpleDraweeView secondImageView;
  public final LinearLayout countLayout;

  public Item22Binding(LinearLayout root, SimpleDraweeView iv1, TextView tv1, TextView tv2, SimpleDraweeView iv2, LinearLayout ll1) {
    this.containerLayout = root;
    this.firstImageView = iv1;
    this.titleText = tv1;
    this.subtitleText = tv2;
    this.secondImageView = iv2;
    this.countLayout = ll1;
  }

  /**
   * Requires iv1, tv1, tv2, iv2 and ll1 under a LinearLayout root, and throws naming the first
   * absent id.
   */
  public static Item22Binding bind(View rootView) {
    int id = R.id.iv1;
    SimpleDraweeView iv1 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
    if (iv1 != null) {
      id = R.id.tv1;
      TextView tv1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv1 != null) {
        id = R.id.tv2;
        TextView tv2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tv2 != null) {
          id = R.id.iv2;
          SimpleDraweeView iv2 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
          if (iv2 != null) {
            id = R.id.ll1;
            LinearLayout ll1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (ll1 != null) {
              return new Item22Binding((LinearLayout) rootView, iv1, tv1, tv2, iv2, ll1);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
