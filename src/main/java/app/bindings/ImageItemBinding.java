/*
 * Groups an image row's root, image, overlay and container views; they come only from the
 * constructor's caller, since nothing here looks them up.
 */
package app.bindings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ImageItemBinding {
  public final RelativeLayout root;
  public final ImageView image;
  public final View overlay;
  public final ViewGroup container;

  // variant is not stored
  public ImageItemBinding(RelativeLayout root, ImageView image, View overlay, ViewGroup container, int variant) {
    this.root = root;
    this.image = image;
    this.overlay = overlay;
    this.container = container;
  }
}
