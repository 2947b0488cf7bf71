/*
 * Holds the fragment_19 root and its single RecyclerView. inflate inflates without attaching, adds
 * the root to parent on request, and bind checks that list1 exists before wrapping both.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.live.chat.R;

/**
 * fragment_19: the home video list (page 0), one full-screen host per page.
 */
public final class LiveListBinding {
    public final RelativeLayout root;
    public final RecyclerView list1;

    public LiveListBinding(RelativeLayout root, RecyclerView list1) {
        this.root = root;
        this.list1 = list1;
    }

    public static LiveListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.fragment_19, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LiveListBinding bind(View view) {
        // Only one child is required, so the missing id is known without tracking it in a
        // variable.
        RecyclerView list1 = (RecyclerView) ViewBindings.findChildViewById(view, R.id.list1);
        if (list1 == null) {
            String missingId = view.getResources().getResourceName(R.id.list1);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // view must be the RelativeLayout root of fragment_19, or the cast throws
        // ClassCastException.
        return new LiveListBinding((RelativeLayout) view, list1);
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
