/*
 * Holds a row's content area, footer, progress bar and two labels as passed in by the caller,
 * repeating the content and both labels under the names the pay-channel sheet reads.
 */
package app.bindings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ProgressItemBinding {
  public final RelativeLayout root;
  public final View content;
  public final View footer;
  public final ProgressBar progress;
  public final TextView title;
  public final TextView subtitle;
  // The pay-channel sheet reads the goods list and its two labels under these names.
  public final View list;
  public final TextView goodsTitle;
  public final TextView goodsSubtitle;

  // variant is not stored
  public ProgressItemBinding(RelativeLayout root, View content, View footer, ProgressBar progress, TextView title, TextView subtitle, int variant) {
    this.root = root;
    this.content = content;
    this.footer = footer;
    this.progress = progress;
    this.title = title;
    this.subtitle = subtitle;
    // footer and progress get no alias, so only content, title and subtitle are reachable by the
    // sheet's names.
    this.list = content;
    this.goodsTitle = title;
    this.goodsSubtitle = subtitle;
  }
}
