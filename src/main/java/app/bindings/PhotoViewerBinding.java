package app.bindings;

import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/** The photo viewer (fragment_22): the zoomable photo iv1, a PhotoDraweeView. */
public final class PhotoViewerBinding {
  public final RelativeLayout root;
  public final SimpleDraweeView photo;

  public PhotoViewerBinding(RelativeLayout root, SimpleDraweeView photo) {
    this.root = root;
    this.photo = photo;
  }
}
