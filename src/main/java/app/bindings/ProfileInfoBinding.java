package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.chat.R;

/**
 * The chat screen (fragment_21). Top bar: back (iv3), the peer's avatar (iv2) and name (tv1), the
 * "more" menu (iv1). fl2 is the VIP bar with its text tv3. list1 holds the messages, iv10 lies
 * over it, ll1 holds the gift banners and iv9 plays a gift's animation. Bottom bar: the input
 * (et1), gifts (iv5), video call (iv6) and send (iv7).
 */
public final class ProfileInfoBinding {
  public final RelativeLayout root;
  public final ImageView iv1;
  public final SimpleDraweeView iv2;
  public final ImageView iv3;
  public final ImageView iv5;
  public final ImageView iv6;
  public final ImageView iv7;
  public final SimpleDraweeView iv9;
  public final View iv10;
  public final TextView tv1;
  public final TextView tv3;
  public final FrameLayout fl2;
  public final RecyclerView list1;
  public final LinearLayout ll1;
  public final EditText et1;
  // the names the send button, the gift banner and the gift animation read
  public final EditText input;
  public final RecyclerView messageList;
  public final RecyclerView recyclerView;
  public final SimpleDraweeView badgeImage;

  public ProfileInfoBinding(RelativeLayout root, ImageView iv1, SimpleDraweeView iv2, ImageView iv3,
      ImageView iv5, ImageView iv6, ImageView iv7, SimpleDraweeView iv9, View iv10, TextView tv1,
      TextView tv3, FrameLayout fl2, RecyclerView list1, LinearLayout ll1, EditText et1) {
    this.root = root;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv5 = iv5;
    this.iv6 = iv6;
    this.iv7 = iv7;
    this.iv9 = iv9;
    this.iv10 = iv10;
    this.tv1 = tv1;
    this.tv3 = tv3;
    this.fl2 = fl2;
    this.list1 = list1;
    this.ll1 = ll1;
    this.et1 = et1;
    this.input = et1;
    this.messageList = list1;
    this.recyclerView = list1;
    this.badgeImage = iv9;
  }

  /**
   * Looks the views up in field order and throws naming the first absent id.
   */
  public static ProfileInfoBinding bind(View rootView) {
    int[] ids = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv9, R.id.iv10,
        R.id.tv1, R.id.tv3, R.id.fl2, R.id.list1, R.id.ll1, R.id.et1};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new ProfileInfoBinding((RelativeLayout) rootView, (ImageView) views[0],
        (SimpleDraweeView) views[1], (ImageView) views[2], (ImageView) views[3], (ImageView) views[4],
        (ImageView) views[5], (SimpleDraweeView) views[6], views[7], (TextView) views[8],
        (TextView) views[9], (FrameLayout) views[10], (RecyclerView) views[11],
        (LinearLayout) views[12], (EditText) views[13]);
  }
}
