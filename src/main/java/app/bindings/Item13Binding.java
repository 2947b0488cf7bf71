/*
 * Binds a message row layout with three cards, three images, a text block and three text views,
 * and repeats them under the names the chat's message rows read. Both inflate methods inflate the
 * same layout and hand the result to bind, which checks ten children in a fixed order and throws
 * naming the first absent one. The constructor assigns each alias from the same argument as its
 * plain field, so both names always refer to one view.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.live.chat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class Item13Binding {
  public final RelativeLayout root;
  public final CardView cardTop;
  public final CardView cardBottom;
  public final SimpleDraweeView image1;
  public final SimpleDraweeView image2;
  public final SimpleDraweeView image3;
  public final LinearLayout info;
  public final TextView title;
  public final TextView subtitle;
  public final TextView detail;
  // the names the chat's message rows read: avatar iv1 in card1, image iv2 in card2 (imageLayout),
  // video cover iv3 in card3 (videoLayout), time tv1, text tv2 with its translation tv3 in ll1
  public final SimpleDraweeView iv1;
  public final SimpleDraweeView iv2;
  public final SimpleDraweeView iv3;
  public final TextView tv1;
  public final TextView contentText;
  public final TextView subText;
  public final LinearLayout textLayout;
  public final CardView imageLayout;
  public final CardView videoLayout;

  public Item13Binding(RelativeLayout root, CardView cardTop, CardView cardBottom, SimpleDraweeView image1, SimpleDraweeView image2, SimpleDraweeView image3, LinearLayout info, TextView title, TextView subtitle, TextView detail) {
    this.root = root;
    this.cardTop = cardTop;
    this.cardBottom = cardBottom;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.info = info;
    this.title = title;
    this.subtitle = subtitle;
    this.detail = detail;
    this.iv1 = image1;
    this.iv2 = image2;
    this.iv3 = image3;
    this.tv1 = title;
    this.contentText = subtitle;
    this.subText = detail;
    this.textLayout = info;
    // Swapping which card is passed as cardTop would swap imageLayout and videoLayout for every
    // message row.
    this.imageLayout = cardTop;
    this.videoLayout = cardBottom;
  }

  public static Item13Binding bind(View rootView) {
    // id tracks the ID under test so the exception names the first missing view; with card1, card2
    // and card3 present but iv1 absent, id ends at R.id.iv1.
    int id = R.id.card1;
    // card1 is required but not kept
    if ((CardView) ViewBindings.findChildViewById(rootView, R.id.card1) != null) {
      id = R.id.card2;
      CardView cardTop = (CardView) ViewBindings.findChildViewById(rootView, R.id.card2);
      if (cardTop != null) {
        id = R.id.card3;
        CardView cardBottom = (CardView) ViewBindings.findChildViewById(rootView, R.id.card3);
        if (cardBottom != null) {
          id = R.id.iv1;
          SimpleDraweeView image1 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.iv1);
          if (image1 != null) {
            id = R.id.iv2;
            SimpleDraweeView image2 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.iv2);
            if (image2 != null) {
              id = R.id.iv3;
              SimpleDraweeView image3 = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.iv3);
              if (image3 != null) {
                id = R.id.ll1;
                LinearLayout info = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll1);
                if (info != null) {
                  id = R.id.tv1;
                  TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv1);
                  if (title != null) {
                    id = R.id.tv2;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv2);
                    if (subtitle != null) {
                      id = R.id.tv3;
                      TextView detail = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv3);
                      if (detail != null) {
                        // Reached only when all ten lookups succeed; the root cast throws
                        // ClassCastException if the layout's root is not a RelativeLayout.
                        return new Item13Binding((RelativeLayout) rootView, cardTop, cardBottom, image1, image2, image3, info, title, subtitle, detail);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static Item13Binding inflate(LayoutInflater inflater, RecyclerView root) {
    // The RecyclerView is passed as parent with attach set to false, so the row gets layout params
    // from the list but is left for the adapter to attach.
    View view = inflater.inflate(R.layout.item13, root, false);
    return bind(view);
  }

  public static Item13Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand means bind always runs on the row's own root,
    // never on the parent that inflate returns when it attaches.
    View view = inflater.inflate(R.layout.item13, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(view);
    }
    return bind(view);
  }
}
