package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.chat.R;
import com.live.chat.fragment.other.WvView;

/**
 * Views of fragment_26, the match tab: tv1 the online count, tv2 the hint, tv3 the start button, tv4 the hint under
 * it, tv5 the cancel button, tv6 the status, rl1 the matching animation with iv1 moving round wvView's waves.
 */
public final class FragmentMatchBinding {
    public final RelativeLayout root;
    public final TextView randomText;
    public final TextView hintText;
    public final TextView startButton;
    public final TextView startHint;
    public final TextView cancelButton;
    public final TextView statusText;
    public final RelativeLayout matchingContainer;
    public final SimpleDraweeView centerView;
    public final WvView wvView;

    private FragmentMatchBinding(View view) {
        root = (RelativeLayout) view;
        randomText = find(view, R.id.tv1);
        hintText = find(view, R.id.tv2);
        startButton = find(view, R.id.tv3);
        startHint = find(view, R.id.tv4);
        cancelButton = find(view, R.id.tv5);
        statusText = find(view, R.id.tv6);
        matchingContainer = find(view, R.id.rl1);
        centerView = find(view, R.id.iv1);
        wvView = find(view, R.id.wvView);
    }

    public static FragmentMatchBinding bind(View view) {
        return new FragmentMatchBinding(view);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        View found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return (T) found;
    }
}
