/*
 * Keeps a card row's views in fields and repeats them under the names several screens read. The
 * static bind checks four children in a fixed order and either builds the holder through the first
 * constructor or throws naming the first absent view. The second constructor fills a different
 * alias group, so which aliases are non-null depends on which constructor built the instance.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.live.chat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CardItemBinding2 {
  public final RelativeLayout root;
  public final ViewGroup container;
  public final View cover;
  public final View details;
  public final TextView title;
  // the names the chat list (fragment_20) reads: list1, list2, refresh1
  public View chatList;
  public View tabList;
  public View refreshLayout;
  // the names the photo pager (fragment_29) reads: iv6, tv1, vp1
  public View closeButton;
  public TextView pageText;
  public View viewPager;
  // the names the follow list's row (item3) reads: iv1, tv1
  public SimpleDraweeView iv1;
  public TextView tv;

  // variant is not stored
  public CardItemBinding2(RelativeLayout root, ViewGroup container, View cover, ViewGroup details, TextView title, int variant) {
    this.root = root;
    this.container = container;
    this.cover = cover;
    this.details = details;
    this.title = title;
    // Only this constructor sets the chat-list aliases; closeButton, pageText, viewPager, iv1 and
    // tv stay null for instances built here.
    this.chatList = container;
    this.tabList = cover;
    this.refreshLayout = details;
  }

  public static CardItemBinding2 bind(View rootView) {
    // id holds the ID being looked up, so a failed check names that view; card1 present but iv1
    // absent leaves id at R.id.iv1.
    int id = R.id.card1;
    CardView container = (CardView) ViewBindings.findChildViewById(rootView, R.id.card1);
    if (container != null) {
      id = R.id.iv1;
      SimpleDraweeView cover = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, R.id.iv1);
      if (cover != null) {
        id = R.id.ll1;
        LinearLayout details = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll1);
        if (details != null) {
          id = R.id.tv2;
          TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv2);
          if (title != null) {
            // The root cast is unchecked, so a root that is not a RelativeLayout throws
            // ClassCastException rather than the missing-view error.
            return new CardItemBinding2((RelativeLayout) rootView, container, cover, details, title, 2);
          }
        }
      }
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public final RelativeLayout getRoot() {
    return root;
  }

  // variant is not stored
  public CardItemBinding2(RelativeLayout root, FrameLayout container, ImageView cover, TextView title, View details, int variant) {
    this.root = root;
    this.container = container;
    this.cover = cover;
    this.title = title;
    this.details = details;
    this.closeButton = cover;
    this.pageText = title;
    this.viewPager = details;
    // iv1 is null when cover is a plain ImageView, and the chat-list aliases stay null on this
    // path.
    this.iv1 = cover instanceof SimpleDraweeView ? (SimpleDraweeView) cover : null;
    this.tv = title;
  }
}
