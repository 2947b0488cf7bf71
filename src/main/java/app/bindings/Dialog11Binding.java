/*
 * Inflates dialog11 without a parent and gathers its avatar, name and message views into one
 * holder; a caller gets all three or an exception naming the first absent view.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.chat.R;

/** Binding of dialog11, the message popup of an invite: avatar (iv1), name (tv1), message (tv2). */
public final class Dialog11Binding {
  public final RelativeLayout root;
  public final SimpleDraweeView iv1;
  public final TextView nameText;
  public final TextView contentText;

  public Dialog11Binding(RelativeLayout root, SimpleDraweeView iv1, TextView nameText,
      TextView contentText) {
    this.root = root;
    this.iv1 = iv1;
    this.nameText = nameText;
    this.contentText = contentText;
  }

  public static Dialog11Binding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog11, null, false);
    // id tracks the view being looked up, so on failure it names that view: if iv1 is found but
    // tv1 is not, id is R.id.tv1 when the message is built.
    int id = R.id.iv1;
    SimpleDraweeView iv1 = ViewBindings.findChildViewById(root, R.id.iv1);
    if (iv1 != null) {
      id = R.id.tv1;
      TextView nameText = ViewBindings.findChildViewById(root, R.id.tv1);
      if (nameText != null) {
        id = R.id.tv2;
        TextView contentText = ViewBindings.findChildViewById(root, R.id.tv2);
        if (contentText != null) {
          // The root is cast to RelativeLayout, so a dialog11 with any other root type throws
          // ClassCastException here.
          return new Dialog11Binding((RelativeLayout) root, iv1, nameText, contentText);
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
