/*
 * Inflates a dialog layout holding a list and a text view and binds both, failing with the name of
 * the first absent child. The title is exposed again as submit.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.chat.R;

public final class Dialog3Binding {
  public final RelativeLayout root;
  public final RecyclerView list;
  public final TextView title;
  // the name the chat's report sheet reads for the same title, which submits the reason
  public final TextView submit;

  public Dialog3Binding(RelativeLayout root, RecyclerView list, TextView title) {
    this.root = root;
    this.list = list;
    this.title = title;
    this.submit = title;
  }

  public static Dialog3Binding inflate(LayoutInflater inflater) {
    // No parent is passed, so the layout is inflated detached and the caller must place root
    // itself.
    View root = inflater.inflate(R.layout.dialog3, null, false);
    int id = R.id.list1;
    RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(root, R.id.list1);
    if (list != null) {
      id = R.id.tv1;
      TextView title = (TextView) ViewBindings.findChildViewById(root, R.id.tv1);
      if (title != null) {
        // A root that is not a RelativeLayout throws ClassCastException here.
        return new Dialog3Binding((RelativeLayout) root, list, title);
      }
    }

    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
