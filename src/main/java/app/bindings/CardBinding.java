/*
 * Holds the already-found views of one card layout as public final fields. The single constructor
 * does no lookup of its own; it stores each argument and files the image and cover a second time
 * under iv1 and iv2.
 */
package app.bindings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;

public final class CardBinding {
    public final ViewGroup rootView;
    public final ImageView imageView;
    public final View coverView;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    // the names the host grid reads for the avatar and the flag
    public final SimpleDraweeView iv1;
    public final SimpleDraweeView iv2;

    /**
     * coverView is typed as a plain View, so code that needs the drawee API must read that view
     * through iv2.
     */
    public CardBinding(ConstraintLayout root, SimpleDraweeView image, SimpleDraweeView cover, ImageView icon, TextView title, TextView subtitle) {
        this.rootView = root;
        this.imageView = image;
        this.coverView = cover;
        this.iconView = icon;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.iv1 = image;
        this.iv2 = cover;
    }
}
