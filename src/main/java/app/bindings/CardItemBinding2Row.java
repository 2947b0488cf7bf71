package app.bindings;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A conversation row of the chat list (item12): card1, iv1 avatar, tv1 name, tv2 unread badge,
 * tv3 last message, tv4 time. The variant passed in is discarded.
 */
public final class CardItemBinding2Row {
  public final RelativeLayout root;
  public final CardView card;
  public final SimpleDraweeView iv1;
  public final TextView nameView;
  public final TextView unreadView;
  public final TextView messageView;
  public final TextView timeView;

  // variant is not stored
  public CardItemBinding2Row(RelativeLayout root, CardView card, SimpleDraweeView iv1, TextView nameView, TextView unreadView, TextView messageView, TextView timeView, int variant) {
    this.root = root;
    this.card = card;
    this.iv1 = iv1;
    this.nameView = nameView;
    this.unreadView = unreadView;
    this.messageView = messageView;
    this.timeView = timeView;
  }
}
