/*
 * Holds the views of a row with an image, a container, a progress bar and four text views. It has
 * no lookup or inflate method, so whoever calls the constructor must find the views first.
 */
package app.bindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ProgressBinding {
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final LinearLayout containerLayout;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final TextView actionText;

    /**
     * Each argument maps to the field in the same position, and there are no null checks.
     */
    public ProgressBinding(RelativeLayout root, ImageView image, LinearLayout container, ProgressBar progressBar, TextView title, TextView subtitle, TextView time, TextView action) {
        this.rootLayout = root;
        this.imageView = image;
        this.containerLayout = container;
        this.progressBar = progressBar;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.timeText = time;
        this.actionText = action;
    }
}
