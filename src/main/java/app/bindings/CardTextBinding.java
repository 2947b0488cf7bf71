/*
 * Binds a card row with two images and three text views, checking seven children in a fixed order
 * and throwing with the name of the first missing one. The constructor also repeats four of the
 * kept views under the names the chat's gift row reads. Each alias is filled from the same
 * argument as its plain field, so the two names always point at one view.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.live.chat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CardTextBinding {
  public final RelativeLayout root;
  public final SimpleDraweeView image1;
  public final SimpleDraweeView image2;
  public final TextView title;
  public final TextView subtitle;
  // the names the chat's gift row reads: time tv1, own avatar iv1, gift image iv2, count tv3
  public final TextView tv1;
  public final SimpleDraweeView iv1;
  public final SimpleDraweeView iv2;
  public final TextView countText;

  public CardTextBinding(RelativeLayout root, SimpleDraweeView image1, SimpleDraweeView image2, TextView title, TextView subtitle) {
    this.root = root;
    this.image1 = image1;
    this.image2 = image2;
    this.title = title;
    this.subtitle = subtitle;
    this.tv1 = title;
    this.iv1 = image1;
    this.iv2 = image2;
    this.countText = subtitle;
  }

  public static CardTextBinding bind(View rootView) {
    // card1, ll1 and tv2 must exist for bind to succeed, but none of them is passed on, so
    // removing a check changes which layouts bind accepts.
    int id = R.id.card1;
    CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, R.id.card1);
    if (cardView != null) {
      id = R.id.iv1;
      SimpleDraweeView image1 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.iv1);
      if (image1 != null) {
        id = R.id.iv2;
        SimpleDraweeView image2 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.iv2);
        if (image2 != null) {
          id = R.id.ll1;
          LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll1);
          if (textContainer != null) {
            id = R.id.tv1;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv1);
            if (title != null) {
              id = R.id.tv2;
              TextView detail1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv2);
              if (detail1 != null) {
                id = R.id.tv3;
                // tv3 becomes both subtitle and countText; a layout lacking tv3 fails with that ID
                // even though tv1 and tv2 were found.
                TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv3);
                if (subtitle != null) {
                  return new CardTextBinding((RelativeLayout) rootView, image1, image2, title, subtitle);
                }
              }
            }
          }
        }
      }
    }

    // id still holds the last ID tried, which is the first one found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
