/*
 * Holds a row's icon and three text views supplied by the caller, repeating three of them under
 * the names the chat list's shortcut tabs read.
 */
package app.bindings;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TextItemBinding {
  public final RelativeLayout root;
  public final ImageView icon;
  public final TextView title;
  public final TextView subtitle;
  public final TextView note;
  // the names the chat list's shortcut tabs read (item27)
  public final ImageView iconView;
  public final TextView titleView;
  public final TextView tipView;

  // variant is not stored
  public TextItemBinding(RelativeLayout root, ImageView icon, TextView title, TextView subtitle, TextView note, int variant) {
    this.root = root;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.note = note;
    this.iconView = icon;
    this.titleView = title;
    // tipView aliases subtitle, not note, so note has no tab-facing name.
    this.tipView = subtitle;
  }
}
