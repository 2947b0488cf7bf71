/*
 * Binds a RelativeLayout row holding two text views, tv1 and tv2, and stores each view under two
 * names. bind and bindView run the same two lookups and build the binding the same way, throwing
 * an exception that names the first missing id.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.chat.R;


public final class PairTextBinding {
    public final RelativeLayout rootLayout;
    public final TextView firstText;
    public final TextView secondText;
    // the names the chat's call-record row reads: time tv1 and the call's status
    public final RelativeLayout root;
    public final TextView tv1;
    public final TextView statusText;

    /**
     * root and rootLayout, tv1 and firstText, and statusText and secondText are pairs of the same
     * reference, so text set through either name shows the same change.
     */
    public PairTextBinding(RelativeLayout root, TextView first, TextView second, int type) {
        this.rootLayout = root;
        this.firstText = first;
        this.secondText = second;
        this.root = root;
        this.tv1 = first;
        this.statusText = second;
    }

    public static PairTextBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.tv1;
            TextView first = (TextView) ViewBindings.findChildViewById(view, id);
            if (first != null) {
                id = R.id.tv2;
                TextView second = (TextView) ViewBindings.findChildViewById(view, id);
                if (second != null) {
                    return new PairTextBinding((RelativeLayout) view, first, second, 1);
                }
            }
        }
        // Example: a row with tv1 but no tv2 reaches here with id set to R.id.tv2, so the message
        // names tv2.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PairTextBinding bindView(View view) {
        int id;
        missingId:
        {
            id = R.id.tv1;
            TextView first = (TextView) ViewBindings.findChildViewById(view, id);
            if (first != null) {
                id = R.id.tv2;
                TextView second = (TextView) ViewBindings.findChildViewById(view, id);
                if (second != null) {
                    return new PairTextBinding((RelativeLayout) view, first, second, 1);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
