/*
 * Binds a layout whose only required child is a text view, throwing with that view's name when it
 * is absent.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.chat.R;

public final class SingleTextBinding {
  public final RelativeLayout root;
  public final TextView title;

  // variant is not stored
  public SingleTextBinding(RelativeLayout root, TextView title, int variant) {
    this.root = root;
    this.title = title;
  }

  public static SingleTextBinding bind(View rootView) {
    TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv2);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv2);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast is unchecked, so a root of another type throws ClassCastException instead of
    // the missing-view error.
    return new SingleTextBinding((RelativeLayout) rootView, title, 0);
  }
}
