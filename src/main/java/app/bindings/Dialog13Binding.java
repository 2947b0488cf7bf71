/*
 * Inflates dialog13 or wraps an existing view, checking that the OK button and close icon exist
 * before building the holder; bind is the single place that does the checks.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.live.chat.R;

/** Views of dialog13, the call-failed dialog: tv2 the OK button, iv2 the close icon. */
public final class Dialog13Binding {
    public final RelativeLayout root;
    public final TextView tv2;
    public final ImageView iv2;

    /**
     * Private, so instances come only from bind, after it has found both views.
     */
    private Dialog13Binding(RelativeLayout root, TextView tv2, ImageView iv2) {
        this.root = root;
        this.tv2 = tv2;
        this.iv2 = iv2;
    }

    public static Dialog13Binding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog13, null, false));
    }

    public static Dialog13Binding bind(View view) {
        int id = R.id.tv2;
        TextView tv2 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tv2 != null) {
            id = R.id.iv2;
            ImageView iv2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (iv2 != null) {
                return new Dialog13Binding((RelativeLayout) view, tv2, iv2);
            }
        }
        // id still names whichever lookup failed: tv2 if the first, iv2 if only the second.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
