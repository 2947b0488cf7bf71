/*
 * Inflates one gift grid cell and binds its icon, name and price, throwing with the resource name
 * of the first of those three that the layout lacks.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.chat.R;

/** One gift of the gift panel's grid (item18): icon (iv1), name (tv1) and price (tv2). */
public final class GiftCellBinding {
  public final LinearLayout root;
  public final SimpleDraweeView iv1;
  public final TextView tv1;
  public final TextView tv2;

  public GiftCellBinding(LinearLayout root, SimpleDraweeView iv1, TextView tv1, TextView tv2) {
    this.root = root;
    this.iv1 = iv1;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  public static GiftCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so parent supplies layout parameters without being changed; when
    // attachToParent is true, parent must be non-null.
    View rootView = inflater.inflate(R.layout.item18, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // The checks sit inline in inflate, with no separate bind(View) for an already inflated cell;
    // id follows each lookup, so the message names the one that failed.
    int id = R.id.iv1;
    SimpleDraweeView iv1 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
    if (iv1 != null) {
      id = R.id.tv1;
      TextView tv1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tv1 != null) {
        id = R.id.tv2;
        TextView tv2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tv2 != null) {
          return new GiftCellBinding((LinearLayout) rootView, iv1, tv1, tv2);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
