package app.bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The host page (fragment_15). card1 holds the muted live preview (fl3); iv1 is the large picture
 * over the picture strip list1; tv1 to tv5 are name, level, followers, call count and language;
 * iv8 follows, iv9 opens the chat, ll3 starts a video call, iv6 goes back and iv7 opens the
 * "more" sheet; iv10 heads the gift wall list2; list3 holds the videos.
 */
public final class HostProfileBinding {
  public final RelativeLayout root;
  public final CardView card1;
  public final FrameLayout fl3;
  public final SimpleDraweeView iv1;
  public final TextView iv10;
  public final ImageView iv6;
  public final ImageView iv7;
  public final ImageView iv8;
  public final ImageView iv9;
  public final RecyclerView list1;
  public final RecyclerView list2;
  public final RecyclerView list3;
  public final LinearLayout ll12;
  public final LinearLayout ll3;
  public final ProgressBar pb;
  public final TextView tv1;
  public final TextView tv2;
  public final TextView tv3;
  public final TextView tv4;
  public final TextView tv5;
  // the names the profile, gift wall, video and preview callbacks read
  public final CardView rootLayout;
  public final ProgressBar loadingView;
  public final TextView nameText;
  public final TextView levelText;
  public final TextView followText;
  public final TextView countText;
  public final TextView languageText;
  public final LinearLayout bannerLayout;
  public final RecyclerView bannerRecycler;
  public final ImageView genderImage;
  public final ImageView image;
  public final TextView listHeader;
  public final RecyclerView recyclerView;

  public HostProfileBinding(RelativeLayout root, CardView card1, FrameLayout fl3, SimpleDraweeView iv1,
      TextView iv10, ImageView iv6, ImageView iv7, ImageView iv8, ImageView iv9, RecyclerView list1,
      RecyclerView list2, RecyclerView list3, LinearLayout ll12, LinearLayout ll3, ProgressBar pb,
      TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5) {
    this.root = root;
    this.card1 = card1;
    this.fl3 = fl3;
    this.iv1 = iv1;
    this.iv10 = iv10;
    this.iv6 = iv6;
    this.iv7 = iv7;
    this.iv8 = iv8;
    this.iv9 = iv9;
    this.list1 = list1;
    this.list2 = list2;
    this.list3 = list3;
    this.ll12 = ll12;
    this.ll3 = ll3;
    this.pb = pb;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.rootLayout = card1;
    this.loadingView = pb;
    this.nameText = tv1;
    this.levelText = tv2;
    this.followText = tv3;
    this.countText = tv4;
    this.languageText = tv5;
    this.bannerLayout = ll12;
    this.bannerRecycler = list1;
    this.genderImage = iv8;
    this.image = iv8;
    this.listHeader = iv10;
    this.recyclerView = list3;
  }
}
