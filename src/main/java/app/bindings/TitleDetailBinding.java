/*
 * Binds a RelativeLayout with a title text and a detail text from an already inflated view,
 * throwing an exception that names the first id it cannot find.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.chat.R;


public final class TitleDetailBinding {
    public final RelativeLayout rootLayout;
    public final TextView titleText;
    public final TextView detailText;

    public TitleDetailBinding(RelativeLayout root, TextView title, TextView detail) {
        this.rootLayout = root;
        this.titleText = title;
        this.detailText = detail;
    }

    public static TitleDetailBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.tv1;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                // tv2 must exist for bind to succeed, but only tv1 and tv3 are kept. detailText is
                // tv3, so a layout change that drops tv2 still breaks binding.
                id = R.id.tv2;
                TextView tv2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (tv2 != null) {
                    id = R.id.tv3;
                    TextView detailText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (detailText != null) {
                        // The root is cast to RelativeLayout; a root of another class fails the
                        // cast.
                        return new TitleDetailBinding((RelativeLayout) view, titleText, detailText);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
