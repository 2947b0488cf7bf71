/*
 * Binds a list item with one plain image view, two drawee image views, a container and two text
 * views. bind looks up each of them by id and throws an exception naming the first id it cannot
 * find. Otherwise it hands them to the constructor that takes a LinearLayout root. The fields are
 * typed as ViewGroup, View and TextView so that both constructors, one taking RelativeLayout parts
 * and one taking LinearLayout parts, can fill them.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.chat.R;
import com.facebook.drawee.view.SimpleDraweeView;


public final class VideoItemBinding {
    public final ViewGroup containerLayout;
    public final View firstImageView;
    public final View secondImageView;
    public final ImageView imageView;
    public final ViewGroup rootView;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Argument order does not match field order here: second and third become the title and
     * subtitle texts, while the TextViews named first and title fill the two image-view slots.
     */
    public VideoItemBinding(RelativeLayout root, ImageView iv1, RelativeLayout container, TextView second, TextView third, TextView first, TextView title) {
        this.rootView = root;
        this.imageView = iv1;
        this.containerLayout = container;
        this.titleText = second;
        this.subtitleText = third;
        this.firstImageView = first;
        this.secondImageView = title;
    }

    public static VideoItemBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.iv1;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.iv2;
                SimpleDraweeView firstImageView = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
                if (firstImageView != null) {
                    id = R.id.iv3;
                    SimpleDraweeView secondImageView = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
                    if (secondImageView != null) {
                        id = R.id.ll1;
                        LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (containerLayout != null) {
                            id = R.id.tv1;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (titleText != null) {
                                id = R.id.tv2;
                                TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (subtitleText != null) {
                                    // The root is cast to LinearLayout, which selects the
                                    // constructor below; a root of another class fails the cast.
                                    return new VideoItemBinding((LinearLayout) view, imageView, firstImageView, secondImageView, containerLayout, titleText, subtitleText);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Each argument fills the field for its role: iv2 and iv3 become firstImageView and
     * secondImageView, and ll1 becomes the container.
     */
    public VideoItemBinding(LinearLayout root, ImageView image, SimpleDraweeView firstImage, SimpleDraweeView secondImage, LinearLayout container, TextView title, TextView subtitle) {
        this.rootView = root;
        this.imageView = image;
        this.firstImageView = firstImage;
        this.secondImageView = secondImage;
        this.containerLayout = container;
        this.titleText = title;
        this.subtitleText = subtitle;
    }
}
