package app.bindings;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/** One picture of the host page's picture strip (item5): the picture (iv1), the selection mark (iv2) and iv3. */
public final class AvatarItemBinding {
  public final RelativeLayout root;
  public final SimpleDraweeView iv1;
  public final ImageView iv2;
  public final ImageView iv3;

  // variant is not stored
  public AvatarItemBinding(RelativeLayout root, SimpleDraweeView iv1, ImageView iv2, ImageView iv3, int variant) {
    this.root = root;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
  }
}
